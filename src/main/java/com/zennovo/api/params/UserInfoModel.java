/*
 * Wraps a userGuid and copies it unchanged into a new UserInfoParam through convert.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.UserInfoParam;

public class UserInfoModel {
    public String userGuid;

    public static UserInfoParam convert(UserInfoModel userInfoModel) {
        UserInfoParam userInfoParam = new UserInfoParam();
        userInfoParam.userGuid = userInfoModel.userGuid;
        return userInfoParam;
    }

}
