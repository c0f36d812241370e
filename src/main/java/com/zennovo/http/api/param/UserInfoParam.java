/*
 * Single-field holder for a userGuid string, and nothing here checks its format.
 */
package com.zennovo.http.api.param;

public class UserInfoParam
{
    public String userGuid;
}
