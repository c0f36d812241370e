/*
 * Mutable bean for one task record: price and jieducm_fb are BigDecimal, counts are Integer, and
 * all other fields are strings. Every field starts null, and each getter and setter only reads or
 * writes its field, with no checks or defaults. TaskDetailVo repeats most of these field names and
 * adds user and account data.
 */
package com.zennovo.model;

import java.math.BigDecimal;

public class ZhongXing {
	private Integer id;
	private String classid;
	/**
	 * BigDecimal, like jieducm_fb, so money values avoid binary floating-point rounding.
	 */
	private BigDecimal price;
	private String shopkeeper;
	private String proUrl;
	private String bei;
	private String baohu2;

	private String start;
	private String username;
	private String pid;
	private String isprice;
	private Integer num;
	private String play;
	private String tips;
	/**
	 * Limit, IfComeSet, ComeKey and ComeNote begin with a capital letter, so their accessors
	 * assign without this.
	 */
	private Integer Limit;
	private Integer addfabu;
	private Integer jieshou_num;
	private String ping;
	private String pingtxt;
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
	
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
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
	 * The parameter limit differs in case from the field Limit, so this bare assignment reaches
	 * the field. A parameter named Limit would shadow the field and the assignment would change
	 * nothing.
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
	public Integer getJieshou_num() {
		return jieshou_num;
	}
	public void setJieshou_num(Integer jieshou_num) {
		this.jieshou_num = jieshou_num;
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
		// Works only because the parameter name differs in case from the field, as in setLimit.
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
