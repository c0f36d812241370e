/*
 * Login result as public fields, copied one-to-one into a new UserLoginVo by convert.
 */
package com.zennovo.http.api.result;

import com.zennovo.model.vo.UserLoginVo;

import java.math.BigDecimal;

public class UserLoginBo
{
    public Integer 		id;
    public String 		username;
    public String 		mail;
    public String 		sex;
    /**
     * level1 is a String here, whereas TaskDetailBo holds level1 as an Integer.
     */
    public String 		level1;
    public String 		qq;
    public String 		phone;
    public String 		address;
    public Integer 		islogin;
    public Integer 		activestart;
    public String 		token;
    public BigDecimal cunkuan;
    public BigDecimal fabudian;
    public Integer vip;
    public BigDecimal jifei;
    public Integer isfa;
    public BigDecimal dst;

    /**
     * An instance method that reads only its argument, never this, so x.convert(y) maps y. All
     * seventeen fields are copied, nulls are kept, and String and BigDecimal references are shared
     * with the Vo.
     */
    public UserLoginVo convert(UserLoginBo bo)
    {
        UserLoginVo vo = new UserLoginVo();

        vo.id = bo.id;
        vo.username = bo.username;
        vo.mail = bo.mail;
        vo.sex = bo.sex;
        vo.level1 = bo.level1;
        vo.qq = bo.qq;
        vo.phone = bo.phone;
        vo.address = bo.address;
        vo.islogin = bo.islogin;
        vo.activestart = bo.activestart;
        vo.token = bo.token;
        vo.cunkuan = bo.cunkuan;
        vo.fabudian = bo.fabudian;
        vo.vip = bo.vip;
        vo.jifei = bo.jifei;
        vo.isfa = bo.isfa;
        vo.dst = bo.dst;

        return vo;
    }
}
