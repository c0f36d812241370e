/*
 * A request body with setters only; id is an Integer, so it stays null unless it is set.
 */
package com.zennovo.api.params;

/**
 * zhongxing/continueDeployDepotTask: the depot task to publish again.
 */
public class AddZhongXingRequest {

    private Integer id;
    private String username;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
