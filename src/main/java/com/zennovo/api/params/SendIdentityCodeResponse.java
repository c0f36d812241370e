package com.zennovo.api.params;

/**
 * Name: SendIdentityCodeResponse <br>
 * <p>
 * Description: 名称：SendIdentityCodeResponse.class <br>
 * 作用：获取短信验证码的返回参数 <br>
 */

public class SendIdentityCodeResponse {

    public String msg;

}
