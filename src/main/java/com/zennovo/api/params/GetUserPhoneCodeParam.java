package com.zennovo.api.params;

/**
 * Name: GetUserPhoneCodeParam <br>
 * <p>
 * Description: 名称：GetUserPhoneCodeParam.class <br>
 * 作用：获取短信验证码 <br>
 */

public class GetUserPhoneCodeParam {

    public String mobile;
    public String username;
    public String code;
    public String ip;
    public String isWeb;
    public String czm;

}
