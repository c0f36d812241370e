/*
 * A paged request body: userName (with a capital N, unlike the other requests) plus currentPage
 * and sizePage, which stay 0 when not set.
 */
package com.zennovo.api.params;

/**
 * user/getMyRecommends
 */
public class GetMyRecommendRequest {

    private String userName;
    private int currentPage;
    private int sizePage;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setSizePage(int sizePage) {
        this.sizePage = sizePage;
    }
}
