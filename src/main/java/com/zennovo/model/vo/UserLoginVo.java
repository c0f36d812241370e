/*
 * Login result with public fields for account, contact and balance data plus a token. level1 is a
 * String here but an Integer in TaskDetailVo, so copying between the two needs a conversion.
 */
package com.zennovo.model.vo;

import java.math.BigDecimal;

public class UserLoginVo {
    public Integer id;
    public String username;
    public BigDecimal dst;
    public String sex;
    public String phone;
    public String qq;
    public String address;
    public String mail;
    public String level1;
    public Integer islogin;
    public Integer vip;
    public BigDecimal cunkuan;
    public BigDecimal fabudian;
    public Integer isfa;
    public BigDecimal jifei;
    public Integer activestart;
    public String token;
}
