/*
 * A request body with a single username field, written only through its setter.
 */
package com.zennovo.api.params;

/**
 * zhongxing/getKeeperList
 */
public class GetKeeperListRequest {

    private String username;

    public void setUsername(String username) {
        this.username = username;
    }
}
