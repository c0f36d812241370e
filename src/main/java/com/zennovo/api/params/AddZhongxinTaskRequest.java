/*
 * Carries the settings for publishing one task as a mutable bean, with a private field and a
 * getter/setter pair for each setting. Depot holds several fields of the same names as boxed
 * types, but here ifComeSet, addfabu and limit are int and depot is a boolean. An unset value of
 * those four therefore reads as 0 or false rather than null.
 */
package com.zennovo.api.params;

import java.math.BigDecimal;

public class AddZhongxinTaskRequest {

    private String username;//发布人
    private String shopkeeper;//主播名字
    /**
     * price is a BigDecimal, so compare amounts with compareTo rather than equals. equals also
     * checks scale, which makes 5.0 and 5.00 unequal, while compareTo returns 0 for them.
     */
    private BigDecimal price;//任务金额
    private String proUrl;//主播连接地址
    private int ifComeSet;//是否无线下单页面
    private String comeKey;//无线下单任务口令
    private String comeNote;//无线下单任务要求
    private String isprice;//是否货到付款
    private String play;//下单指定人，1=不指定，2=指定
    private String ping;//发布好评，1=不发好评，2=每日好评，3=保持5分好评
    private String pingtxt;//好评内容
    private String lsx;//冷淘无线下单是否限制筛选功能 //1)`.xuanze`多选旗舰店（需要在中鑫设置限制多选内容） 2）`.xuanze2`筛选第三方 3)`.xuanze2`筛选包邮
    /**
     * This is an int, so leaving it unset yields 0 rather than null, and an explicit 0 cannot be
     * told apart from an omitted value; limit on the line below behaves the same way.
     */
    private int addfabu;//加发任务数量
    private String bei;//下单任务备注
    private int limit;//是否有拍快递单价格限制，0=无，1=需要
    private String tips;//同时下多单或漏拍快递
    private String baohu2;//验货分单是否开启，0=不开启，1=开启
    private String timing;//定时任务 空，0=未开启，时间格式：18:11
    /**
     * A primitive boolean, so it reads false until setDepot is called; its accessor is named
     * getDepot, not isDepot.
     */
    private boolean depot;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShopkeeper() {
        return shopkeeper;
    }

    public void setShopkeeper(String shopkeeper) {
        this.shopkeeper = shopkeeper;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getProUrl() {
        return proUrl;
    }

    public void setProUrl(String proUrl) {
        this.proUrl = proUrl;
    }

    public int getIfComeSet() {
        return ifComeSet;
    }

    public void setIfComeSet(int ifComeSet) {
        this.ifComeSet = ifComeSet;
    }

    public String getComeKey() {
        return comeKey;
    }

    public void setComeKey(String comeKey) {
        this.comeKey = comeKey;
    }

    public String getComeNote() {
        return comeNote;
    }

    public void setComeNote(String comeNote) {
        this.comeNote = comeNote;
    }

    public int getAddfabu() {
        return addfabu;
    }

    public void setAddfabu(int addfabu) {
        this.addfabu = addfabu;
    }

    public String getIsprice() {
        return isprice;
    }

    public void setIsprice(String isprice) {
        this.isprice = isprice;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public String getPingtxt() {
        return pingtxt;
    }

    public void setPingtxt(String pingtxt) {
        this.pingtxt = pingtxt;
    }

    public String getLsx() {
        return lsx;
    }

    public void setLsx(String lsx) {
        this.lsx = lsx;
    }

    public String getBei() {
        return bei;
    }

    public void setBei(String bei) {
        this.bei = bei;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getBaohu2() {
        return baohu2;
    }

    public void setBaohu2(String baohu2) {
        this.baohu2 = baohu2;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public boolean getDepot() {
        return depot;
    }

    public void setDepot(boolean depot) {
        this.depot = depot;
    }

    /**
     * title is declared after the other accessors but behaves like every other field: it stays
     * null until setTitle is called.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
