/*
 * Collects paging and filter values for a listing query and maps them onto a MyAdvertParam in the
 * static convert.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.MyAdvertParam;

public class AdvertModel {

    public int currentPage;
    public int maxResult;


    public String classid;
    public String start;
    public String username;

    public AdvertModel() {

    }

    /**
     * Leaves classid, start and username null, and convert passes those nulls through unchanged.
     */
    public AdvertModel(int currentPage, int maxResult ) {
        this.currentPage = currentPage;
        this.maxResult = maxResult;
    }

    public AdvertModel(int currentPage, int maxResult , String classid, String start, String username){
        this.currentPage = currentPage;
        this.maxResult = maxResult;
        this.classid = classid;
        this.start = start;
        this.username = username;
    }

    /**
     * maxResult is renamed to sizePage on the way. For example, new AdvertModel(2, 20) gives
     * currentPage 2 and sizePage 20, with null filters.
     */
    public static MyAdvertParam convert(AdvertModel advertModel) {
        MyAdvertParam myAdvertParam = new MyAdvertParam();
        myAdvertParam.currentPage = advertModel.currentPage;
        myAdvertParam.sizePage = advertModel.maxResult;

        myAdvertParam.classid = advertModel.classid;
        myAdvertParam.username = advertModel.username;
        myAdvertParam.start = advertModel.start;
        return myAdvertParam;
    }

}
