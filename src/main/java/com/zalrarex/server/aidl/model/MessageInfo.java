/*
 * A read-only holder that Gson fills through its field names, where the caller's parse type
 * decides what msgData's T becomes.
 */
package com.zalrarex.server.aidl.model;

/**
 * The pushed MQTT payload as Gson reads it: msgType 0 is a forced logout, 1 an order state change
 * whose msgData is a MessageOrderInfo.
 */
public class MessageInfo<T> {
	private int msgType;
	private T msgData;
	private String msgContent;
	private long sendTime;

	public int getMsgType() {
		return msgType;
	}
	public T getMsgData() {
		return msgData;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public long getSendTime() {
		return sendTime;
	}
}
