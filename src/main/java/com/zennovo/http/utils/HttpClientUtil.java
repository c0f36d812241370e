/*
 * Wraps the HttpClientMgr GET, POST and file-upload calls so that exceptions from the manager are
 * not rethrown. On success the manager's body is passed through. On an exception the error is
 * logged and replaced by a Gson-serialized HttpResult such as {"msg":"io error","state":65537},
 * whose state is a SystemStatus code. The three methods share one catch ladder, except that GET
 * has no UnsupportedEncodingException branch and maps ClientProtocolException to a different code.
 */
package com.zennovo.http.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.zennovo.api.mgr.HttpClientMgr;
import com.zennovo.http.utils.ErrorCode.SystemStatus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;

public class HttpClientUtil {

	private static final String TAG = "HttpClientUtil";

	public static String sendHttpGet(String url, String... params) {
		String body = null;
		try {
			body = HttpClientMgr.getInstance().get(url, params);
		} catch (SocketTimeoutException e) {
			Log.e(TAG, "socket is time out", e);
			body = toJson(HttpResult.create("socket is time out", SystemStatus.JOB_EXPIRED));
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("client protocol error", SystemStatus.REMOTE_SERVICE_ERROR));
		} catch (UnknownHostException e) {
			// Logged without the throwable, so no stack trace is written.
			Log.e(TAG, e.toString());
			body = toJson(HttpResult.create("unknow host", SystemStatus.UNKNOW_HOST));
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("io error", SystemStatus.SYSTEM_ERROR));
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("error", SystemStatus.SYSTEM_ERROR));
		}
		return body;
	}

	public static String sendHttpPost(String url, Object postData) {
		String body = null;
		try {
			body = HttpClientMgr.getInstance().post(url, postData);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("unsupported encoding", SystemStatus.SYSTEM_ERROR));
		} catch (SocketTimeoutException e) {
			Log.e(TAG, "socket is time out", e);
			body = toJson(HttpResult.create("socket is time out", SystemStatus.JOB_EXPIRED));
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("client protocol error", SystemStatus.SYSTEM_ERROR));
		} catch (UnknownHostException e) {
			Log.e(TAG, e.toString());
			body = toJson(HttpResult.create("unkonw host", SystemStatus.UNKNOW_HOST));
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("io error", SystemStatus.SYSTEM_ERROR));
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("error", SystemStatus.SYSTEM_ERROR));
		}
		return body;
	}

	public static String sendFileUploadHttpPost(String url, byte[] bytes) {
		String body = null;
		try {
			body = HttpClientMgr.getInstance().postFileUpload(url, bytes);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("unsupported encoding", SystemStatus.SYSTEM_ERROR));
		} catch (SocketTimeoutException e) {
			Log.e(TAG, "socket is time out", e);
			body = toJson(HttpResult.create("socket is time out", SystemStatus.JOB_EXPIRED));
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("client protocol error", SystemStatus.SYSTEM_ERROR));
		} catch (UnknownHostException e) {
			Log.e(TAG, e.toString());
			body = toJson(HttpResult.create("unkonw host", SystemStatus.UNKNOW_HOST));
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("io error", SystemStatus.SYSTEM_ERROR));
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			body = toJson(HttpResult.create("error", SystemStatus.SYSTEM_ERROR));
		}
		return body;
	}

	/**
	 * Gson writes HttpResult's final fields under their names, msg and state.
	 */
	private static String toJson(Object o) {
		return new Gson().toJson(o);
	}
}
