/*
 * Calls AliPayUtil.pay with a Handler bound to the main looper and polls for its answer. The poll
 * runs up to 100 rounds, each sleeping 50 ms and then idling the main looper, so it waits about
 * five seconds in all. It expects exactly one message, with what 1 and an obj string whose
 * PayResult status is 6001.
 */
package com.zennovo.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AliPayUtil asks the payment SDK off the UI thread; left alone, the stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AliPayUtilTest {

    @Test
    public void unpaidResultReachesHandler() throws Exception {
        final List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is kept.
                got.add(Message.obtain(msg));
            }
        };
        Activity activity = Robolectric.setupActivity(Activity.class);

        AliPayUtil.pay(activity, "T1", "alice", "10.00", handler);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, got.size());
        assertEquals(1, got.get(0).what);
        assertEquals("6001", new PayResult((String) got.get(0).obj).getResultStatus());
    }
}
