/*
 * Starts an Alipay payment for an account top-up. pay builds the order string, runs the blocking
 * PayTask.pay on a new thread and passes the raw result back to the caller's Handler as a
 * SDK_PAY_FLAG message, where PayResult can parse it.
 */
package com.zennovo.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 */
public class AliPayUtil {

	/** 支付结果的消息what，obj是支付宝返回的原始结果字符串 */
	public static final int SDK_PAY_FLAG = 1;

	/** 订单标题 */
	private static final String SUBJECT = "账户充值";

	/**
	 * 发起支付宝支付。支付在新线程里进行，结束后向handler发送 what=1、obj=原始结果字符串 的消息，
	 * 结果用 PayResult 解析。
	 * 
	 * @param tradeNo
	 *            商户订单号
	 * @param userName
	 *            充值的会员
	 * @param price
	 *            金额（元）
	 */
	public static void pay(final Activity activity, String tradeNo, String userName,
			String price, final Handler handler) {
		final String orderInfo = getOrderInfo(tradeNo, userName, price);

		// PayTask.pay blocks until the payment ends, so it runs off the calling thread;
		// sendMessage then delivers the result on the handler's own looper thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				// 调用支付接口，返回支付结果
				String result = payTask.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 订单信息：key="value" 用 & 连接
	 */
	private static String getOrderInfo(String tradeNo, String userName, String price) {
		StringBuilder sb = new StringBuilder();
		// Each value is placed verbatim between double quotes, so trade T1 at 0.01 gives
		// out_trade_no="T1"&subject=...&total_fee="0.01"&....
		sb.append("out_trade_no=\"").append(tradeNo).append("\"");
		sb.append("&subject=\"").append(SUBJECT).append("\"");
		sb.append("&body=\"").append(SUBJECT).append("：").append(userName).append("\"");
		sb.append("&total_fee=\"").append(price).append("\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		return sb.toString();
	}
}
