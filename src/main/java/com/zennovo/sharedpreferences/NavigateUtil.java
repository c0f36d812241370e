/*
 * Saves one integer navigation tag in the private file "navigate_info". writeNavigateInfo
 * overwrites the tag and getNavigateTag reads it back, giving -1 when nothing has been written.
 */
package com.zennovo.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class NavigateUtil {
	public static final String NAVIGATE_TAG = "navigate_tag";
	private static final String NAVIGATE_INFO ="navigate_info";
	private static SharedPreferences preference = null;

	/**
	 * The first Context passed in fixes the cached preferences object.
	 */
	public static void instance(Context context) {
		if (preference == null) {
			preference = context.getSharedPreferences(NAVIGATE_INFO, Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 写入导航信息
	 * 
	 * @param context
	 * @param tag
	 */
	public static void writeNavigateInfo(Context context, int tag) {
		instance(context);
		Editor ed = preference.edit();
		
		ed.putInt(NAVIGATE_TAG, tag);
		
		ed.commit();
	}
	
	/**
	 * 获取导航标志
	 * 
	 * @param context
	 * @return
	 */
	public static int getNavigateTag(Context context) {
		instance(context);
		// -1 means never written, and a stored -1 reads back the same way.
		int navigateTag = -1;
		if (preference.contains(NAVIGATE_TAG)) {
			navigateTag = preference.getInt(NAVIGATE_TAG, -1);
		}
		return navigateTag;
	}
}
