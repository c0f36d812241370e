package com.zennovo.api.params;

public class AdvertIdModel {


    public String pid;

    public AdvertIdModel() {

    }

    public AdvertIdModel(String pid) {
        this.pid = pid;
    }

    public AdvertIdParam convert(AdvertIdModel model) {
        AdvertIdParam myReceiveAdvertParam = new AdvertIdParam();
        myReceiveAdvertParam.pid = model.pid;
        return myReceiveAdvertParam;
    }

}
