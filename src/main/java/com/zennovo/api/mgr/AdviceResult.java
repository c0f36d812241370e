/*
 * Holds a server reply decoded from a JSON object with Body, Msg, Status and CallBackType keys,
 * and lets callers decode it with Body typed as a chosen class.
 */
package com.zennovo.api.mgr;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class AdviceResult<T> {

	public T Body;
	public String Msg;
	public int Status;
	public int CallBackType;

	/**
	 * Builds the runtime type AdviceResult<clazz>, so Gson fills Body as, say, a UserInfo instead
	 * of a generic map.
	 */
	public static <T> AdviceResult<T> fromJson(String json, Class<T> clazz) {
		return new Gson().fromJson(json, type(AdviceResult.class, clazz));
	}

	/**
	 * Minimal ParameterizedType with no owner type; Gson needs it because erasure drops T from
	 * AdviceResult.class.
	 */
	static ParameterizedType type(final Class<?> raw, final Type... args) {
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}

			public Type[] getActualTypeArguments() {
				return args;
			}

			public Type getOwnerType() {
				return null;
			}
		};
	}

	public T getBody() {
		return Body;
	}

	public void setBody(T body) {
		Body = body;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	/**
	 * Reads the Status field, although the getter and setter are named State.
	 */
	public int getState() {
		return Status;
	}

	public void setState(int state) {
		Status = state;
	}

	public int getCallBackType() {
		return CallBackType;
	}

	public void setCallBackType(int callBackType) {
		CallBackType = callBackType;
	}
}
