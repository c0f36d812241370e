/*
 * Holds account, password and lastLoginIP and maps them onto a UserLoginParam.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.UserLoginParam;

public class UserLoginModel {
    public String account;
    public String password;
    public String lastLoginIP;

    /**
     * account is stored as accountName in the param, while password and lastLoginIP keep their
     * names.
     */
    public static UserLoginParam convert(UserLoginModel userLoginModel) {
        UserLoginParam userLoginParam = new UserLoginParam();
        userLoginParam.accountName = userLoginModel.account;
        userLoginParam.password = userLoginModel.password;
        userLoginParam.lastLoginIP = userLoginModel.lastLoginIP;
        return userLoginParam;
    }

}
