/*
 * Keeps a list of trade number strings in the private preferences file "msg", one entry per key
 * "CM0", "CM1" and so on, with no gaps allowed. getCancelMsm rebuilds the list by reading the keys
 * in index order. writeCancelMsm appends at the next free index, and wrictCancelMsmList replaces
 * the whole file with a new list.
 */
package com.zennovo.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 取消订单以存储
 * @Class CancelMsmSp
 */
public class CancelMsmSp {

	private static final String INSTANCE = "msg"; // 实例化SharedPreferences参数
	private static final String CANCEL = "CM";
	private static SharedPreferences preference = null;

	/**
	 * The first Context passed in fixes the cached preferences object for the process, and later
	 * calls reuse it.
	 */
	private static void instance(Context context) {
		if (preference == null) {
			preference = context.getSharedPreferences(INSTANCE,
					Context.MODE_PRIVATE); // MODE_PRIVATE:为默认操作模式，代表该文件是私有数据，只能被应用本身访问，在该模式下，写入的内容会覆盖原文件的内容
		}
	}

	public static void writeCancelMsm(Context context, String tradeNo) {
		instance(context);
		Editor ed = preference.edit();
		List<String> list = getCancelMsm(context);
		// The new index equals the current count, so with CM0 and CM1 stored the new trade number
		// goes to CM2.
		ed.putString(CANCEL + list.size(), tradeNo);
		ed.commit();
	}

	public static void wrictCancelMsmList(Context context, List<String> list) {
		instance(context);
		Editor ed = preference.edit();
		// clear removes every key in the file, so writing a shorter list leaves no stale higher
		// indexes for the read loop to pick up.
		ed.clear();
		for (int i = 0; i < list.size(); i++) {
			ed.putString(CANCEL + i, list.get(i));
		}
		ed.commit();
	}

	public static List<String> getCancelMsm(Context context) {
		instance(context);
		List<String> list = new ArrayList<String>();
		// Reading stops at the first missing index, so a gap hides every later entry, and an empty
		// file gives an empty list.
		for (int i = 0;; i++) {
			if (preference.contains(CANCEL + i)) {
				String value = preference.getString(CANCEL + i, "");
				list.add(value);
			} else {
				break;
			}
		}
		return list;
	}

}
