/*
 * Produces lower-case hex MD5 digests of UTF-8 text; the 16-byte digest always gives 32
 * characters, and null hashes the same as the empty string.
 */
package com.zennovo.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 */
public class Encoder {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5摘要，返回32位小写十六进制字符串（字符串按UTF-8取字节）
	 */
	public static String encryptByMd5(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Masking after the shift drops the sign extension: byte 0xA5 is -91, -91 >> 4 is
				// -6, and -6 & 0x0f is 10, which gives 'a'.
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// 每个Java平台都必须提供MD5
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
