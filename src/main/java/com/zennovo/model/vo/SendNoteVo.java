/*
 * Holds a cunkuan amount and a msg string; both stay null until set.
 */
package com.zennovo.model.vo;

import java.math.BigDecimal;

public class SendNoteVo {
	public BigDecimal cunkuan;
	public String msg;
}
