/*
 * Exercises the publisher's side of tasks under Robolectric against the in-process TestServer.
 * Tests move tasks into chosen statuses through the shared Store, then open a status list or the
 * detail screen. They press an action and the 确定 button of its dialog, and poll with
 * TestServer.await until a toast or a row's changed start value shows the reply. The Store is then
 * checked under its lock to show that the server changed, not only the screen. The helpers read
 * rows through the adapters, skip header and footer views, and reach private fields such as the
 * send fragment and the pager's page views by reflection.
 */
package com.zennovo.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;
import com.elnoro.backend.Store;
import com.zennovo.TestServer;
import com.zennovo.adapter.ReceivePagerAdapter;
import com.zennovo.adapter.SendPageAdapter;
import com.zennovo.adapter.TaskPagerAdapter;
import com.zennovo.api.params.GetPayJieShouParam;
import com.zennovo.fragment.AdvertOfHadPayOfView;
import com.zennovo.fragment.AdvertOfHadReceivedOfView;
import com.zennovo.fragment.AdvertOfAllView;
import com.zennovo.fragment.SendFragment;
import com.zennovo.http.api.imp.TaskImpl;
import com.zennovo.model.MyAdvert;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.Const;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The publisher's tasks: the lists by status, a task's detail, and the publisher's actions from a
 * row or from the detail. seller01 published 0001 (waiting) and 0002 (asks to approve the taker);
 * buyer01 takes them here through the store, as the receiver's own actions would.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishedTasksTest {

    /**
     * Fixture tasks of seller01: T1 waits for a taker, and T2 asks the publisher to approve its
     * taker.
     */
    private static final String T1 = "202401010001";
    private static final String T2 = "202401010002";

    private Store store;

    @Before
    public void start() {
        store = TestServer.up().store();
        // Every test starts as seller01, so the screens load seller01's tasks. A test that
        // publishes logs in again to pick up the new balance.
        TestServer.loginAs("seller01");
    }

    /** The login is kept in a static handle; a later test's app must start logged out. */
    @After
    public void logOut() {
        LoginUtil.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachStatusTabListsItsTasksPagedAndRefreshed() throws Exception {
        // T2 sits at "1". The five new tasks get "2" to "5" through taken, and "-1" is set
        // directly because a cancelled task has no receiver.
        taken(T2, "1");
        for (String st : new String[] {"2", "3", "4", "5", "-1"}) {
            Store.Task t = new Store.Task();
            t.username = "seller01";
            // addTask must give t a pid, since taken uses t.pid on the next lines.
            store.addTask(t);
            if (st.equals("-1")) {
                t.start = st;
            } else {
                taken(t.pid, st);
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_bottom).findViewById(R.id.layout_order).performClick();
        // Idling the main looper lets the order tab's fragment attach before its view is read.
        ShadowLooper.idleMainLooper();
        View sent = sendFragment(main).getView();
        ViewPager pager = (ViewPager) sent.findViewById(R.id.vp_order);
        // Only three of the seven tasks show: the first page holds three, as the pull-to-refresh
        // check below also expects.
        assertEquals(asList("已取消", "完成", "已好评"), shown(pager));           // all, newest first

        // Each tab replaces the pager's adapter, and tap waits for that replacement so the rows
        // read belong to the new status.
        assertEquals(asList("等待接手人"), tap(pager, sent.findViewById(R.id.layout_wait)));
        assertEquals(asList("已接手"), tap(pager, sent.findViewById(R.id.layout_atoncereceive)));
        assertEquals(asList("已支付"), tap(pager, sent.findViewById(R.id.layout_delayreceive)));
        assertEquals(asList("已发货"), tap(pager, sent.findViewById(R.id.layout_privehight)));
        assertEquals(asList("已好评"), tap(pager, sent.findViewById(R.id.layout_pricelower)));
        assertEquals(asList("完成"), tap(pager, sent.findViewById(R.id.layout_price130)));

        Activity host = Robolectric.setupActivity(Activity.class);
        // The all-status view is built alone in a plain host, so drag can measure and lay out that
        // view directly.
        View all = new AdvertOfAllView(host).showMoreView();
        ListView list = list(all);
        assertTrue("a full page keeps the loading footer", TestServer.loadsMore(list));
        host.setContentView(all);
        // Each drag loads at most one further page asynchronously, so up to 40 are tried. The loop
        // stops once all seven rows are present (3 + 3 + 1).
        for (int i = 0; i < 40 && rows(list).size() < 7; i++) {
            drag(all, list, 280, 10);                                           // scroll to the end: next page
        }
        assertEquals(asList("已取消", "完成", "已好评", "已发货", "已支付", "等待接手人", "已接手"), rows(list));
        // Kept so the await can tell that the pull replaced the adapter; after it, only the first
        // page's three rows remain.
        ListAdapter before = list.getAdapter();
        drag(all, list, 10, 200);                                               // pull down: page 1 again
        TestServer.await(() -> list.getAdapter() != before);
        assertEquals(3, rows(list).size());
    }

    @Test
    public void rowOpensDetailWithReceiverAndTheButtonsItsStatusAllows() throws Exception {
        taken(T2, "1");
        // T2, taken to "1", is listed in the received view. Its layout_order opens the detail
        // through an intent, which open(next) then builds.
        Activity host = Robolectric.setupActivity(Activity.class);
        ListView list = list(new AdvertOfHadReceivedOfView(host).showMoreView());
        row(list, 0).findViewById(R.id.layout_order).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        MyAdvertDetailActivity detail = open(next);

        assertEquals("广告编号：" + T2, text(detail, R.id.tv_order_num));
        assertEquals("已接手", text(detail, R.id.iv_order_state));
        assertEquals("seller01", text(detail, R.id.tv_shop_name));
        // These are T2's fixture values; the confirm-review test pays the same 45.00 price and
        // 1.50 + 2 points to buyer01.
        assertEquals("45.00元", text(detail, R.id.tv_price));
        assertEquals("1.50+2个", text(detail, R.id.tv_task_point));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_ReceiveInfo).getVisibility());
        assertEquals("接手人：buyer01", text(detail, R.id.tv_user_name));
        assertEquals("地址：广州", text(detail, R.id.tv_address));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_qq).getVisibility());
        // A taken task at "1" offers approve, clear and extra time. The waiting T1 offers only
        // delete and refresh, and hides the receiver block.
        assertEquals(asList(R.id.layout_shenHe_receiver, R.id.layout_qingli_receiver, R.id.layout_jiashi), buttons(detail));

        assertEquals(asList(R.id.layout_del_advert, R.id.layout_shuaxin_advert), buttons(open(T1)));
        assertEquals(View.GONE, open(T1).findViewById(R.id.layout_ReceiveInfo).getVisibility());
    }

    @Test
    public void deleteFromRowRefundsWhatPublishingTook() throws Exception {
        // Publishing at 30 lowers seller01's 500.00 balance by the price, hence the 470.00 after
        // the new login. The delete must restore 500.00 both in the app's stored login and in the
        // store.
        Store.Task t = publish(30);
        TestServer.loginAs("seller01");                                         // the app's balance: 470.00
        Activity host = Robolectric.setupActivity(Activity.class);
        ListView list = list(new AdvertOfAllView(host).showMoreView());
        // The new task comes first in the all list, so row 0 is the one deleted.
        assertEquals(t.pid, item(list, 0).pid);
        confirm(row(list, 0), R.id.layout_del_advert);
        // item reads the adapter's own MyAdvert, so the wait ends once the row's model shows
        // cancelled ("-1"), before the toast is checked.
        TestServer.await(() -> "-1".equals(item(list, 0).start));

        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("500.00", LoginUtil.getUserCunKuan(host));
        assertEquals("100.00", LoginUtil.getUserFabudian(host));
        synchronized (store) {
            assertEquals("-1", t.start);
            assertEquals(new BigDecimal("500.00"), store.member("seller01").cunkuan);
        }
    }

    @Test
    public void refreshFromDetailPutsTaskAtTopOfHall() throws Exception {
        MyAdvertDetailActivity detail = open(T2);
        // Refresh needs no receiver. Afterwards its button hides, and store.hall(-1) must list T2
        // first.
        confirm(detail, R.id.layout_shuaxin_advert);
        TestServer.await(() -> "刷新成功！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.GONE, detail.findViewById(R.id.layout_shuaxin_advert).getVisibility());
        synchronized (store) {
            assertEquals(T2, store.hall(-1).get(0).pid);
        }
    }

    @Test
    public void approveFromDetailLetsReceiverPay() throws Exception {
        taken(T2, "1");
        MyAdvertDetailActivity detail = open(T2);
        confirm(detail, R.id.layout_shenHe_receiver);
        TestServer.await(() -> "审核成功！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.GONE, detail.findViewById(R.id.layout_shenHe_receiver).getVisibility());
        synchronized (store) {
            // Approval sets baohu2 to "2" while start stays "1", so the task does not move to paid
            // by being approved.
            assertEquals("2", store.task(T2).baohu2);
            assertEquals("1", store.task(T2).start);
        }
    }

    @Test
    public void clearFromRowPutsTaskBackToWaiting() throws Exception {
        // Both tasks are taken so the received list has two rows whose buttons differ: T2's row
        // shows approve and T1's does not.
        taken(T1, "1");
        taken(T2, "1");
        Activity host = Robolectric.setupActivity(Activity.class);
        ListView list = list(new AdvertOfHadReceivedOfView(host).showMoreView());
        View second = row(list, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.layout_shenHe_receiver).getVisibility());
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), second, list);   // 0002's row reused for 0001
        assertEquals(View.GONE, first.findViewById(R.id.layout_shenHe_receiver).getVisibility());
        // The clear is pressed on the recycled view, so it must act on T1, the task now bound to
        // it, and reset both T1 and its receipt to "0".
        confirm(first, R.id.layout_qingli_receiver);
        TestServer.await(() -> "0".equals(item(list, 0).start));

        assertEquals("清理买家成功！", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertEquals("0", store.task(T1).start);
            assertEquals("0", store.receipt(T1).start);
        }
    }

    @Test
    public void extraTimeFromDetailRestartsReceiveTime() throws Exception {
        Store.Receipt r = taken(T1, "1");
        synchronized (store) {
            // The receive time is moved 15 minutes back under the lock. After extra time it must
            // be within a minute of now, which shows the server restarted it.
            r.now -= 15 * 60_000L;
        }
        MyAdvertDetailActivity detail = open(T1);
        confirm(detail, R.id.layout_jiashi);
        TestServer.await(() -> "加时成功！".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(text(detail, R.id.tv_receive_time).startsWith("接手时间："));
        synchronized (store) {
            assertTrue(System.currentTimeMillis() - r.now < 60_000L);
        }
    }

    @Test
    public void shipFromRowMarksShipped() throws Exception {
        taken(T1, "2");
        Activity host = Robolectric.setupActivity(Activity.class);
        ListView list = list(new AdvertOfHadPayOfView(host).showMoreView());
        // Status "2" places T1 in the paid view, and shipping must set "3" both in the row's model
        // and in the store.
        confirm(row(list, 0), R.id.layout_fahou);
        TestServer.await(() -> "3".equals(item(list, 0).start));

        assertEquals("发货成功！", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertEquals("3", store.task(T1).start);
        }
    }

    @Test
    public void shippingUnpaidTaskOrAnothersTaskIsRefused() throws Exception {
        Store.Receipt r = taken(T1, "2");
        Activity host = Robolectric.setupActivity(Activity.class);
        ListView list = list(new AdvertOfHadPayOfView(host).showMoreView());
        store.setStatus(r, "1");                                                // the receiver cancelled the payment
        confirm(row(list, 0), R.id.layout_fahou);
        // The row still shows "2" because the list loaded before the change. The server answers
        // with a toast and leaves the store at "1".
        TestServer.await(() -> "广告状态已发生变化!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("2", item(list, 0).start);
        synchronized (store) {
            assertEquals("1", store.task(T1).start);
        }
        store.setStatus(r, "2");
        // With T1 back at "2", a direct FaHou call sent as buyer01, who is not the publisher, must
        // come back with state 1219.
        assertEquals(1219, TestServer.call(() -> new TaskImpl().FaHou(action("buyer01", T1))).state);
    }

    @Test
    public void confirmReviewFromDetailFinishesAndPaysReceiver() throws Exception {
        // Status "4" shows the confirm button. Confirming finishes the task ("5") and credits
        // buyer01 with T2's price and points.
        taken(T2, "4");
        MyAdvertDetailActivity detail = open(T2);
        confirm(detail, R.id.layout_ok);
        TestServer.await(() -> "确认好评成功！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("完成", text(detail, R.id.iv_order_state));
        synchronized (store) {
            assertEquals("5", store.task(T2).start);
            assertEquals(new BigDecimal("65.00"), store.member("buyer01").cunkuan);   // 20.00 + the price 45.00
            assertEquals(new BigDecimal("8.50"), store.member("buyer01").fabudian);   // 5 + points 1.50 + 2
        }
    }

    @Test
    public void replyLandsOnTheConfirmedRowThoughOthersWereBoundMeanwhile() throws Exception {
        taken(T1, "1");
        taken(T2, "1");
        Activity host = Robolectric.setupActivity(Activity.class);
        ListView list = list(new AdvertOfHadReceivedOfView(host).showMoreView());
        // The reply to the clear on row 0 must update row 0's model, even though row 1 was bound
        // by getView after the click and before the reply.
        confirm(row(list, 0), R.id.layout_qingli_receiver);
        row(list, 1);                                                           // 0002 is bound before the reply
        TestServer.await(() -> "清理买家成功！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("0", item(list, 0).start);
        assertEquals("1", item(list, 1).start);
    }

    @Test
    public void pagerPageThatCannotBeBuiltStaysEmpty() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        for (PagerAdapter pages : new PagerAdapter[] {new SendPageAdapter(host, null, "Other"),   // no such status page
                new ReceivePagerAdapter(host, null, "Other"), new TaskPagerAdapter(host, null, "Other")}) {
            ViewPager pager = new ViewPager(host);
            host.setContentView(pager);
            pager.setAdapter(pages);
            // Measuring and laying out the pager makes it ask the adapter for its pages. With
            // "Other", none is added and the child count stays 0.
            pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 480, 300);
            assertEquals(0, pager.getChildCount());
        }
    }

    // ---- helpers

    /** buyer01 takes the task and brings it to the status, as the receiver's actions would. */
    private Store.Receipt taken(String pid, String start) {
        synchronized (store) {
            // receive and setStatus run under one lock, so a server request never sees the task
            // taken but not yet at its status. The returned receipt lets tests change its status
            // or time later.
            Store.Receipt r = store.receive(store.task(pid), "buyer01", "buyer01_tb", "127.0.0.1");
            store.setStatus(r, start);
            return r;
        }
    }

    /** seller01 publishes a task at that price (the balance pays for it). */
    private Store.Task publish(int price) {
        synchronized (store) {
            Store.Task t = new Store.Task();
            t.price = new BigDecimal(price);
            t.shopkeeper = "好物小店";
            t.bei = "马上好评";
            // publish returns the task as stored; the delete test expects its pid first in the all
            // list.
            return store.publish(store.member("seller01"), t);
        }
    }

    private static MyAdvertDetailActivity open(String pid) throws Exception {
        return open(MyAdvertDetailActivity.createIntent(RuntimeEnvironment.getApplication(), pid));
    }

    private static MyAdvertDetailActivity open(Intent intent) throws Exception {
        MyAdvertDetailActivity detail = Robolectric.buildActivity(MyAdvertDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously, and a non-empty order number means the answer has been
        // bound.
        TestServer.await(() -> detail.findViewById(R.id.tv_order_num) != null && text(detail, R.id.tv_order_num).length() > 0);
        return detail;
    }

    /** The action buttons the detail shows, in layout order. */
    private static List<Integer> buttons(Activity detail) {
        List<Integer> out = new ArrayList<Integer>();
        // The ids are checked in a fixed order, so assertions compare exact lists of the visible
        // buttons.
        for (int id : new int[] {R.id.layout_del_advert, R.id.layout_shuaxin_advert, R.id.layout_shenHe_receiver,
                R.id.layout_qingli_receiver, R.id.layout_jiashi, R.id.layout_fahou, R.id.layout_ok}) {
            if (detail.findViewById(id).getVisibility() == View.VISIBLE) out.add(id);
        }
        return out;
    }

    /** Taps the action in the screen or row, then 确定 in its view_isexit dialog. */
    private static void confirm(Object where, int action) {
        // where is either an activity or a row view. The button must be visible, or the press
        // would test nothing.
        View button = where instanceof Activity ? ((Activity) where).findViewById(action) : ((View) where).findViewById(action);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The action opens a confirmation dialog. Pressing its btn_ok sends the request, which the
        // tests then wait for.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GetPayJieShouParam action(String username, String pid) {
        GetPayJieShouParam p = new GetPayJieShouParam();
        p.username = username;
        p.pid = pid;
        return p;
    }

    // ---- lists

    private static SendFragment sendFragment(MainActivity main) throws Exception {
        // MainActivity keeps the fragment in a private field, so it is found by field type; the
        // first such field found is returned.
        for (Field field : MainActivity.class.getDeclaredFields()) {
            if (field.getType() == SendFragment.class) {
                field.setAccessible(true);
                return (SendFragment) field.get(main);
            }
        }
        throw new AssertionError("no SendFragment");
    }

    private static List<String> tap(ViewPager pager, View tab) throws Exception {
        Object before = pager.getAdapter();
        tab.performClick();
        TestServer.await(() -> pager.getAdapter() != before);
        return shown(pager);
    }

    /** The status labels of the rows on the pager's page, once its first page arrived. */
    private static List<String> shown(ViewPager pager) throws Exception {
        // SendPageAdapter keeps its page views in a private array named views, and element 0 is
        // read as the page shown. Any other adapter type fails here.
        Field views = SendPageAdapter.class.getDeclaredField("views");
        views.setAccessible(true);
        View page = ((View[]) views.get(pager.getAdapter()))[0];
        return rows(list(page));
    }

    /** The list of a tab view, once its first page arrived. */
    private static ListView list(View tab) throws Exception {
        // Both the list and its adapter must exist, because the list can be present before the
        // first page's answer sets the adapter.
        TestServer.await(() -> tab.findViewById(R.id.list_order) != null
                && ((ListView) tab.findViewById(R.id.list_order)).getAdapter() != null);
        return (ListView) tab.findViewById(R.id.list_order);
    }

    /** The rows' status labels. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter rows = list.getAdapter();
        // Header and footer views are left out, so the loading footer of a full page is not read
        // as a row.
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_pay_state)).getText().toString());
        }
        return out;
    }

    private static MyAdvert item(ListView list, int i) {
        // The index is a data position; the header count is added to reach the adapter position.
        return (MyAdvert) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    /** Row i of a list, as its adapter draws it. */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** A finger drag over the list, then a layout and the looper: a pull or a scroll. */
    private static void drag(View root, View list, float fromY, float toY) throws Exception {
        // All events share one timestamp, and ten moves split the distance evenly: 280 to 10 steps
        // by 27 each. The root is then measured and laid out at 480 by 300, and the short sleep
        // and looper idle let the work posted by the gesture run.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 300);
        Thread.sleep(25);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loggedOutOpensLoginOnceAndLeavingLoginLeavesTheDetail() {
        // The before method logged in, so this test logs out first to take the logged-out path.
        LoginUtil.logout(RuntimeEnvironment.getApplication());
        TestServer.opensLoginOnceAndClosesWithoutIt(Robolectric.buildActivity(MyAdvertDetailActivity.class,
                MyAdvertDetailActivity.createIntent(RuntimeEnvironment.getApplication(), T1)).setup());
    }

    @Test
    public void offlineDetailDropsItsDialogAndRefreshLoadsItBackOnline() throws Exception {
        // The network is switched off before the detail is built, so its first load fails.
        TestServer.network(false);
        TestServer.offlineThenRefreshLoads(Robolectric.buildActivity(MyAdvertDetailActivity.class,
                MyAdvertDetailActivity.createIntent(RuntimeEnvironment.getApplication(), T1)).setup().get());
    }

    @Test
    public void smsNoteFailingOnTheNetworkIsToasted() throws Exception {
        taken(T1, "1");
        MyAdvertDetailActivity detail = open(T1);
        // The URL is changed only after the detail loaded, so the note request is the only one
        // that fails.
        Const.ZENNOVO_URL = "http://127.0.0.1:9/newproject/";      // nothing listens there: the note fails
        detail.findViewById(R.id.layout_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.layout_reason2).performClick();
        // Toasts are reset just before sending, so the count covers only the note's failure.
        ShadowToast.reset();
        note.findViewById(R.id.btn_ok).performClick();
        // The no-op call queues behind the note's request, and idling the looper delivers its
        // result, which must produce exactly one toast.
        TestServer.call(() -> null);
        ShadowLooper.idleMainLooper();

        assertEquals(1, ShadowToast.shownToastCount());
    }
}
