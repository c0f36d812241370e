/*
 * Serialises any bean to JSON with a fresh default Gson, which leaves null fields out.
 */
package com.zennovo.http.utils;

import com.google.gson.Gson;

public class GsonUtil {

	/**
	 * The POST body of a request bean; "" and null serialise as JSON strings/null.
	 */
	public static String toJson(Object o) {
		return new Gson().toJson(o);
	}
}
