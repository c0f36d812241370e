/*
 * Serializable flat carrier that joins the task fields found in ZhongXing with user and account
 * fields also found in UserLoginVo, such as phone, qq, cunkuan, fabudian and token. Every field is
 * public, and there is no logic.
 */
package com.zennovo.model.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class TaskDetailVo implements Serializable{
    /**
     * A fixed UID stops Java serialization from rejecting stored instances because a computed UID
     * changed after the fields were edited.
     */
    private static final long serialVersionUID = 123456L;
    public int id;
    public String classid;
    public java.math.BigDecimal price;
    public String shopkeeper;
    public String proUrl;
    public String pid;
    public String baohu2;
    public String pingtxt;
    public java.math.BigDecimal jieducm_fb;
    public String isprice;
    public Integer num;
    public String bei;
    public String play;
    public String address;
    public String qq;
    public String phone;
    public Integer jieshou_num;
    public Integer addfabu;
    public String ping;
    public Integer IfComeSet;
    public String ComeKey;
    public String ComeNote;
    public Integer activestart;
    public String mail;
    public Integer Limit;
    public String txtAddress;
    public String sex;
    public String username;
    public String start;
    public java.math.BigDecimal fabudian;
    public java.math.BigDecimal cunkuan;
    public Integer zuan;
    public String tips;
    public Integer islogin;
    public java.math.BigDecimal dst;
    public Integer level1;
    /**
     * Primitive, so it reads 0 when unset, as id does, while the boxed fields read null.
     */
    public long now;
    public String token;
}
