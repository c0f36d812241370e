/*
 * Static helpers for the UI layer: short toasts, connectivity checks for one network type at a
 * time, two builders for loading dialogs that ignore outside taps, millisecond time formatting,
 * and regex checks for account text and mainland mobile numbers. The patterns are compiled once
 * and shared, and everything else keeps no state.
 */
package com.zennovo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用的Android工具类：提示、网络状态、加载对话框、时间格式和输入校验
 */
public class AndroidUtil {

	/** 时间显示格式 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 用户名和密码：只允许字母、数字和下划线 */
	private static final Pattern CHECKER = Pattern.compile("^[A-Za-z0-9_]+$");

	/** 中国大陆手机号码：1开头，第二位3-9，共11位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 显示短时间的Toast
	 */
	public static void myToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 移动数据网络是否已连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// Only the mobile network is checked, so a device on Wi-Fi alone gets false here.
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * WIFI是否已连接
	 */
	public static boolean isWifiConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	private static boolean isConnected(Context context, int type) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// getNetworkInfo gives null when the device has no network of that type, which counts as
		// not connected, just as a null context or a missing service does.
		NetworkInfo info = cm.getNetworkInfo(type);
		return info != null && info.isConnected();
	}

	/**
	 * 创建“正在请求数据”的对话框。对话框还没有显示，由调用者show()。
	 */
	public static AlertDialog showRequestDataView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_request_data, null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setView(view);
		// Outside taps do not close the dialog, but the back key still cancels it because the
		// dialog stays cancelable.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 创建带提示文字的加载对话框。对话框还没有显示，由调用者show()。
	 * 
	 * @param msg
	 *            提示文字，为空时显示默认的“正在请求数据”
	 */
	public static AlertDialog showLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_request_data_progress, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		if (msg != null && msg.length() > 0) {
			tv_msg.setText(msg);
		} else {
			tv_msg.setText(R.string.msg_request_data);
		}
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setView(view);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 把毫秒时间转成 yyyy-MM-dd HH:mm:ss
	 */
	public static String longTimeToString(long time) {
		// A new formatter on each call means no SimpleDateFormat state is shared between threads;
		// the default time zone applies, so 0 gives 1970-01-01 08:00:00 in UTC+8.
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
		return format.format(new Date(time));
	}

	/**
	 * 用户名、密码格式校验：只能是字母、数字和下划线
	 */
	public static boolean checker(String str) {
		// The + needs at least one character, so an empty string fails; nothing is trimmed, so "
		// ab" and "a b" fail too.
		return str != null && CHECKER.matcher(str).matches();
	}

	/**
	 * 手机号码校验
	 */
	public static boolean isMobile(String mobile) {
		// Surrounding spaces are trimmed first, so " 13812345678 " passes, while "12812345678"
		// fails on its second digit.
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 屏幕密度（dp到px的比例）
	 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
