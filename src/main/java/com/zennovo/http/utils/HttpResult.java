/*
 * Immutable pair of message text and status code, built only through create.
 */
package com.zennovo.http.utils;

public class HttpResult {

	public final String msg;

	public final int state;

	private HttpResult(String Msg, int State) {
		msg = Msg;
		state = State;
	}

	public static HttpResult create(String msg, int state) {
		return new HttpResult(msg, state);
	}
}
