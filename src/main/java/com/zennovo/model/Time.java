/*
 * Plain holder with two long fields, Id and shopId, two Strings and two boolean flags.
 */
package com.zennovo.model;

public class Time {
	public long Id,shopId;
	public String time,date;
	public boolean ischerk,isView;
}
