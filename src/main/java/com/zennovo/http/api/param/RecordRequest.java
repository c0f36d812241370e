/*
 * Request body for jieshou/getRecordByConditions, filled only through setters; with Gson the
 * private field names become the JSON keys, and page numbers that are never set go out as 0.
 */
package com.zennovo.http.api.param;

/**
 * jieshou/getRecordByConditions: action "" is all records, otherwise the record class.
 */
public class RecordRequest {

    private String userName;
    private int currentPage;
    private int sizePage;
    private String action;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setSizePage(int sizePage) {
        this.sizePage = sizePage;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
