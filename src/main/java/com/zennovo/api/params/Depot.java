/*
 * Stores one task record as a Serializable bean. Every field is private and reached through a
 * getter/setter pair, and none is transient, so Java serialization writes all of them. Most
 * numeric settings are boxed (Integer, BigDecimal), so an absent value stays null, while now is a
 * primitive long that defaults to 0. DepotResponse carries a list of these records.
 */
package com.zennovo.api.params;

import java.io.Serializable;
import java.math.BigDecimal;

public class Depot implements Serializable {

    /**
     * A boxed Integer, so null means not set; unboxing a null id into an int throws
     * NullPointerException.
     */
    private Integer id;
    private String classid;
    /**
     * Amounts here and in jieducm_fb are BigDecimal, so test equality with compareTo. equals
     * treats 1.0 and 1.00 as different because their scales differ.
     */
    private BigDecimal price;
    private String shopkeeper;
    private String proUrl;
    private String bei;
    private String title;
    private String baohu2;
    private String username;
    private String pid;
    /**
     * A primitive long, so it is never null and reads 0 until setNow is called.
     */
    private long now;
    private String isprice;
    /**
     * num and num2 are separate Integer fields, and each is null until it is set.
     */
    private Integer num;
    private String play;
    private String ping;
    private String pingtxt;
    private String tips;
    /**
     * Limit, IfComeSet, ComeKey and ComeNote start with a capital letter, so their setters assign
     * without this. Their accessors expose them as the properties limit, ifComeSet, comeKey and
     * comeNote, while code that reads fields by reflection sees the capitalized names.
     */
    private Integer Limit;
    private Integer addfabu;
    private String baohu;
    private Integer num2;
    private BigDecimal jieducm_fb;
    private Integer IfComeSet;
    private String ComeKey;
    private String ComeNote;
    private String txtAddress;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getShopkeeper() {
        return shopkeeper;
    }

    public void setShopkeeper(String shopkeeper) {
        this.shopkeeper = shopkeeper;
    }

    public String getProUrl() {
        return proUrl;
    }

    public void setProUrl(String proUrl) {
        this.proUrl = proUrl;
    }

    public String getBei() {
        return bei;
    }

    public void setBei(String bei) {
        this.bei = bei;
    }

    public String getBaohu2() {
        return baohu2;
    }

    public void setBaohu2(String baohu2) {
        this.baohu2 = baohu2;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public String getIsprice() {
        return isprice;
    }

    public void setIsprice(String isprice) {
        this.isprice = isprice;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Integer getLimit() {
        return Limit;
    }

    /**
     * The parameter limit differs from the field Limit only in case, which is why this plain
     * assignment reaches the field and not the parameter.
     */
    public void setLimit(Integer limit) {
        Limit = limit;
    }

    public Integer getAddfabu() {
        return addfabu;
    }

    public void setAddfabu(Integer addfabu) {
        this.addfabu = addfabu;
    }

    public String getBaohu() {
        return baohu;
    }

    public void setBaohu(String baohu) {
        this.baohu = baohu;
    }

    public Integer getNum2() {
        return num2;
    }

    public void setNum2(Integer num2) {
        this.num2 = num2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * The getter and setter keep the underscore from the field name, giving getJieducm_fb and
     * setJieducm_fb.
     */
    public BigDecimal getJieducm_fb() {
        return jieducm_fb;
    }

    public void setJieducm_fb(BigDecimal jieducm_fb) {
        this.jieducm_fb = jieducm_fb;
    }

    public Integer getIfComeSet() {
        return IfComeSet;
    }

    public void setIfComeSet(Integer ifComeSet) {
        IfComeSet = ifComeSet;
    }

    public String getComeKey() {
        return ComeKey;
    }

    public void setComeKey(String comeKey) {
        ComeKey = comeKey;
    }

    public String getComeNote() {
        return ComeNote;
    }

    public void setComeNote(String comeNote) {
        ComeNote = comeNote;
    }

    public String getTxtAddress() {
        return txtAddress;
    }

    public void setTxtAddress(String txtAddress) {
        this.txtAddress = txtAddress;
    }
}
