/*
 * Checks buyer01's list of taken tasks under the layout_kf bottom tab. start() seeds the Store
 * with a fifth task and has buyer01 take tasks 0001 to 0005, giving each take the status that
 * matches its number. Each filter button installs a new adapter once its first page arrives, so
 * tap() records the old adapter and waits for a different one. shown() reads only MyReceiveAdvert
 * items and trims pids to their last four characters. The tests check row text, toasts, started
 * intents and the Store.
 */
package com.zennovo.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;
import com.elnoro.backend.Store;
import com.zennovo.TestServer;
import com.zennovo.activity.MainActivity;
import com.zennovo.activity.ReceiveDetailActivity;
import com.zennovo.adapter.MyReceiveAdapter;
import com.zennovo.model.MyReceiveAdvert;
import com.zennovo.sharedpreferences.LoginUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** "我接手的" (tab layout_kf): buyer01's takes of tasks 0001..0005 in statuses 1..5, taken in that order. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveListTest {

    private Store store;
    /**
     * Kept so the restart test can drive the activity's lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View tab;

    @Before
    public void start() throws Exception {
        store = TestServer.up().store();
        synchronized (store) {
            Store.Task fifth = new Store.Task();
            fifth.pid = "202401010005";
            fifth.username = "seller02";
            fifth.price = new BigDecimal("9.90");
            fifth.bei = "马上好评";
            store.addTask(fifth);
            // buyer01's account binding must exist before receive() below is given it.
            store.addXinYu("buyer01", "buyer01_tb");
            for (int i = 1; i <= 5; i++) {
                // The pid is built by appending one digit, so this loop only works for 1 to 9.
                Store.Receipt r = store.receive(store.task("20240101000" + i), "buyer01", "buyer01_tb", "127.0.0.1");
                // Take i gets status i, so take 0001 has status 1 and take 0005 has status 5.
                store.setStatus(r, "" + i);
            }
        }
        TestServer.loginAs("buyer01");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The tab is opened before every test, so tab is ready for the helpers.
        main.findViewById(R.id.layout_bottom).findViewById(R.id.layout_kf).performClick();
        ShadowLooper.idleMainLooper();
        tab = TestServer.fragment(main, ReceiveFragment.class).getView();
    }

    /** The login is kept in a static handle; a later test's app must start logged out. */
    @After
    public void logOut() {
        LoginUtil.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachStatusTabListsItsTakes() throws Exception {
        assertEquals(asList("0005", "0004", "0003"), shown());                    // all, newest first, a page of 3
        assertEquals(asList("0004", "0003", "0002"), tap(R.id.layout_wait));      // in progress: 1..4
        assertEquals(asList("0001"), tap(R.id.layout_atoncereceive));
        assertEquals(asList("0002"), tap(R.id.layout_delayreceive));
        assertEquals(asList("0003"), tap(R.id.layout_privehight));
        assertEquals(asList("0004"), tap(R.id.layout_pricelower));
        assertEquals(asList("0005"), tap(R.id.layout_price130));
        // The last tap left take 0005 with status 5, and its row shows that status's text.
        assertEquals("完成", status(row(0)));
    }

    @Test
    public void scrollingToEndLoadsNextPage() throws Exception {
        assertEquals(3, shown().size());
        // A full page of 3 keeps the loading footer, which is what lets dragging trigger the next
        // page.
        assertTrue("a full page keeps the loading footer", TestServer.loadsMore(list()));
        // Drags until a second page arrives or 20 tries pass; the await below covers an answer
        // that comes later.
        for (int i = 0; i < 20 && shown().size() == 3; i++) {
            TestServer.drag(list(), 280, 10);
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        TestServer.await(() -> shown().size() == 5);
        assertEquals(asList("0005", "0004", "0003", "0002", "0001"), shown());
    }

    @Test
    public void rowOpensDetailAndPaysInPlace() throws Exception {
        // Only take 0001 has status 1, so it is row 0.
        tap(R.id.layout_atoncereceive);
        View row = row(0);
        assertEquals("已接手", status(row));
        row.findViewById(R.id.layout_pay_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> "已支付".equals(status(row(0))));

        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        // After paying, the same row offers the cancel-pay button.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.layout_cancel_pay).getVisibility());
        synchronized (store) {
            // Paying sets the task's status in the Store to 2.
            assertEquals("2", store.task("202401010001").start);
        }

        // Clicking the row's body starts ReceiveDetailActivity.
        row(0).findViewById(R.id.layout_order).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiveDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Back on the screen after a filter was picked, the All tab it highlights lists all the takes again. */
    @Test
    public void restartListsTheAllTabItHighlights() throws Exception {
        assertEquals(asList("0001"), tap(R.id.layout_atoncereceive));
        ListAdapter before = adapter();
        // A full stop-and-restart cycle makes the tab reload, with a new adapter, the All list it
        // highlights.
        controller.pause().stop().restart().start().resume();
        TestServer.await(() -> adapter() != null && adapter() != before);
        assertEquals(asList("0005", "0004", "0003"), shown());
    }

    @Test
    public void takesArrivingAfterAnEmptyListReuseItsNoDataRow() throws Exception {
        assertEquals("0005", shown().get(0));
        List<MyReceiveAdvert> rows = new ArrayList<MyReceiveAdvert>();
        MyReceiveAdapter adapter = new MyReceiveAdapter(main, rows, 1);
        View noData = adapter.getView(0, null, list());
        rows.add((MyReceiveAdvert) adapter().getItem(0));
        View row = adapter.getView(0, noData, list());                            // the list recycles the no-data row
        assertEquals("202401010005", ((TextView) row.findViewById(R.id.tv_code)).getText().toString());
    }

    @Test
    public void replyLandsOnTheConfirmedRowThoughOthersWereBoundMeanwhile() throws Exception {
        synchronized (store) {
            // Moving 0003 to status 2 means rows 1 and 2 (0003 and 0002) both offer cancel-pay, so
            // the reply's target can be told apart.
            store.setStatus(store.receipt("202401010003"), "2");
        }
        assertEquals(asList("0004", "0003", "0002"), tap(R.id.layout_wait));
        row(2).findViewById(R.id.layout_cancel_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        row(1);                                                                   // 0003 is bound before the reply
        TestServer.await(() -> "返回未支付成功！".equals(ShadowToast.getTextOfLatestToast()));

        // Only the confirmed row, 0002, goes back to status 1; 0003, bound last, keeps status 2.
        assertEquals("1", ((MyReceiveAdvert) adapter().getItem(2)).start);
        assertEquals("2", ((MyReceiveAdvert) adapter().getItem(1)).start);
    }

    // ---- helpers


    private List<String> tap(int id) throws Exception {
        ListAdapter before = adapter();
        tab.findViewById(id).performClick();
        TestServer.await(() -> adapter() != null && adapter() != before);
        return shown();
    }

    /** The pid tails of the rows on the pager's page, once its first page arrived. */
    private List<String> shown() throws Exception {
        // The list's adapter only appears once the first page has loaded.
        TestServer.await(() -> adapter() != null);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter().getCount(); i++) {
            // substring(8) keeps the last four characters of each twelve-character pid.
            if (adapter().getItem(i) instanceof MyReceiveAdvert) out.add(((MyReceiveAdvert) adapter().getItem(i)).pid.substring(8));
        }
        return out;
    }

    private ListView list() {
        return (ListView) tab.findViewById(R.id.vp_order).findViewById(R.id.list_order);
    }

    private ListAdapter adapter() {
        // Returns null while the list or its adapter isn't there yet, so the waits can poll
        // without failing.
        return list() == null ? null : list().getAdapter();
    }

    private View row(int i) {
        // A fresh row with no convertView, so its views reflect the item's current fields.
        return adapter().getView(i, null, list());
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_pay_state)).getText().toString();
    }
}
