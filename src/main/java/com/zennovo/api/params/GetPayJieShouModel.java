/*
 * Pairs a pid with a username and copies both into a GetPayJieShouParam.
 */
package com.zennovo.api.params;

public class GetPayJieShouModel {

    public String pid;
    public String username;

    public GetPayJieShouModel() {
    }

    /**
     * The first argument, named id, is stored in pid.
     */
    public GetPayJieShouModel(String id, String username) {
        this.pid = id;
        this.username = username;
    }

    /**
     * Reads from its argument rather than from this.
     */
    public GetPayJieShouParam convert(GetPayJieShouModel getPayJieShouModel) {
        GetPayJieShouParam getPayJieShouParam = new GetPayJieShouParam();
        getPayJieShouParam.pid = getPayJieShouModel.pid;
        getPayJieShouParam.username = getPayJieShouModel.username;
        return getPayJieShouParam;
    }

}
