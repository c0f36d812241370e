/*
 * Registers the temporary user, task and other implementations at startup; until init runs, get
 * returns null for these interfaces, and a second init keeps the first instances.
 */
package com.zennovo.api.mgr;

import com.zennovo.api.IOther;
import com.zennovo.api.ITask;
import com.zennovo.api.IUser;
import com.zennovo.api.impl.TempOtherImpl;
import com.zennovo.api.impl.TempTaskImpl;
import com.zennovo.api.impl.TempUserImpl;

public class EngineITF extends BaseEngineITF{
	public static void init() {
		regist(IUser.class, new TempUserImpl());
		task(ITask.class, new TempTaskImpl());
		other(IOther.class, new TempOtherImpl());
	}
	
}
