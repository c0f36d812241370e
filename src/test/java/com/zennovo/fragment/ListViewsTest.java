/*
 * Builds each paged list view of the three tabs by reflection on a bare Activity and checks what
 * its first load shows when no data comes back. Every class in VIEWS must have a public
 * constructor taking an Activity and a public showMoreView() that returns its View. One test cuts
 * the TestServer network; the other points the base URL at a closed port and restores it
 * afterwards.
 */
package com.zennovo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.TestServer;
import com.zennovo.util.Const;
import com.zennovo.util.MessageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Every paged list of the hall, received and published tabs, on a first load that gets no data. */
@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {

    /**
     * Hall lists first, then received, then published; a class added here must match the
     * constructor and showMoreView() that open() calls.
     */
    private static final Class<?>[] VIEWS = {
        TaskOfAllView.class, TaskOfWaitingView.class, TaskOfAtoncereceiveView.class, TaskOfDelayreceiveView.class,
        TaskOfPricehightView.class, TaskOfPricelowerView.class, TaskOfPrice130View.class, TaskOfPrice31100View.class,
        TaskOfPricon101View.class, TaskOfHomeWaitingView.class,
        ReceiveOfAllView.class, ReceiveWaitRecOfView.class, ReceiveWaitPayOfView.class, ReceiveWaitSendOfView.class,
        ReceiveWaitHaopinOfView.class, ReceiveWaitFinishOfView.class, ReceiveFinishedOfView.class,
        AdvertOfAllView.class, AdvertAllOfWaitView.class, AdvertOfHadReceivedOfView.class, AdvertOfHadPayOfView.class,
        AdvertOfHadSendOfView.class, AdvertOfHadHaopingOfView.class, AdvertOfHadFinishedOfView.class,
    };

    /** Offline, the first load shows the no-network message and closes its loading dialog. */
    @Test
    public void offlineFirstLoadShowsTheMessageAndClosesItsDialog() throws Exception {
        // A plain Activity is enough, since open() passes it to each view's constructor.
        Activity activity = Robolectric.setupActivity(Activity.class);
        TestServer.network(false);
        for (Class<?> type : VIEWS) {
            View view = open(type, activity);
            // The offline check runs right after showMoreView() returns, with no waiting, so each
            // view must close its dialog before returning.
            assertFalse(type.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            assertEquals(type.getSimpleName(), activity.getString(R.string.msg_unnetwork_connected), message(type, view));
        }
    }

    /** A first load that the server never answers (not a system error) shows the error, not an empty screen. */
    @Test
    public void unansweredFirstLoadShowsTheError() throws Exception {
        // The URL is a static read by later tests, so it is saved here and put back in finally.
        String base = Const.ZENNOVO_URL;
        Const.ZENNOVO_URL = "http://127.0.0.1:9/newproject/";                  // a closed port
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            for (Class<?> type : VIEWS) {
                View view = open(type, activity);
                // A failed connection is reported on another thread, so this waits for the dialog
                // to close before reading the message.
                TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals(type.getSimpleName(), MessageUtil.getErrorMsg(65537), message(type, view));
            }
        } finally {
            Const.ZENNOVO_URL = base;
        }
    }

    private static View open(Class<?> type, Activity activity) throws Exception {
        // Calls the Activity constructor by reflection; a class without it fails with
        // NoSuchMethodException.
        Object view = type.getConstructor(Activity.class).newInstance(activity);
        return (View) type.getMethod("showMoreView").invoke(view);
    }

    private static String message(Class<?> type, View view) {
        // The message view is searched in the whole tree that showMoreView() returned.
        TextView msg = (TextView) view.findViewById(R.id.tv_msg);
        assertNotNull(type.getSimpleName() + " shows nothing", msg);
        return msg.getText().toString();
    }
}
