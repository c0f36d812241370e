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

    public static UserRegisterParam convert(UserRegisterModel userRegisterModel) {
        UserRegisterParam userLoginParam = new UserRegisterParam();
        userLoginParam.phone = userRegisterModel.mobile;
        userLoginParam.password = userRegisterModel.password;
        userLoginParam.username = userRegisterModel.name;
        userLoginParam.czm = userRegisterModel.czpass;
        userLoginParam.qq = userRegisterModel.qq;
        userLoginParam.email = userRegisterModel.email;
        userLoginParam.tjr = userRegisterModel.tjr;
        userLoginParam.registerip = userRegisterModel.registerip;
        userLoginParam.code = userRegisterModel.code;
        return userLoginParam;
    }

}
