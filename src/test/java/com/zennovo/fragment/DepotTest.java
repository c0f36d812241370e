/*
 * Drives the depot (template) list that each of the main screen's three bottom tabs opens, in a
 * Robolectric MainActivity logged in as seller01 against the in-process TestServer. The tests
 * check results on screen and also read and edit its Store. Each test first calls depot() or
 * failedDepot(), which opens a bottom tab and then its depot sub-tab, and waits for rows or a
 * message. depot() also sets the shared list field that pids(), row() and loadMore() read, so it
 * must run first. Confirm dialogs are answered through the latest dialog Robolectric recorded, and
 * results are checked both in the views and in the Store.
 */
package com.zennovo.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;
import com.elnoro.backend.Store;
import com.zennovo.TestServer;
import com.zennovo.activity.MainActivity;
import com.zennovo.adapter.DepotTasksAdapter;
import com.zennovo.api.params.Depot;
import com.zennovo.api.mgr.Result;
import com.zennovo.http.api.imp.UserImpl;
import com.zennovo.http.api.param.DeleteDepotTaskParam;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.Const;
import com.zennovo.util.MessageUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** seller01's depot: the templates of the tasks 0001 (12.50, 1 point) and 0002 (45.00, 3.5 points) it published. */
@RunWith(RobolectricTestRunner.class)
public class DepotTest {

    /**
     * Backend state shared with the server; the tests hold its monitor while they change it or
     * read several of its fields together.
     */
    private Store store;
    private MainActivity main;
    /**
     * The depot ListView of the tab depot() opened last; it is null until then, and pids(), row()
     * and loadMore() dereference it.
     */
    private ListView list;

