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

    public static MyReceiveAdvertParam convert(DepotTaskModel DepotRequest) {
        MyReceiveAdvertParam myAdvertParam = new MyReceiveAdvertParam();
        myAdvertParam.currentPage = DepotRequest.currentPage;
        myAdvertParam.sizePage = DepotRequest.maxResult;

        myAdvertParam.classid = DepotRequest.classid;
        myAdvertParam.myusername = DepotRequest.myusername;
        myAdvertParam.start = DepotRequest.start;
        return myAdvertParam;
    }

}
