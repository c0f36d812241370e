package com.zennovo.api.params;

/**
 * Name: GetUserPhoneCodeModel <br>
 * <p>
 * Description: 名称：GetUserPhoneCodeModel.class <br>
 * 作用：获取短信验证码 <br>
 */

public class GetUserPhoneCodeModel {

    public String mobile;
    public String username;
    public String code;
    public String ip;
    public String isWeb;
    public String czm;

    public static GetUserPhoneCodeParam convert(GetUserPhoneCodeModel getUserPhoneCodeModel) {
        GetUserPhoneCodeParam getPayJieShouParam = new GetUserPhoneCodeParam();
        getPayJieShouParam.mobile = getUserPhoneCodeModel.mobile;
        getPayJieShouParam.username = getUserPhoneCodeModel.username;
        getPayJieShouParam.code = getUserPhoneCodeModel.code;
        getPayJieShouParam.ip = getUserPhoneCodeModel.ip;
        getPayJieShouParam.isWeb = getUserPhoneCodeModel.isWeb;
        getPayJieShouParam.czm = getUserPhoneCodeModel.czm;
        return getPayJieShouParam;
    }


}
