/*
 * Plain data holder for a user's account summary: an id, payment-password flag, voucher and point
 * balances, an avatar, per-stage counts with broken counts, and a credit value.
 */
package com.zennovo.api.model;

import java.math.BigDecimal;

/**
 * Fields are public with no checks; unset ints read 0, while unset BigDecimal and String fields
 * read null.
 */
public class UserInfo {

    /**
     * 用户编号
     */
    public String guid;

    /**
     * 是否设置了支付密码
     */
    public int hasPayPassword;
    /**
     * 用户代金券
     */
    public BigDecimal userVouchers;
    /**
     * 用户积分
     */
    public BigDecimal userIntegral;
    /**
     * 用户头像
     */
    public String userLogo;

    /**
     * 待领取定金数
     */
    public int bookingAmount;
    /**
     * 待领取定金已违约数
     */
    public int booingBrokenAmount;
    /**
     * 待取货数
     */
    public int takeoutAmount;
    /**
     * 待取货数已违约数
     */
    public int takeoutBrokenAmount;
    /**
     * 排队中数
     */
    public int queuingAmount;
    /**
     * 排队中已违约数
     */
    public int queuingBrokenAmount;
    /**
     * 待下单数
     */
    public int orderingAmount;
    /**
     * 待下单已违约数
     */
    public int orderingBrokenAmount;

    /**
     * 信誉度
     */
    public String creditValue;
}
