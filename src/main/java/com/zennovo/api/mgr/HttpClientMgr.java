/*
 * Process-wide HTTP helper around one Apache DefaultHttpClient that sends JSON GET and POST
 * requests and raw multipart uploads, each returning the response body decoded as UTF-8. Every
 * call executes on the shared client, reads the entity into a string and releases it. It then
 * aborts the request in a finally block, so the request is also aborted when execution or reading
 * throws. GET replies have their Set-Cookie values parsed into an in-memory map, and a null body
 * string raises NotReceiveException.
 */
package com.zennovo.api.mgr;

import android.util.Log;

import com.zennovo.api.exception.NotReceiveException;
import com.zennovo.app.MainApplication;
import com.zennovo.http.utils.GsonUtil;
import com.zennovo.sharedpreferences.LoginUtil;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientMgr {

	/**
	 * Created eagerly at class load, so the client and its timeouts exist before the first
	 * getInstance call.
	 */
	private static HttpClientMgr ourInstance = new HttpClientMgr();
	private static String TOKEN_KEY="JSSESSION";
	/**
	 * Replaced on each init call; requests already running keep the client they fetched.
	 */
	private DefaultHttpClient client;
	/**
	 * Maps cookie name to value in name order, rebuilt from each GET response.
	 */
	private Map<String,String> memCookies = new TreeMap<String, String>();

	public static HttpClientMgr getInstance() {
		return ourInstance;
	}

	private HttpClientMgr() {
		init();
	}

	private void init() {
		client =  new DefaultHttpClient();
		client.addRequestInterceptor(new HttpRequestInterceptor() {

			@Override
			public void process(HttpRequest httpRequest, HttpContext httpContext)
					throws HttpException, IOException {
			}
		});
		// Allows 5000 ms to open a connection; the next setting allows 60000 ms without data while
		// reading.
		client.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 60000);
	}

	private DefaultHttpClient getHttpClient() {
		return client;
	}

	public void reSetHttpClient(){
		init();
	}

	public String get(String url,String... params) throws Exception {
		HttpClient httpclient = getHttpClient();
		for(String param:params){
			url = new StringBuilder(String.valueOf(url)).append("/").append(param).toString();
		}

		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("Content-Type","application/json");
		httpGet.setHeader("Accept", "application/json");
		String result = null;
		try {
			HttpResponse response = httpclient.execute(httpGet);
			// Copies the Set-Cookie values into memCookies before the next line strips them from
			// this response.
			saveSetCookieHeaders(response);
			response.removeHeaders("Set-Cookie");
			HttpEntity resEntity = response.getEntity();
			result = EntityUtils.toString(resEntity, HTTP.UTF_8);
			resEntity.consumeContent();
		}finally{
			httpGet.abort();
		}
		if(result==null){
			throw new NotReceiveException("no message come");
		}
		return result;
	}


	public String post(String url,Object obj) throws Exception {
		HttpClient httpclient = getHttpClient();
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.setHeader("Accept", "application/json");

		// The Cookie header is added only when LoginUtil reports a logged-in user, and its value
		// is the literal shown, not taken from memCookies.
		if (LoginUtil.isLogin(MainApplication.getApplication())){
			httpPost.setHeader("Cookie", "JSSESSION=1234");
		}
		String json = GsonUtil.toJson(obj);
		httpPost.setEntity(new StringEntity(json, HTTP.UTF_8));
		String result;
		try {
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			result = EntityUtils.toString(resEntity, HTTP.UTF_8);
			// When bDebug is set, logs the URL, the request JSON and the reply at error level.
			if(MainApplication.bDebug){
				Log.e("HttpClientMgr", "url = "+url);
				Log.e("HttpClientMgr", "json = "+json);
				Log.e("HttpClientMgr", "result = "+result);
			}
			resEntity.consumeContent();
		}finally{
			httpPost.abort();
		}
		if(result==null){
			throw new NotReceiveException("no message come");
		}
		return result;
	}

	/**
	 * 上传文件
	 */
	public String postFileUpload(String url,byte[] bytes) throws Exception{
		// Unlike get, this method neither reads nor stores cookies.
		HttpClient httpclient = getHttpClient();
		HttpPost httpPost = new HttpPost(url);
        // bytes is sent as-is, so it must already be multipart data delimited by the boundary
        // declared in this header.
        httpPost.addHeader("Content-Type", "multipart/form-data; boundary=1234567abcde");
        //多部分文件上传；

        httpPost.setHeader("Accept", "application/json");
		String result=null;
		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
		httpPost.setEntity(byteArrayEntity);
		try {
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			result = EntityUtils.toString(resEntity, HTTP.UTF_8);

			resEntity.consumeContent();
		}finally{
			httpPost.abort();
		}
		if(result==null){
			throw new NotReceiveException("no message come");
		}
		return result;
	}


	/**
	 * Splits each header on ";" then "=", keeping only pieces with exactly one "=": "a=1; Path=/"
	 * stores a with 1 and " Path" (leading space kept) with "/", while HttpOnly or x=a=b are
	 * dropped.
	 */
	private void saveSetCookieHeaders(HttpResponse response){
			Header[] headers = response.getHeaders("Set-Cookie");
			// Clearing first means only the latest GET's cookies remain, and a reply without
			// Set-Cookie empties the map.
			memCookies.clear();
			for(Header h:headers){
				String v = h.getValue();
				String[] keyValues = v.split(";");
				for(String s:keyValues){
					String[] strs = s.split("=");
					if(strs.length==2){
						memCookies.put(strs[0],strs[1]);
					}
				}
			}
	}

	/**
	 * Joins entries as "k=v;" in key order and drops the last ";", so {a=1, b=2} gives "a=1;b=2";
	 * returns null when the map is empty.
	 */
	private String getMemCookies(){
		if(!memCookies.isEmpty()){
			StringBuilder sb = new StringBuilder();
			for(Map.Entry<String,String> entry:memCookies.entrySet()){
				sb.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
			}
			String rt = sb.toString();
			return rt.substring(0, rt.length()-1);
		}
		return null;
	}

	
}
