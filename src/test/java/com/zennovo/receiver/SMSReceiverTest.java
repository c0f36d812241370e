/*
 * Sends the order-SMS broadcast twice with the same order number under Robolectric. Before the
 * first send, that number is saved as cancelled through CancelMsmSp. The test then expects no
 * notification, no vibration and the cancelled list emptied, so a cancellation silences one
 * broadcast only. The second broadcast is expected to post one notification whose text holds the
 * shop name and order number, and to vibrate with a fixed pattern.
 */
package com.zennovo.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.zennovo.sharedpreferences.CancelMsmSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;

/** The order SMS broadcast: a notification and a vibration, unless the order number was cancelled. */
@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {

    @Test
    public void orderSmsNotifiesUnlessOrderCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

        CancelMsmSp.writeCancelMsm(app, "NO-2");
        send(app, "NO-2");
        assertEquals(0, notes.size());
        // A null pattern means no patterned vibration was requested.
        assertNull(vibrator.getPattern());
        assertTrue(CancelMsmSp.getCancelMsm(app).isEmpty());

        send(app, "NO-2");
        assertEquals(1, notes.size());
        String text = notes.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("好物小店") && text.contains("NO-2"));
        assertArrayEquals(new long[] {100, 400, 100, 400}, vibrator.getPattern());
    }

    private static void send(Context app, String orderNo) {
        app.sendBroadcast(new Intent("com.zalrarex.action.ORDERSMS").setPackage(app.getPackageName())
                .putExtra("shopName", "好物小店").putExtra("orderId", 2001L).putExtra("orderNo", orderNo));
        // Delivery is queued on the main looper; running it here makes the receiver finish before
        // the assertions.
        ShadowLooper.idleMainLooper();
    }
}
