/*
 * Both public methods run one loop with opposite signs. The shift at position i depends on the key
 * character at i mod 7 and on i itself, and the output is always exactly as long as the input.
 */
package com.zennovo.util;

/**
 * 本地保存密码用的可逆混淆：Encryption 和 UPEncryption 互为逆运算。
 * 只移动可打印ASCII字符（0x20-0x7E）在这95个字符里循环，其它字符原样保留，
 * 所以结果还是正常的字符串，可以再用Base64Coder按UTF-8编码。
 */
public class EncryptionUtil {

	private static final String KEY = "zennovo";

	private static final int FIRST = 0x20;
	private static final int RANGE = 95;

	/**
	 * 混淆
	 */
	public static String Encryption(String str) {
		return shift(str, 1);
	}

	/**
	 * 还原 Encryption 的结果
	 */
	public static String UPEncryption(String str) {
		return shift(str, -1);
	}

	private static String shift(String str, int sign) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= FIRST && c < FIRST + RANGE) {
				// 每一位的偏移由密钥和位置决定
				int k = (KEY.charAt(i % KEY.length()) + i) % RANGE;
				int v = (c - FIRST + sign * k) % RANGE;
				// Java's % keeps the sign, so decoding can go below zero: ' ' with k 27 gives -27,
				// which becomes 68, the character 'd'.
				if (v < 0) {
					v += RANGE;
				}
				sb.append((char) (FIRST + v));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
