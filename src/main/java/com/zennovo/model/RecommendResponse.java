/*
 * Member record with public fields and matching accessors; both routes read and write the same
 * fields. Counts use boxed Long and amounts use BigDecimal, while RecommendVo holds now, jifei and
 * fabudian as String and Float, and this class does no conversion.
 */
package com.zennovo.model;

import java.math.BigDecimal;

public class RecommendResponse {

    public Integer id; // 会员的id

    public String username;// 会员用户名

    public long now;   // 加入时间

    /**
     * Boxed, so null when absent; unboxing it into a long throws NullPointerException.
     */
    public Long jieshouNum;

    public Long zhongXinNum;

    public Integer vip;

    public BigDecimal jifei;

    public BigDecimal fabudian;

    public String qq;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns a primitive long; unlike the boxed counts, now is 0 when unset.
     */
    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public Long getJieshouNum() {
        return jieshouNum;
    }

    public void setJieshouNum(Long jieshouNum) {
        this.jieshouNum = jieshouNum;
    }

    public Long getZhongXinNum() {
        return zhongXinNum;
    }

    public void setZhongXinNum(Long zhongXinNum) {
        this.zhongXinNum = zhongXinNum;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public BigDecimal getJifei() {
        return jifei;
    }

    public void setJifei(BigDecimal jifei) {
        this.jifei = jifei;
    }

    public BigDecimal getFabudian() {
        return fabudian;
    }

    public void setFabudian(BigDecimal fabudian) {
        this.fabudian = fabudian;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
