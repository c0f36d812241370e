/*
 * Test helpers around the shared Backend. up resets its store and points Const's URLs at it,
 * loginAs stores a seeded member as the current login, network switches the shadow connectivity,
 * and await runs the main looper until a condition holds. Many helpers end in await because the
 * results of background work appear only after the main looper runs them. The remaining helpers
 * assert behaviour shared by detail screens and paged lists.
 */
package com.zennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;

import com.elnoro.backend.Backend;
import com.elnoro.backend.Store;
import com.zennovo.activity.LoginActivity;
import com.zennovo.activity.MainActivity;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.Const;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Points the app at the backend replacement on 127.0.0.1, and waits for the app's async calls. */
public final class TestServer {

    /** The shared backend, reset to its seed, with the app's settings pointing at it. */
    public static Backend up() {
        Backend backend = Backend.shared();
        // Resetting to the seed first means state left by an earlier test is gone before the app's
        // URLs point here.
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
        // The serial executor runs tasks one at a time, so this one starts only after every
        // request queued before it; get rethrows the call's failure wrapped in an
        // ExecutionException.
        AsyncTask.SERIAL_EXECUTOR.execute(task);
        await(task::isDone);
        return task.get();
    }

    /** MainActivity's tab fragment of that class (the activity keeps one field per tab). */
    public static <T> T fragment(MainActivity main, Class<T> type) throws Exception {
        for (Field field : MainActivity.class.getDeclaredFields()) {
            // Matching is on the exact declared type, so a field typed as a superclass or
            // interface is not found, and if two fields share the type the first in reflection
            // order wins.
            if (field.getType() == type) {
                field.setAccessible(true);
                return type.cast(field.get(main));
            }
        }
        throw new AssertionError(type);
    }

    /** Puts the device on its mobile network, or off every network, as AndroidUtil checks it. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is always cleared, so only the mobile flag decides both of AndroidUtil's checks.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Logged out, a detail screen opens login once, and backing out of login closes the screen. */
    public static void opensLoginOnceAndClosesWithoutIt(ActivityController<? extends Activity> detail) {
        ShadowActivity shadow = shadowOf(detail.get());
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A second started activity would mean login was opened twice.
        assertNull(shadow.getNextStartedActivity());

        // The screen is paused, as it would be under login, before the cancelled result is
        // delivered, and it must then be finishing.
        detail.pause();
        shadow.receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(detail.get().isFinishing());
    }

    /** A detail screen opened offline says so with its dialog closed; back online, its refresh loads the detail. */
    public static void offlineThenRefreshLoads(Activity detail) throws Exception {
        View refresh = detail.findViewById(R.id.layout_refresh);
        // The screen must already have been opened offline and have shown a dialog, or
        // getLatestDialog would be null here.
        assertEquals(detail.getString(R.string.msg_unnetwork_connected), ((TextView) refresh.findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        network(true);
        refresh.performClick();
        await(() -> detail.findViewById(R.id.tv_order_num) != null
                && ((TextView) detail.findViewById(R.id.tv_order_num)).getText().length() > 0);
        assertFalse(detail.isFinishing());
    }

    /** Whether a paged list ends in its loading footer, not in the one that says there is no more. */
    public static boolean loadsMore(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The last adapter position is the footer, and iv_data exists only in the loading footer.
        return adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.iv_data) != null;
    }

    /** A vertical finger drag over view, in ten moves. */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp and x = 100; dragging from 0 to 500 puts the moves at 50,
        // 100, ... 500, then comes the release at 500, and an idle lets any posted work run.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until done holds (background calls post their results there). */
    public static void await(Callable<Boolean> done) throws Exception {
        // At most 400 rounds of 25 ms, about ten seconds; the condition is tested before each
        // sleep, so one that is already true returns at once without idling the looper.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.call());
    }
}
