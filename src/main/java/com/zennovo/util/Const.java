/*
 * Global settings: server URLs read once from system properties when the class loads, with
 * fallbacks, flags shared across screens, and a generator for top-up order numbers. The URLs are
 * mutable statics, and the tests overwrite them.
 */
package com.zennovo.util;

/**
 * 全局常量。服务器地址各自来自一个设置(系统属性),未设置时用代码原有的地址:
 * elnoro.api.url(接口根地址,以 / 结尾)、elnoro.update.url(更新列表与安装包目录)、elnoro.mqtt.url(推送服务器)。
 */
public class Const {

	public static String ZENNOVO_URL = setting("elnoro.api.url", "http://203.0.113.52:8072/newproject/");

	public static String UPDATE_URL = setting("elnoro.update.url", "http://203.0.113.52:8072/newproject/android/");

	public static String MQTT_URL = setting("elnoro.mqtt.url", "tcp://192.168.1.112:1883");

	/** 主界面是否在运行 */
	public static boolean bStartup;

	/** 充值成功的状态值 */
	public static final int rechangeSuccess = 1;

	private static String setting(String name, String def) {
		return System.getProperty(name, def);
	}

	/**
	 * 生成充值订单号:时间、用户 id 与随机数,不会重复
	 */
	public static String idGenerator(Long userId) {
		// The result is a 17-digit millisecond timestamp, then the user id, then a random number
		// from 1000 to 9999; a null id appears as the text "null".
		return new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", java.util.Locale.CHINA).format(new java.util.Date())
				+ userId + (int) (Math.random() * 9000 + 1000);
	}
}
