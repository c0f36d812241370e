/*
 * Process-wide registry mapping names to IBase implementations. The singleton is created lazily
 * with double-checked locking on a volatile field, and its synchronized methods let threads
 * register and look up entries concurrently.
 */
package com.zennovo.api.mgr;

import com.zennovo.api.IBase;

import java.util.Map;
import java.util.TreeMap;

public class TaoManager {
	
	private static volatile TaoManager gSingleton;
	private Map<String, IBase<?>> mInterfaceMap = new TreeMap<String, IBase<?>>();

	private TaoManager() {
		
	}
	
	public static TaoManager getSingleton(){
		if (gSingleton == null) {
			synchronized (TaoManager.class) {
				if (gSingleton == null) {
					gSingleton = new TaoManager();
				}
			}
		}
		return gSingleton;
	}
	
	/**
	 * regist and task behave the same: the first value stored under a key wins, and a duplicate
	 * key returns false without replacing it.
	 */
	public synchronized boolean regist(String key, IBase<?> value) {
		boolean result = true;
		if(mInterfaceMap.containsKey(key)) {
			result = false;
		}else {
			mInterfaceMap.put(key, value);
		}
		
		return result;
	}
	
	public synchronized boolean task(String key, IBase<?> value) {
		boolean result = true;
		if(mInterfaceMap.containsKey(key)) {
			result = false;
		}else {
			mInterfaceMap.put(key, value);
		}
		
		return result;
	}
	
	public synchronized IBase<?> get(String key) {
		return mInterfaceMap.get(key);
	}
}
