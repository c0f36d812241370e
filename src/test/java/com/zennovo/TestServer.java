package com.zennovo;

import static org.junit.Assert.assertTrue;

import com.elnoro.backend.Backend;
import com.zennovo.util.Const;

import java.util.concurrent.Callable;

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

    /** Runs the main looper until done holds (background calls post their results there). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.call());
    }
}
