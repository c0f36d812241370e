/*
 * Reads the current display metrics: the screen height in pixels, and dp multiplied by density
 * without rounding, so 10 dp at density 2.0 gives 20.0.
 */
package com.zennovo.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类
 */
public class DisplayMetricsUtils {

	/**
	 * 屏幕高度（像素）
	 */
	public static int getScreenHeightPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * dp 转 px
	 */
	public static float dp2px(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
