/*
 * Runs under Robolectric, which creates the manifest's application before the test. The test
 * checks that MainApplication is that instance and exposes it statically, that EngineITF resolves
 * IUser, ITask and IOther to the Temp implementations, and that the message and database managers
 * exist.
 */
package com.zennovo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalrarex.server.mgr.MessageMgr;
import com.zennovo.api.IOther;
import com.zennovo.api.ITask;
import com.zennovo.api.IUser;
import com.zennovo.api.impl.TempOtherImpl;
import com.zennovo.api.impl.TempTaskImpl;
import com.zennovo.api.impl.TempUserImpl;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.app.MainApplication;
import com.zennovo.db.mgr.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host creates MainApplication from the manifest, and it sets up the engines and managers. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // assertSame needs the static accessor to return the very object Robolectric created, not
        // a second instance.
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getApplication());
        assertTrue(EngineITF.get(IUser.class) instanceof TempUserImpl);
        assertTrue(EngineITF.get(ITask.class) instanceof TempTaskImpl);
        assertTrue(EngineITF.get(IOther.class) instanceof TempOtherImpl);
        assertNotNull(MessageMgr.getInstance());
        assertNotNull(DBManager.getInstance());
    }
}
