/*
 * Gathers mobile, username, code, ip, isWeb and czm and copies them into a GetUserPhoneCodeParam
 * that has the same six field names.
 */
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

    /**
     * Each field is copied by name with no checks, so empty or null values reach the param as they
     * are. A null model throws NullPointerException.
     */
    public static GetUserPhoneCodeParam convert(GetUserPhoneCodeModel getUserPhoneCodeModel) {
        GetUserPhoneCodeParam getUserPhoneCodeParam = new GetUserPhoneCodeParam();
        getUserPhoneCodeParam.mobile = getUserPhoneCodeModel.mobile;
        getUserPhoneCodeParam.username = getUserPhoneCodeModel.username;
        getUserPhoneCodeParam.code = getUserPhoneCodeModel.code;
        getUserPhoneCodeParam.ip = getUserPhoneCodeModel.ip;
        getUserPhoneCodeParam.isWeb = getUserPhoneCodeModel.isWeb;
        getUserPhoneCodeParam.czm = getUserPhoneCodeModel.czm;
        return getUserPhoneCodeParam;
    }


}
