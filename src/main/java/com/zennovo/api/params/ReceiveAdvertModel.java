/*
 * Holds a page number, a page size and the classid, start and myusername filters. Its static
 * convert maps them onto a MyReceiveAdvertParam exactly as DepotTaskModel does.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.MyReceiveAdvertParam;

public class ReceiveAdvertModel {
    public int currentPage;
    public int maxResult;


    public String classid;
    public String start;
    public String myusername;

    public ReceiveAdvertModel() {

    }

    /**
     * Sets only the paging values; the filters remain null.
     */
    public ReceiveAdvertModel(int currentPage, int maxResult) {
        this.currentPage = currentPage;
        this.maxResult = maxResult;
    }

    public ReceiveAdvertModel(int currentPage, int maxResult, String classid, String start, String myusername) {
        this.currentPage = currentPage;
        this.maxResult = maxResult;
        this.classid = classid;
        this.start = start;
        this.myusername = myusername;
    }

    /**
     * Renames maxResult to sizePage and copies the rest by name. For example, new
     * ReceiveAdvertModel(3, 15) yields currentPage 3 and sizePage 15, with null classid, start and
     * myusername.
     */
    public static MyReceiveAdvertParam convert(ReceiveAdvertModel receiveAdvertModel) {
        MyReceiveAdvertParam myReceiveAdvertParam = new MyReceiveAdvertParam();
        myReceiveAdvertParam.currentPage = receiveAdvertModel.currentPage;
        myReceiveAdvertParam.sizePage = receiveAdvertModel.maxResult;

        myReceiveAdvertParam.classid = receiveAdvertModel.classid;
        myReceiveAdvertParam.myusername = receiveAdvertModel.myusername;
        myReceiveAdvertParam.start = receiveAdvertModel.start;
        return myReceiveAdvertParam;
    }
}
