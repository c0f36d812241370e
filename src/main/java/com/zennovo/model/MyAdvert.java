/*
 * Serializable advert record with public fields; amounts are BigDecimal, now and jieshounow are
 * primitive long, and the rest are boxed or String, so unset boxed fields are null.
 */
package com.zennovo.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class MyAdvert implements Serializable{

    public Integer addfabu;

    public String buyusername;

    public BigDecimal dst;

    public String pid;

    public String username;


    /**
     * Changing this value makes previously serialized MyAdvert streams fail with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 123456L;

    public String baohu2;

    public String ip;

    public BigDecimal jieducm_fb;

    public Integer id;

    public String qq;

    public String play;

    public long now;

    public String address;

    public String tips;

    public Integer vip;

    public BigDecimal jifei;

    public String num;

    public String ping;

    public String pingtxt;

    public String classid;

    public long jieshounow;

    public String bei;

    public Integer IfComeSet;

    public String isprice;

    public String proUrl;

    public String phone;

    public String shopkeeper;

    public BigDecimal price;

    public String start;

}
