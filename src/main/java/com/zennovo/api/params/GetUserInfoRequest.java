/*
 * Holds a single public username field and nothing else.
 */
package com.zennovo.api.params;

public class GetUserInfoRequest {

    public String username;

}
