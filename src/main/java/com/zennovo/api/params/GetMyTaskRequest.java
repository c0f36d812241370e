/*
 * A paged request body with username, currentPage, sizePage and id. The three ints default to 0
 * when left unset, unlike the nullable Integer id of AddZhongXingRequest.
 */
package com.zennovo.api.params;

/**
 * zhongxing/getMyDepotTask
 */
public class GetMyTaskRequest {

    private String username;
    private int currentPage;
    private int sizePage;
    private int id;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setSizePage(int sizePage) {
        this.sizePage = sizePage;
    }

    public void setId(int id) {
        this.id = id;
    }
}
