/*
 * Text helpers: stripping a JSONP wrapper, spotting any CJK ideograph, and a simple email format
 * check.
 */
package com.zennovo.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

	/** 中日韩统一表意文字（含扩展A和兼容表意文字） */
	private static final Pattern CHINESE = Pattern.compile("[\u3400-\u4DBF\u4E00-\u9FFF\uF900-\uFAFF]");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 去掉JSONP的外壳，例如 name([...]) 或 name({...}); 只留下里面的JSON。
	 * 本来就是JSON（以[或{开头）的原样返回；找不到JSON时返回null。
	 */
	public static String dislodgeJson(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim();
		if (s.length() == 0) {
			return null;
		}
		if (s.startsWith("[") || s.startsWith("{")) {
			return s;
		}
		int start = s.indexOf('(');
		// Taking the last ")" keeps parentheses inside the JSON, so cb({"a":"(x)"}); yields
		// {"a":"(x)"}; only the first character is checked, not whether the JSON is valid.
		int end = s.lastIndexOf(')');
		if (start < 0 || end <= start) {
			return null;
		}
		String json = s.substring(start + 1, end).trim();
		if (json.startsWith("[") || json.startsWith("{")) {
			return json;
		}
		return null;
	}

	/**
	 * 是否包含中文
	 */
	public static boolean hasChinese(String str) {
		return str != null && CHINESE.matcher(str).find();
	}

	/**
	 * 邮箱格式校验
	 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
