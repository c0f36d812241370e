/*
 * Splits an Alipay result string into its three known key={value} fields; a field that is absent
 * stays null.
 */
package com.zennovo.util;

/**
 * 解析支付宝返回的结果字符串，格式：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String raw) {
		if (raw == null) {
			return;
		}
		int pos = 0;
		while (pos < raw.length()) {
			int open = raw.indexOf("={", pos);
			if (open < 0) {
				break;
			}
			// Each key is the text from the end of the previous pair up to "={", trimmed; keys
			// other than the three known ones are read and skipped.
			String key = raw.substring(pos, open).trim();
			int start = open + 2;
			// 值到 "};" 为止，最后一项到最后一个 "}" 为止
			int end = raw.indexOf("};", start);
			int next;
			// When no "};" is left, the value runs to the last "}", or to the end if none follows;
			// for resultStatus={9000};memo={};result={x} the values are 9000, "" and x.
			if (end < 0) {
				end = raw.lastIndexOf('}');
				if (end < start) {
					end = raw.length();
				}
				next = raw.length();
			} else {
				next = end + 2;
			}
			String value = raw.substring(start, end);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("memo".equals(key)) {
				memo = value;
			} else if ("result".equals(key)) {
				result = value;
			}
			pos = next;
		}
	}

	/** 结果码：9000成功，8000确认中，4000和6002网络异常，4001参数错误，6001用户取消 */
	public String getResultStatus() {
		return resultStatus;
	}

	/** 结果说明 */
	public String getMemo() {
		return memo;
	}

	/** 支付结果内容 */
	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
