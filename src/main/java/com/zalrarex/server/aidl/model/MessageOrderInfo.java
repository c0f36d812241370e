/*
 * Plain mutable holder of two int ids and three strings, read and written only through its getters
 * and setters. Until set, the ints are 0 and the strings are null.
 */
package com.zalrarex.server.aidl.model;

public class MessageOrderInfo {
	private int zhongxingId;
	private int jieshouId;
	private String pid;
	private String zhongxingStatus;
	private String operateType;
	
	public int getJieshouId() {
		return jieshouId;
	}
	public void setJieshouId(int jieshouId) {
		this.jieshouId = jieshouId;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getZhongxingStatus() {
		return zhongxingStatus;
	}
	public void setZhongxingStatus(String zhongxingStatus) {
		this.zhongxingStatus = zhongxingStatus;
	}
	public String getOperateType() {
		return operateType;
	}
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	public int getZhongxingId() {
		return zhongxingId;
	}
	public void setZhongxingId(int zhongxingId) {
		this.zhongxingId = zhongxingId;
	}
	
}