    @Before
    public void start() {
        // The server and the login must be ready before the activity is built, because setup()
        // runs its whole start-up with them.
        store = TestServer.up().store();
        TestServer.loginAs("seller01");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The login is kept in a static handle; a later test's app must start logged out. */
    @After
    public void logOut() {
        LoginUtil.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void depotListedInHallReceivedAndPublishedTabs() throws Exception {
        assertEquals(asList("202401010001", "202401010002"), depot(R.id.layout_userinfo, TaskFragment.class));
        assertEquals(asList("202401010001", "202401010002"), depot(R.id.layout_kf, ReceiveFragment.class));
        assertEquals(asList("202401010001", "202401010002"), depot(R.id.layout_order, SendFragment.class));
        // row(0) reads the list of the tab opened last, the published one.
        assertEquals("1", text(row(0), R.id.tv_price));                     // deployments
        assertEquals("12.50", text(row(0), R.id.tv_has_deploy_count));      // price
    }

    @Test
    public void copyLinkFromRow() throws Exception {
        depot(R.id.layout_kf, ReceiveFragment.class);
        row(1).findViewById(R.id.layout_copyurl).performClick();

        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // row(1) is template 2002, so the clipboard holds that template's product link.
        assertEquals("http://item.example/p/2002", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void redeployPublishesTemplateAgain() throws Exception {
        depot(R.id.layout_kf, ReceiveFragment.class);
        // The old adapter is kept so the wait below can tell when the list has been rebuilt after
        // the redeploy.
        ListAdapter before = list.getAdapter();
        row(0).findViewById(R.id.layout_continue_deploy).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要继续发布这个任务吗？", text(ask.findViewById(R.id.tv_msg)));
        ask.findViewById(R.id.btn_ok).performClick();
        // The first item is checked to be a Depot because an adapter over an empty list still
        // returns a no-data item at position 0.
        TestServer.await(() -> list.getAdapter() != before && list.getAdapter().getItem(0) instanceof Depot);

        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        // Template 0001's deployment count goes from 1 to 2.
        assertEquals("2", text(row(0), R.id.tv_price));
        // The balance cached in the login prefs and the one in the Store must agree after the
        // redeploy.
        assertEquals("487.50", LoginUtil.getUserCunKuan(main));
        synchronized (store) {
            // The redeploy appends a new task, so it is the last one in store.tasks.
            Store.Task again = store.tasks.get(store.tasks.size() - 1);
            assertEquals("0", again.start);
            assertEquals("http://item.example/p/2001", again.proUrl);
            assertEquals(new BigDecimal("12.50"), again.price);
            // Template 2001 now refers to the pid of the newly published task.
            assertEquals(again.pid, store.depot(2001).pid);
            assertEquals(new BigDecimal("487.50"), store.member("seller01").cunkuan);
            assertEquals(new BigDecimal("99.00"), store.member("seller01").fabudian);
            // A redeploy reuses the template instead of adding one, so seller01 still has two.
            assertEquals(2, store.depots("seller01").size());
        }
    }

    @Test
    public void deleteFromRowAfterLoadingMore() throws Exception {
        // Four templates with a page size of 3: the first page shows 3, and only a load-more
        // brings the fourth.
        twoOlderTemplates();
        assertEquals(3, depot(R.id.layout_order, SendFragment.class).size());
        loadMore(() -> pids().size() == 4);
        // Row 1 is template 0002; the asserts below expect 0001 to stay at the top.
        row(1).findViewById(R.id.layout_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));

        TestServer.await(() -> pids().size() == 3);                            // the list from its first page again
        assertEquals("202401010001", pids().get(0));
        assertNull(store.depot(2002));
        assertEquals("0", store.task("202401010002").start);                 // the task itself stays
    }

    @Test
    public void longPressDeletesInReceivedTab() throws Exception {
        depot(R.id.layout_kf, ReceiveFragment.class);
        // The long-press listener is called directly with position 0 and id 0 instead of
        // simulating a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // This path asks through a standard AlertDialog, unlike the row buttons, which use a
        // dialog with tv_msg and btn_ok.
        assertEquals("是否确定删除？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> "删除数据成功!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(asList("202401010002"), pids());
        assertNull(store.depot(2001));
    }

    /** Offline, or with no answer from the server, each tab's depot says why and closes its dialog. */
    @Test
    public void depotWithoutAnAnswerSaysWhy() throws Exception {
        // The same three tabs are checked twice: first with no network at all, then with a
        // connection that fails.
        TestServer.network(false);
        assertEquals(main.getString(R.string.msg_unnetwork_connected), failedDepot(R.id.layout_userinfo, TaskFragment.class));
        assertEquals(main.getString(R.string.msg_unnetwork_connected), failedDepot(R.id.layout_kf, ReceiveFragment.class));
        assertEquals(main.getString(R.string.msg_unnetwork_connected), failedDepot(R.id.layout_order, SendFragment.class));
        TestServer.network(true);
        Const.ZENNOVO_URL = "http://127.0.0.1:9/newproject/";                  // a closed port
        // A failed connection shows the MessageUtil text for code 65537.
        assertEquals(MessageUtil.getErrorMsg(65537), failedDepot(R.id.layout_userinfo, TaskFragment.class));
        assertEquals(MessageUtil.getErrorMsg(65537), failedDepot(R.id.layout_kf, ReceiveFragment.class));
        assertEquals(MessageUtil.getErrorMsg(65537), failedDepot(R.id.layout_order, SendFragment.class));
    }

    /** An offline load-more ends and keeps the page: the next one, online, brings the fourth row. */
    @Test
    public void offlineLoadMoreKeepsThePage() throws Exception {
        twoOlderTemplates();
        int[] tabs = {R.id.layout_userinfo, R.id.layout_kf, R.id.layout_order};
        Class<?>[] types = {TaskFragment.class, ReceiveFragment.class, SendFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // The tab is reopened for each fragment type, so list is reset to that tab's ListView.
            assertEquals(3, depot(tabs[i], types[i].asSubclass(Fragment.class)).size());
            TestServer.network(false);
            // With the toast cleared by loadMore, any toast marks the end of the failed attempt;
            // the page must still hold 3 rows for the next step.
            loadMore(() -> ShadowToast.getTextOfLatestToast() != null);
            TestServer.network(true);
            loadMore(() -> pids().size() == 4);
        }
    }

    @Test
    public void backendRefusesAnotherMembersRow() throws Exception {
        // Calls the backend directly, with buyer01 asking to delete seller01's template 2001.
        DeleteDepotTaskParam p = new DeleteDepotTaskParam();
        p.id = 2001;
        p.username = "buyer01";
        Result<Boolean> refused = TestServer.call(() -> new UserImpl().deleteDepotTask(p));
        // State 1255 and a false body are the refusal; the Store keeps both templates.
        assertEquals(1255, refused.state);
        assertEquals(Boolean.FALSE, refused.body);
        assertEquals(2, store.depots("seller01").size());
    }

    @Test
    public void rowsArrivingAfterAnEmptyListReuseItsNoDataRow() throws Exception {
        depot(R.id.layout_kf, ReceiveFragment.class);
        List<Depot> rows = new ArrayList<Depot>();
        // The adapter starts over an empty list, so getView(0) returns its no-data row.
        DepotTasksAdapter adapter = new DepotTasksAdapter(main, rows, null, null, null);
        View noData = adapter.getView(0, null, list);
        // The row is added to the same list the adapter holds, so the next getView sees it without
        // a new adapter.
        rows.add((Depot) list.getAdapter().getItem(0));
        assertEquals("202401010001", text(adapter.getView(0, noData, list), R.id.tv_code));   // the list recycles the no-data row
    }

    @Test
    public void deleteFromRowThatNeverReachesServerKeepsRow() throws Exception {
        depot(R.id.layout_order, SendFragment.class);
        row(0).findViewById(R.id.layout_delete).performClick();
        // The URL is changed only after the list has loaded, so only the confirmed delete hits the
        // failing connection.
        Const.ZENNOVO_URL = "http://127.0.0.1:9/newproject/";                  // the connection fails
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestServer.call(() -> null);                                          // queued behind the delete
        // Delivers the failure callback posted to the main thread before the rows are checked.
        ShadowLooper.idleMainLooper();

        // The failed delete leaves both rows on screen and the template in the Store.
        assertEquals(asList("202401010001", "202401010002"), pids());
        assertNotNull(store.depot(2001));
    }

    // ---- helpers

    private void twoOlderTemplates() {
        // Publishes while holding the store's monitor, the same lock the other Store accesses in
        // these tests take.
        synchronized (store) {
            for (String url : new String[] {"http://item.example/p/8", "http://item.example/p/9"}) {
                Store.Task t = new Store.Task();
                t.price = new BigDecimal("5.00");
                t.proUrl = url;
                // 24 × 3,600,000 ms is one day, so these two sort as older than the seeded
                // templates.
                t.now = System.currentTimeMillis() - 24 * 3_600_000L;    // older than the seed's
                store.publish(store.member("seller01"), t);
            }
        }
    }

    /** Scrolls the list from its top to its end until done holds. */
    private void loadMore(Callable<Boolean> done) throws Exception {
        // Clears the last toast so a done condition on toasts sees only this attempt's toast.
        ShadowToast.reset();
        // Back to the top so each drag scrolls down to the list's end again and triggers a load.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        // At most 20 drags; the 25 ms sleep lets the background request answer, and idling the
        // main looper runs the callbacks it posted.
        for (int i = 0; i < 20 && !done.call(); i++) {
            TestServer.drag(list, 280, 10);
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Covers an answer that arrives after the loop has stopped dragging.
        TestServer.await(done);
    }

    /** Opens a bottom tab, then its depot tab, which gets no rows; the message it shows. */
    private String failedDepot(int bottomTab, Class<? extends Fragment> type) throws Exception {
        main.findViewById(R.id.layout_bottom).findViewById(bottomTab).performClick();
        ShadowLooper.idleMainLooper();
        View tab = TestServer.fragment(main, type).getView();
        tab.findViewById(R.id.layout_task_depot).performClick();
        // Waits for the loading dialog to close, which the failed load does after showing its
        // message.
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The message view is looked up inside layout_parent; a missing view fails with the
        // fragment's name.
        TextView msg = (TextView) tab.findViewById(R.id.layout_parent).findViewById(R.id.tv_msg);
        assertNotNull(type.getSimpleName() + " shows nothing", msg);
        return text(msg);
    }


    /** Opens a bottom tab, then its depot tab; the pids of the depot rows. */
    private List<String> depot(int bottomTab, Class<? extends Fragment> type) throws Exception {
        main.findViewById(R.id.layout_bottom).findViewById(bottomTab).performClick();
        ShadowLooper.idleMainLooper();
        View tab = TestServer.fragment(main, type).getView();
        // The list is stored before the click so the wait below and the later helpers use this
        // tab's list.
        list = (ListView) tab.findViewById(R.id.layout_list).findViewById(R.id.list_order);
        tab.findViewById(R.id.layout_task_depot).performClick();
        // Waits until a Depot row has arrived, not merely an adapter, since a no-data item can
        // come first.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItem(0) instanceof Depot);
        return pids();
    }

    private List<String> pids() {
        List<String> out = new ArrayList<String>();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only Depot items are counted, so no-data or footer items don't appear among the
            // pids.
            if (rows.getItem(i) instanceof Depot) out.add(((Depot) rows.getItem(i)).getPid());
        }
        return out;
    }

    private View row(int i) {
        // Binds a fresh row with no convertView each time, so clicks act on a newly bound view
        // with the current item.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns Robolectric's shadow of the dialog, which exposes the message it was built with.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
