/*
 * Robolectric tests for TaskDetailActivity and the hall's rows against the TestServer backend,
 * logged in as buyer01. A detail is opened either from createIntent with 2001 or from a hall row
 * click, whose started intent goes to the same open helper; both show task 202401010001. Receiving
 * runs through a chain of dialogs: bind an account when there is none, pick one in the
 * view_select_buyhao list, then a success dialog. awaitDialog waits for each of them by a view id
 * that only it holds, since they appear after requests answer. Results are checked on screen and
 * in the store, read under its lock.
 */
package com.zennovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;
import com.elnoro.backend.Store;
import com.zennovo.TestServer;
import com.zennovo.fragment.TaskOfAllView;
import com.zennovo.fragment.TaskOfWaitingView;
import com.zennovo.http.api.imp.TaskImpl;
import com.zennovo.http.api.param.ReceiveTaskParam;
import com.zennovo.model.Task;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.Const;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A hall task's detail, receiving it (from the detail and from a hall row), the SMS note, call and QQ. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    /**
     * Shared with the backend serving the activity; tests lock it to read or change it.
     */
    private Store store;

    @Before
    public void start() {
        store = TestServer.up().store();
        TestServer.loginAs("buyer01");
    }

    /** The login is kept in a static handle; a later test's app must start logged out. */
    @After
    public void logOut() {
        LoginUtil.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hallRowOpensDetailWithTaskAndPublisher() throws Exception {
        // A plain Activity hosts the tab view; the row's click starts the detail from it, and the
        // intent is read off the host's shadow.
        Activity host = Robolectric.setupActivity(Activity.class);
        // showMoreView builds the tab's view; list() waits until its first page has arrived.
        ListView list = list(new TaskOfAllView(host).showMoreView());
        row(list, 0).findViewById(R.id.layout_order).performClick();
        TaskDetailActivity detail = open(shadowOf(host).getNextStartedActivity());

        assertEquals("广告编号：202401010001", text(detail, R.id.tv_order_num));
        // Only the prefix is checked; the time itself is not fixed by the test.
        assertTrue(text(detail, R.id.tv_order_time).startsWith("发布时间："));
        assertEquals("等待接手人", text(detail, R.id.iv_order_state));
        assertEquals("1.00个", text(detail, R.id.tv_task_point));
        assertEquals("马上好评", text(detail, R.id.tv_task_praise));
        assertEquals("发布人：seller01", text(detail, R.id.tv_user_name));
        assertEquals("12.50元", text(detail, R.id.tv_price));
        assertEquals("地址：杭州", text(detail, R.id.tv_address));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_qq).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_call).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_handle).getVisibility());
        // layout_cancel_order carries this label and is the button the receive tests click.
        assertEquals("接手广告", text(detail, R.id.tv_cancel_order));
    }

    @Test
    public void receiveFromDetailBindsBuyerAccountThenTakesTask() throws Exception {
        // buyer01 has no buyer account in this test, so receiving first offers to bind one.
        TaskDetailActivity detail = open(TaskDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 2001));
        detail.findViewById(R.id.layout_cancel_order).performClick();
        click(awaitDialog(R.id.btn_ok), R.id.btn_ok);                      // view_nobuyhao: go and bind one
        // Waits for the bind dialog by its name field, which the offer dialog lacks.
        Dialog add = awaitDialog(R.id.et_name);
        ((EditText) add.findViewById(R.id.et_name)).setText("buyer01_tb");
        click(add, R.id.btn_ok);
        // The account just bound is the only entry, at index 0; confirming it sends the receive.
        choose(awaitDialog(R.id.lv_buyhao), 0);
        TestServer.await(() -> "已接手".equals(text(detail, R.id.iv_order_state)));

        // Once taken, the receive button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_handle).getVisibility());
        synchronized (store) {
            assertEquals("1", store.task("202401010001").start);
            // The receipt records both the member and the chosen account.
            assertEquals("buyer01", store.receipt("202401010001").myusername);
            assertEquals("buyer01_tb", store.receipt("202401010001").taobaohao);
        }
        // The latest dialog is now the success dialog; its OK starts MainActivity and finishes the
        // detail.
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);                // view_receivesuccess
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Extras are read by their first key rather than by name, so this holds only while the
        // intent has one extra and the bundle one entry.
        Bundle target = next.getBundleExtra(next.getExtras().keySet().iterator().next());
        assertEquals("RECEIVE", target.getString(target.keySet().iterator().next()));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void receiveFromHallRowMarksRowTaken() throws Exception {
        // The account exists beforehand, so no bind dialog appears and the pick dialog comes
        // first.
        store.addXinYu("buyer01", "buyer01_tb");
        Activity host = Robolectric.setupActivity(Activity.class);
        ListView list = list(new TaskOfWaitingView(host).showMoreView());
        row(list, 0).findViewById(R.id.layout_cancel_order).performClick();
        choose(awaitDialog(R.id.lv_buyhao), 0);
        // Waits on the row's Task in the adapter; positions start after the header views, so
        // getHeaderViewsCount() is row 0.
        TestServer.await(() -> "1".equals(((Task) list.getAdapter().getItem(list.getHeaderViewsCount())).start));

        // The latest dialog has OK but no account list, so the picker was replaced by the next
        // dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.lv_buyhao));
        synchronized (store) {
            assertEquals("buyer01", store.receipt("202401010001").myusername);
        }
    }

    @Test
    public void pastDailyCountOpensUpgradeDialog() throws Exception {
        synchronized (store) {
            store.addXinYu("buyer01", "buyer01_tb");
            // Three takes today on other tasks are enough for the backend to refuse a fourth with
            // the daily-limit dialog.
            for (String pid : new String[] {"202401010002", "202401010003", "202401010004"}) {
                store.receive(store.task(pid), "buyer01", "buyer01_tb", "127.0.0.1");
            }
        }
        TaskDetailActivity detail = open(TaskDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 2001));
        detail.findViewById(R.id.layout_cancel_order).performClick();
        choose(awaitDialog(R.id.lv_buyhao), 0);
        Dialog upgrade = awaitDialog(R.id.tv_msg);

        assertEquals("你今天接的任务数已经达到VIP等级规定每日可接任务的最大数！", ((TextView) upgrade.findViewById(R.id.tv_msg)).getText().toString());
        // OK on the limit dialog opens MemberUpgradeActivity.
        click(upgrade, R.id.btn_ok);
        assertEquals(MemberUpgradeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        synchronized (store) {
            // The refused receive left task 202401010001 untaken.
            assertEquals("0", store.task("202401010001").start);
        }
    }

    @Test
    public void backendRefusesOwnTaskAndTakenTask() throws Exception {
        // Both members have accounts, so the refusals below come from the task, not from a missing
        // account.
        store.addXinYu("seller01", "seller01_tb");
        store.addXinYu("buyer01", "buyer01_tb");
        synchronized (store) {
            // Marks the task taken with no receipt behind it.
            store.task("202401010002").start = "1";
        }
        // The publisher receiving its own task gets 1197; the next line gets 1196 for a task
        // already taken.
        assertEquals(1197, TestServer.call(() -> new TaskImpl().ReceiveTask(take("seller01", "202401010001", "seller01_tb"))).state);
        assertEquals(1196, TestServer.call(() -> new TaskImpl().ReceiveTask(take("buyer01", "202401010002", "buyer01_tb"))).state);
    }

    @Test
    public void smsNoteToPublisherIsPaidFromBalance() throws Exception {
        TaskDetailActivity detail = open(TaskDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 2001));
        detail.findViewById(R.id.layout_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.layout_reason2).performClick();
        // Picking reason2 fills the text field with a message naming the sender.
        assertTrue(((EditText) note.findViewById(R.id.edit_other_reason)).getText().toString().startsWith("会员名buyer01提示您，"));
        click(note, R.id.btn_ok);
        TestServer.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));

        // The balance is checked twice: LoginUtil's copy on the device and the member's cunkuan in
        // the store must agree.
        assertEquals("19.90", LoginUtil.getUserCunKuan(detail));
        synchronized (store) {
            Store.Note sent = store.notes.get(0);
            // The note uses the picked reason's template and goes to the publisher's mobile.
            assertEquals("note02", sent.templateId);
            assertEquals("seller01", sent.tousername);
            assertEquals("13800000001", sent.mobile);
            assertEquals(new BigDecimal("19.90"), store.member("buyer01").cunkuan);
        }
    }

    @Test
    public void smsNoteToOneselfIsRefusedByDialog() throws Exception {
        // Overrides the buyer01 login from start(), so the detail shows the logged-in member's own
        // task.
        TestServer.loginAs("seller01");
        TaskDetailActivity detail = open(TaskDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 2001));
        detail.findViewById(R.id.layout_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.layout_reason1).performClick();
        click(note, R.id.btn_ok);

        // Refused on the device before any request, so no await is needed and no note is stored.
        assertEquals("不能向自己发短信", ShadowToast.getTextOfLatestToast());
        assertTrue(store.notes.isEmpty());
    }

    @Test
    public void callAndQqStartTheirIntents() throws Exception {
        TaskDetailActivity detail = open(TaskDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 2001));
        // Call opens a popup window, not a dialog; it is found through the application's shadow.
        detail.findViewById(R.id.layout_call).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.call_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        // The QQ icon starts a VIEW intent on the mqqwpa scheme with the publisher's uin.
        detail.findViewById(R.id.iv_qq).performClick();
        Intent qq = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001&version=1", qq.getDataString());
    }

    // ---- helpers

    private static TaskDetailActivity open(Intent intent) throws Exception {
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        // Non-empty order number text marks the detail as loaded, as in ReceiveDetailTest.
        TestServer.await(() -> detail.findViewById(R.id.tv_order_num) != null && text(detail, R.id.tv_order_num).length() > 0);
        return detail;
    }

    /** The hall list of a tab view, once its first page arrived. */
    private static ListView list(View tab) throws Exception {
        // list_order appears only once the first page arrived.
        TestServer.await(() -> tab.findViewById(R.id.list_order) != null);
        return (ListView) tab.findViewById(R.id.list_order);
    }

    /** Row i of a list, as its adapter draws it. */
    private static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row, so its click listeners run
        // without the row being on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the latest dialog to be one holding the view id. */
    private static Dialog awaitDialog(int id) throws Exception {
        // isShowing and the id check keep an earlier or dismissed dialog from matching.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Picks buyer account i in the view_select_buyhao dialog and confirms. */
    private static void choose(Dialog dialog, int i) {
        ListView accounts = (ListView) dialog.findViewById(R.id.lv_buyhao);
        // The item id is passed as i rather than taken from the adapter; OK then confirms the
        // pick.
        accounts.performItemClick(accounts.getAdapter().getView(i, null, accounts), i, i);
        click(dialog, R.id.btn_ok);
    }

    private static ReceiveTaskParam take(String username, String pid, String taobaohao) {
        // Only member, task id and buyer account are set.
        ReceiveTaskParam p = new ReceiveTaskParam();
        p.username = username;
        p.taskid = pid;
        p.taobaohao = taobaohao;
        return p;
    }

    @Test
    public void loggedOutOpensLoginOnceAndLeavingLoginLeavesTheDetail() {
        LoginUtil.logout(RuntimeEnvironment.getApplication());
        // Same login check as ReceiveDetailTest, for the detail opened with 2001.
        TestServer.opensLoginOnceAndClosesWithoutIt(Robolectric.buildActivity(TaskDetailActivity.class,
                TaskDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 2001)).setup());
    }

    @Test
    public void offlineDetailDropsItsDialogAndRefreshLoadsItBackOnline() throws Exception {
        // Offline before building, so the first load fails and the refresh must load the detail.
        TestServer.network(false);
        TestServer.offlineThenRefreshLoads(Robolectric.buildActivity(TaskDetailActivity.class,
                TaskDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 2001)).setup().get());
    }

    @Test
    public void smsNoteFailingOnTheNetworkIsToasted() throws Exception {
        TaskDetailActivity detail = open(TaskDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 2001));
        Const.ZENNOVO_URL = "http://127.0.0.1:9/newproject/";      // nothing listens there: the note fails
        detail.findViewById(R.id.layout_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.layout_reason2).performClick();
        ShadowToast.reset();
        // reason2 passes the device's check, so the note is sent to the address nobody listens on.
        click(note, R.id.btn_ok);
        // The empty call queues behind the note's request; when it returns, idling the main looper
        // runs the failure handling.
        TestServer.call(() -> null);
        ShadowLooper.idleMainLooper();

        // One toast, and the dialog closes even though the send failed.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(note.isShowing());
    }
}
