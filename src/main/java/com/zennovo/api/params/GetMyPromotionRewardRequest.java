/*
 * A request body holding just the username, with a setter and no getters.
 */
package com.zennovo.api.params;

/**
 * user/getMyPromotionReward
 */
public class GetMyPromotionRewardRequest {

    private String username;

    public void setUsername(String username) {
        this.username = username;
    }
}
