package com.zennovo.model.vo;

/**
 * code is a String, so compare it to "0" with equals, not ==.
 */
public class GetUserPhoneCodeVo {
    /**
     * 获取手机验证码
     */

    // 值 0 表示发送成功
    public String code;

    // 返回详细信息
    public String msg;
}
