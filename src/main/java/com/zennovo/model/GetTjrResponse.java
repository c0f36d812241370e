/*
 * Getter-only bean filled reflectively; count is an Integer, so a missing count reads as null, not
 * 0.
 */
package com.zennovo.model;

/**
 * One row of user/getTop10Tjr: a referrer and how many members he has brought.
 */
public class GetTjrResponse {

    private String username;
    private Integer count;

    public String getUsername() {
        return username;
    }

    public Integer getCount() {
        return count;
    }
}
