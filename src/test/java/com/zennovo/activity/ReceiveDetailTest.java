/*
 * Robolectric tests drive ReceiveDetailActivity against the in-process TestServer backend for one
 * take that buyer01 holds on task PID. Before each test the backend starts, buyer01 gets a buyer
 * account and a receipt under the store's lock, and buyer01 is logged in. Most tests click a
 * button and a dialog's OK, wait with TestServer.await for the screen to change, then check
 * toasts, view visibility and the task's start status read back from the store. Backend refusals
 * are checked through TaskImpl calls in act, with no screen involved.
 */
package com.zennovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoro.R;
import com.elnoro.backend.Store;
import com.zennovo.TestServer;
import com.zennovo.api.params.GetPayJieShouParam;
import com.zennovo.http.api.imp.TaskImpl;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.Const;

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

/** A task buyer01 took from seller01 (0001, praise at once, no approval), by its status: pay, cancel, quit, praise, copy the link. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveDetailTest {

    /**
     * Task id that every test opens and checks; store.task(PID) is dereferenced without a null
     * check, so the store must already hold this task.
     */
    private static final String PID = "202401010001";

    private Store store;
    /**
     * Receipt made in start(); tests change its status or its now field to move the take forward
     * or back in time.
     */
    private Store.Receipt take;

    @Before
    public void start() {
        store = TestServer.up().store();
        // The store is locked while changed or read, since the backend answering the activity's
        // requests works on this same object.
        synchronized (store) {
            store.addXinYu("buyer01", "buyer01_tb");
            // The new take leaves the task's start at "1", which the screen shows as 已接手; later
            // tests come back to that value.
            take = store.receive(store.task(PID), "buyer01", "buyer01_tb", "127.0.0.1");
        }
        // Logged in before any test calls open(), so the activity's first request already goes out
        // as buyer01.
        TestServer.loginAs("buyer01");
    }

    /** The login is kept in a static handle; a later test's app must start logged out. */
    @After
    public void logOut() {
        LoginUtil.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void detailShowsTakeWithPublisherAndPayWindow() throws Exception {
        // open() returns only once the order number is filled, so every field below has been bound
        // from the answer.
        ReceiveDetailActivity detail = open();

        assertEquals("广告编号：" + PID, text(detail, R.id.tv_order_num));
        assertEquals("已接手", text(detail, R.id.iv_order_state));
        assertEquals("发 布 人：seller01", text(detail, R.id.tv_user_name));
        assertEquals("12.50元", text(detail, R.id.tv_price));
        assertEquals("1.00个", text(detail, R.id.tv_task_point));
        assertEquals("地址：杭州", text(detail, R.id.tv_address));
        // With start "1", pay and quit show and cancel-pay is hidden; payThenCancelPayment checks
        // the swap after paying.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_call).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_tip_pay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_pay_order).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_exit_order).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_cancel_pay).getVisibility());
    }

    @Test
    public void payThenCancelPayment() throws Exception {
        ReceiveDetailActivity detail = open();
        // Pay asks first; only the dialog's OK sends the request, and its answer arrives later,
        // hence the await on the state label.
        detail.findViewById(R.id.layout_pay_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> "已支付".equals(text(detail, R.id.iv_order_state)));

        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_pay_order).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_cancel_pay).getVisibility());
        // Read from the store, so this checks the backend moved the task to "2", not only the
        // screen.
        assertEquals("2", status());

        // Cancel-pay opens its own confirmation dialog, checked by its message before OK is
        // clicked.
        detail.findViewById(R.id.layout_cancel_pay).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消支付吗？", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        ask.findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> "已接手".equals(text(detail, R.id.iv_order_state)));

        assertEquals("返回未支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_pay_order).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_exit_order).getVisibility());
        // Cancelling returns the task to "1", the same value as right after the take.
        assertEquals("1", status());
    }

    @Test
    public void payRefusedOnceStatusMovedOn() throws Exception {
        ReceiveDetailActivity detail = open();
        // The status moves after the detail has loaded, so the screen still offers pay while the
        // backend no longer accepts it.
        synchronized (store) {
            store.setStatus(take, "2");                       // paid meanwhile (another device)
        }
        detail.findViewById(R.id.layout_pay_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Awaits the toast, because after the refusal nothing on the screen changes.
        TestServer.await(() -> "广告状态已发生变化!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("已接手", text(detail, R.id.iv_order_state));
        assertEquals("2", status());
    }

    @Test
    public void quitSendsTaskBackToHall() throws Exception {
        synchronized (store) {
            // Set before open() so the detail loads with this value; the quit below must reset it.
            store.task(PID).baohu2 = "2";                     // the publisher approved this taker
        }
        ReceiveDetailActivity detail = open();
        detail.findViewById(R.id.layout_exit_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // A successful quit finishes the detail, so isFinishing is the signal that the answer was
        // handled.
        TestServer.await(detail::isFinishing);

        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            // The quit resets both the task's start and the receipt's start to "0".
            assertEquals("0", status());
            assertEquals("0", take.start);
            // hall(0) is the hall's first page; the quit task is back at its head.
            assertEquals(PID, store.hall(0).get(0).pid);
            assertEquals("1", store.task(PID).baohu2);          // the next taker needs approving again
        }
    }

    @Test
    public void goodReviewOnceShipped() throws Exception {
        synchronized (store) {
            // Set before open(); at "3" the quit button is hidden, as the next assert checks
            // before reviewing.
            store.setStatus(take, "3");                       // the publisher shipped
        }
        ReceiveDetailActivity detail = open();
        assertEquals(View.GONE, detail.findViewById(R.id.layout_exit_order).getVisibility());
        detail.findViewById(R.id.layout_comment).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定已收到货并给出好评吗？", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        ask.findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> "已好评".equals(text(detail, R.id.iv_order_state)));

        assertEquals("好评成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_comment).getVisibility());
        // The review moves the task to "4" and hides the review button.
        assertEquals("4", status());
    }

    @Test
    public void copyPutsProductLinkOnClipboard() throws Exception {
        ReceiveDetailActivity detail = open();
        // Copying sends no request, so the toast and clipboard are set within the click and no
        // await is needed.
        detail.findViewById(R.id.tv_copy).performClick();

        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link comes from the task data the detail loaded.
        assertEquals("http://item.example/p/2001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void backendKeepsTakersAndWaits() throws Exception {
        // A second take on another task, so its status can change without touching take.
        Store.Receipt other = store.receive(store.task("202401010002"), "buyer01", "buyer01_tb", "127.0.0.1");
        assertEquals(1219, act("pay", "buyer01", "202401010002"));              // the publisher must approve first
        store.setStatus(other, "3");
        assertEquals(1224, act("haoPing", "buyer01", "202401010002"));          // a day after the take
        synchronized (store) {
            // now is moved back 20 * 60,000 = 1,200,000 ms, twenty minutes, leaving the status at
            // "1"; each call below is refused and none of them changes the status.
            take.now -= 20 * 60_000L;
        }
        assertEquals(1220, act("pay", "buyer01", PID));                         // the pay window is over
        assertEquals(1222, act("exitTask", "seller02", PID));                   // not the taker
        assertEquals(1225, act("cancelPay", "buyer01", PID));                   // not paid
        // All refused calls left the task where the take put it.
        assertEquals("1", status());
    }

    @Test
    public void smsNoteNeedsAPickedReasonNotJustTypedText() throws Exception {
        ReceiveDetailActivity detail = open();
        detail.findViewById(R.id.layout_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        // Text typed into the free field alone does not count as a picked reason.
        EditText text = (EditText) note.findViewById(R.id.edit_other_reason);
        text.setText("请尽快发货");
        note.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择短信内容", ShadowToast.getTextOfLatestToast());

        note.findViewById(R.id.layout_reason1).performClick();
        // Two clicks toggle reason1 on and off, so nothing is picked when OK is clicked again.
        note.findViewById(R.id.layout_reason1).performClick();                 // picked, then deselected
        text.setText("请尽快发货");
        // Cleared so the next assert sees a new toast, not the first refusal.
        ShadowToast.reset();
        note.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择短信内容", ShadowToast.getTextOfLatestToast());
        assertTrue(note.isShowing());
        synchronized (store) {
            // The dialog stays open and no note reached the backend.
            assertTrue(store.notes.isEmpty());
        }
    }

    // ---- helpers

    private static ReceiveDetailActivity open() throws Exception {
        // setup() runs the activity through create, start and resume; the intent carries only PID.
        ReceiveDetailActivity detail = Robolectric.buildActivity(ReceiveDetailActivity.class,
                ReceiveDetailActivity.createIntent(RuntimeEnvironment.getApplication(), PID)).setup().get();
        // The order number is filled only once the detail's request answers, so non-empty text
        // marks the page as loaded; the null check covers a content view not set yet.
        TestServer.await(() -> detail.findViewById(R.id.tv_order_num) != null && text(detail, R.id.tv_order_num).length() > 0);
        return detail;
    }

    /**
     * Reads the task's start, not the receipt's, under the store's lock.
     */
    private String status() {
        synchronized (store) {
            return store.task(PID).start;
        }
    }

    /**
     * All four calls share one GetPayJieShouParam with only pid and username set and return the
     * reply's state code; any action name other than the first three falls through to HaoPing.
     */
    private static int act(String action, String username, String pid) throws Exception {
        GetPayJieShouParam p = new GetPayJieShouParam();
        p.pid = pid;
        p.username = username;
        TaskImpl api = new TaskImpl();
        switch (action) {
            case "pay": return TestServer.call(() -> api.Pay(p)).state;
            case "cancelPay": return TestServer.call(() -> api.CancelPay(p)).state;
            case "exitTask": return TestServer.call(() -> api.ExitTask(p)).state;
            default: return TestServer.call(() -> api.HaoPing(p)).state;
        }
    }

    private static String text(ReceiveDetailActivity activity, int id) {
        // Casts without checking, so an id missing from the screen throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutOpensLoginOnceAndLeavingLoginLeavesTheDetail() {
        // Logged out before the activity is built, so it starts with no login; TestServer checks
        // that login opens once and that leaving it closes the detail.
        LoginUtil.logout(RuntimeEnvironment.getApplication());
        TestServer.opensLoginOnceAndClosesWithoutIt(Robolectric.buildActivity(ReceiveDetailActivity.class,
                ReceiveDetailActivity.createIntent(RuntimeEnvironment.getApplication(), PID)).setup());
    }

    @Test
    public void offlineDetailDropsItsDialogAndRefreshLoadsItBackOnline() throws Exception {
        // Network is off before the activity is built, so its first load fails.
        TestServer.network(false);
        TestServer.offlineThenRefreshLoads(Robolectric.buildActivity(ReceiveDetailActivity.class,
                ReceiveDetailActivity.createIntent(RuntimeEnvironment.getApplication(), PID)).setup().get());
    }

    @Test
    public void smsNoteFailingOnTheNetworkIsToasted() throws Exception {
        ReceiveDetailActivity detail = open();
        Const.ZENNOVO_URL = "http://127.0.0.1:9/newproject/";      // nothing listens there: the note fails
        detail.findViewById(R.id.layout_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        // reason2 is picked, so the note passes the check on the device and is sent.
        note.findViewById(R.id.layout_reason2).performClick();
        // Cleared so shownToastCount counts only toasts from this send.
        ShadowToast.reset();
        note.findViewById(R.id.btn_ok).performClick();
        // An empty call queues behind the note's request, so it returns after that request has
        // ended; idling the main looper then runs the failure handling.
        TestServer.call(() -> null);
        ShadowLooper.idleMainLooper();

        // Exactly one toast, and the dialog is dismissed even though sending failed.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(note.isShowing());
    }
}
