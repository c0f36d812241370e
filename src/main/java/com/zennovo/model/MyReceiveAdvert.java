/*
 * Serializable record with mostly the same fields as MyAdvert, but with sellername, myusername and
 * zhongxinnow in place of buyusername, username, ip and jieshounow; the two are unrelated types,
 * so a shared field must be changed in each.
 */
package com.zennovo.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class MyReceiveAdvert implements Serializable{

    public static final long serialVersionUID = 123456L;

    public String sellername;

    public String myusername;

    public String baohu2;

    public BigDecimal dst;

    public String pid;

    public String qq;

    public BigDecimal jieducm_fb;

    public Integer id;

    public long now;

    public long zhongxinnow;

    public String play;

    public String address;

    public String tips;

    public String phone;

    public Integer vip;

    public BigDecimal jifei;

    public String num;

    public String ping;

    public String pingtxt;

    public String classid;

    public String bei;

    public Integer IfComeSet;

    public String isprice;

    public BigDecimal price;

    public String proUrl;

    public String shopkeeper;

    public String start;

    public Integer addfabu;

}
