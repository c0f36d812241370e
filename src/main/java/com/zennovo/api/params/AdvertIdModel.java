/*
 * Wraps a single pid and copies it into a new AdvertIdParam; convert reads its argument, not the
 * instance it is called on.
 */
package com.zennovo.api.params;

public class AdvertIdModel {


    public String pid;

    public AdvertIdModel() {

    }

    public AdvertIdModel(String pid) {
        this.pid = pid;
    }

    public AdvertIdParam convert(AdvertIdModel model) {
        AdvertIdParam advertIdParam = new AdvertIdParam();
        advertIdParam.pid = model.pid;
        return advertIdParam;
    }

}
