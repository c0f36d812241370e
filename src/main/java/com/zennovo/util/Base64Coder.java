/*
 * Converts strings to and from Base64 over their UTF-8 bytes; null passes through as null, and the
 * encoding exceptions cannot occur because every Java platform supports UTF-8.
 */
package com.zennovo.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 字符串和Base64互转（字符串按UTF-8）
 */
public class Base64Coder {

	private static final String CHARSET = "UTF-8";

	/**
	 * 字符串编码成Base64（不换行）
	 */
	public static String encodeString(String str) {
		if (str == null) {
			return null;
		}
		try {
			// NO_WRAP keeps the output on one line, e.g. "ab" becomes "YWI=".
			return Base64.encodeToString(str.getBytes(CHARSET), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Base64解码成字符串；无法解码时返回null（非法字符按Android的规则跳过）
	 */
	public static String decodeString(String str) {
		if (str == null) {
			return null;
		}
		try {
			return new String(Base64.decode(str, Base64.DEFAULT), CHARSET);
		} catch (IllegalArgumentException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
