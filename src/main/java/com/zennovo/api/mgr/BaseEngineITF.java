/*
 * Static helpers that store implementations in the TaoManager registry under the interface's fully
 * qualified name, and look them up again by that name.
 */
package com.zennovo.api.mgr;

import com.zennovo.api.IBase;

public class BaseEngineITF {
	protected static <T> void regist(Class<T> itf, IBase<T> impl) {
		TaoManager.getSingleton().regist(itf.getName(), impl);
	}
	protected static <T> void task(Class<T> itf, IBase<T> impl) {
		TaoManager.getSingleton().task(itf.getName(), impl);
	}

	protected static <T> void other(Class<T> itf, IBase<T> impl) {
		TaoManager.getSingleton().task(itf.getName(), impl);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Class<T> itf) {
		// Unchecked cast; returns null when nothing is stored under itf's name.
		return (T)TaoManager.getSingleton().get(itf.getName());
	}
}
