/*
 * A request body carrying only the username, filled through its setter.
 */
package com.zennovo.api.params;

/**
 * user/drawReward
 */
public class DrawRewardRequest {

    private String username;

    public void setUsername(String username) {
        this.username = username;
    }
}
