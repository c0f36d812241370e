/*
 * Holds dst, username and code as filled in by BindMobileRequest.convert.
 */
package com.zennovo.api.params;

public class BindMobileParam {

    public String dst;
    public String username;
    public String code;

}
