/*
 * Parses a JSON envelope whose body type is chosen at runtime. Both fromJson overloads end in one
 * Gson call, using the type that AdviceResult.type builds from Result and bodyType.
 */
package com.zennovo.api.mgr;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The server's response envelope {state, msg, body}; state 200 is success. Gson fills the fields
 * by their exact names, so the client's own HttpResult errors ({msg, state}) parse into it as well
 * and their codes reach the handlers.
 */
public class Result<T> {

	public T body;
	public String msg;
	public int state;

	public static <T> Result<T> fromJson(String json, Class<T> clazz) {
		// The cast selects the Type overload, so a Class is handled as a plain, non-generic body
		// type.
		return fromJson(json, (Type) clazz);
	}

	/**
	 * bodyType is the type of body, not of Result, e.g. new TypeToken<List<Keeper>>(){}.getType().
	 */
	public static <T> Result<T> fromJson(String json, Type bodyType) {
		// A new Gson instance is created on every call.
		return new Gson().fromJson(json, AdviceResult.type(Result.class, bodyType));
	}
}
