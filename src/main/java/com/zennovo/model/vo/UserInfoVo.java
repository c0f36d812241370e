package com.zennovo.model.vo;

import java.math.BigDecimal;

/**
 * The count fields and hasPayPassword are primitive int, so missing values read as 0, and 0 here
 * means no pay password.
 */
public class UserInfoVo {
	// 字符串 Y 数据库的guid 不为空
	public String guid;
	// 字符串 Y 信誉度ID
	public String creditValue;

	// int Y 订座中数据
	public int bookingAmount;
	// int Y 排队中数据
	public int queuingAmount;
	// int Y 点餐中数据
	public int orderingAmount;
	// int Y 无取中数据
	public int takeoutAmount;

	// int Y 订座已经爆单的数据
	public int booingBrokenAmount;
	// int Y 排队已经爆单的数据
	public int queuingBrokenAmount;
	// int Y 点餐正在爆单的数据
	public int orderingBrokenAmount;
	// int Y 无取正在爆单的数据
	public int takeoutBrokenAmount;

	// float(10，2)
	public java.math.BigDecimal userIntegral;

	// float(10，2)
	public java.math.BigDecimal userVouchers;

	// 字符串 Y 头像
	public String userLogo;

	// int 0表示没有设置密码，1标识设置了密码
	public int hasPayPassword;
}
