/*
 * Finds a local IPv4 address by walking the network interfaces in enumeration order, skipping any
 * that are down or loopback, and returning the first non-loopback IPv4 address. An empty interface
 * list, no match or a SocketException all fall back to 127.0.0.1.
 */
package com.zennovo.util;

import android.content.Context;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取本机IP地址
 */
public class IpAddress {

	private static final String TAG = "IpAddress";

	/** 找不到其它地址时使用 */
	private static final String LOCALHOST = "127.0.0.1";

	/**
	 * 本机的IPv4地址（第一个已启用、非回环网卡上的非回环地址），找不到时返回127.0.0.1
	 */
	public static String getIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			if (nis == null) {
				return LOCALHOST;
			}
			while (nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				Enumeration<InetAddress> addrs = ni.getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// IPv6 addresses are passed over, so an interface with only IPv6 addresses is
					// skipped entirely.
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Log.e(TAG, e.toString());
		}
		return LOCALHOST;
	}
}
