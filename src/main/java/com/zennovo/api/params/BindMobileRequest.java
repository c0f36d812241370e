/*
 * Request-side copy of the three fields of BindMobileParam, turned into one by convert.
 */
package com.zennovo.api.params;

/**
 * Name: BindMobileRequest <br>
 * <p>
 * Description: 名称：BindMobileRequest.class <br>
 * 作用：绑定手机号 <br>
 */

public class BindMobileRequest {

    public String dst;
    public String username;
    public String code;


    /**
     * Copies dst, username and code by name into a new param; a null request throws
     * NullPointerException.
     */
    public static BindMobileParam convert(BindMobileRequest bindMobileRequest) {
        BindMobileParam bindMobileParam = new BindMobileParam();
        bindMobileParam.dst = bindMobileRequest.dst;
        bindMobileParam.username = bindMobileRequest.username;
        bindMobileParam.code = bindMobileRequest.code;
        return bindMobileParam;
    }

}
