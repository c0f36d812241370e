/*
 * Holds paging values plus the classid, start and myusername filters, and maps them onto a
 * MyReceiveAdvertParam with the same target and mapping that ReceiveAdvertModel uses.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.MyReceiveAdvertParam;

public class DepotTaskModel {

    public int currentPage;
    public int maxResult;


    public String classid;
    public String start;
    public String myusername;

    public DepotTaskModel() {

    }

    /**
     * The filters stay null here, and convert copies those nulls through.
     */
    public DepotTaskModel(int currentPage, int maxResult) {
        this.currentPage = currentPage;
        this.maxResult = maxResult;
    }

    public DepotTaskModel(int currentPage, int maxResult, String classid, String start, String myusername) {
        this.currentPage = currentPage;
        this.maxResult = maxResult;
        this.classid = classid;
        this.start = start;
        this.myusername = myusername;
    }

    /**
     * maxResult goes to sizePage. For example, new DepotTaskModel(1, 10) yields currentPage 1 and
     * sizePage 10, with null classid, start and myusername.
     */
    public static MyReceiveAdvertParam convert(DepotTaskModel depotTaskModel) {
        MyReceiveAdvertParam myReceiveAdvertParam = new MyReceiveAdvertParam();
        myReceiveAdvertParam.currentPage = depotTaskModel.currentPage;
        myReceiveAdvertParam.sizePage = depotTaskModel.maxResult;

        myReceiveAdvertParam.classid = depotTaskModel.classid;
        myReceiveAdvertParam.myusername = depotTaskModel.myusername;
        myReceiveAdvertParam.start = depotTaskModel.start;
        return myReceiveAdvertParam;
    }

}
