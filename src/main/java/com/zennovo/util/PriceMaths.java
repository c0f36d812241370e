/*
 * Parses trimmed text into a BigDecimal that keeps its scale; null throws NullPointerException and
 * non-numeric text throws NumberFormatException.
 */
package com.zennovo.util;

import java.math.BigDecimal;

/**
 * 价格计算工具类
 */
public class PriceMaths {

	/**
	 * 由字符串生成价格，保留字符串的小数位数（"0.00" 显示 0.00，"0.0" 显示 0.0）
	 */
	public static BigDecimal build(String price) {
		return new BigDecimal(price.trim());
	}
}
