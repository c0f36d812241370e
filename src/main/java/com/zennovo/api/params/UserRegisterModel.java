/*
 * Carries nine public String fields and maps them onto a UserRegisterParam.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.UserRegisterParam;

/**
 * Name: UserRegisterModel <br>
 * <p>
 * Description: 名称：UserRegisterModel.class <br>
 * 作用：注册 <br>
 */

public class UserRegisterModel {

    public String mobile;
    public String password;
    public String name;
    public String czpass;
    public String qq;
    public String email;
    public String tjr;
    public String registerip;
    public String code;

    /**
     * Three fields change name on the way: mobile becomes phone, name becomes username and czpass
     * becomes czm. password, qq, email, tjr, registerip and code keep their names. Every value is
     * copied unchanged, including nulls, and a null model throws NullPointerException.
     */
    public static UserRegisterParam convert(UserRegisterModel userRegisterModel) {
        UserRegisterParam userRegisterParam = new UserRegisterParam();
        userRegisterParam.phone = userRegisterModel.mobile;
        userRegisterParam.password = userRegisterModel.password;
        userRegisterParam.username = userRegisterModel.name;
        userRegisterParam.czm = userRegisterModel.czpass;
        userRegisterParam.qq = userRegisterModel.qq;
        userRegisterParam.email = userRegisterModel.email;
        userRegisterParam.tjr = userRegisterModel.tjr;
        userRegisterParam.registerip = userRegisterModel.registerip;
        userRegisterParam.code = userRegisterModel.code;
        return userRegisterParam;
    }

}
