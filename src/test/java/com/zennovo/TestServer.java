package com.zennovo;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.elnoro.backend.Backend;
import com.elnoro.backend.Store;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.Const;

import java.math.BigDecimal;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;

/** Points the app at the backend replacement on 127.0.0.1, and waits for the app's async calls. */
public final class TestServer {

    /** The shared backend, reset to its seed, with the app's settings pointing at it. */
    public static Backend up() {
        Backend backend = Backend.shared();
        backend.store().reset();
        Const.ZENNOVO_URL = backend.apiUrl();
        Const.UPDATE_URL = backend.updateUrl();
        Const.MQTT_URL = backend.mqttUrl();
        return backend;
    }

    /** Stores a seeded member's profile as the app's login does, so screens start logged in. */
    public static Store.Member loginAs(String username) {
        Store.Member m = Backend.shared().store().member(username);
        LoginUtil.writeLoginInfo(RuntimeEnvironment.getApplication(), m.id, m.username, m.email, m.sex, "1",
                m.qq, m.mobile, m.address, 1, 1, "", m.cunkuan, m.fabudian, m.vip, m.jifei, 0,
                m.dst == null || m.dst.isEmpty() ? null : new BigDecimal(m.dst));
        return m;
    }

    /**
     * Makes a call of the app's HTTP layer from a test, queued behind the app's own requests on
     * AsyncTask's serial executor as the app queues them (they share one client connection).
     */
    public static <T> T call(Callable<T> call) throws Exception {
        final FutureTask<T> task = new FutureTask<T>(call);
        AsyncTask.SERIAL_EXECUTOR.execute(task);
        await(task::isDone);
        return task.get();
    }

    /** Runs the main looper until done holds (background calls post their results there). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.call());
    }
}
