/*
 * Opens the task publishing screen as a logged-in seller by the path a user takes, through
 * MainActivity's bottom tab and its publish button. It then fills the form and checks what the
 * backend stores and charges. start() returns only after both of seller01's shop keepers have
 * loaded as radio buttons, since the tests pick one of them. Balance and points are read from the
 * store under its lock, and the hall list is read through TaskOfAllView to see the new task as
 * other users would.
 */
package com.zennovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elnoro.R;
import com.elnoro.backend.Store;
import com.zennovo.TestServer;
import com.zennovo.components.MyRadioButton;
import com.zennovo.fragment.TaskOfAllView;
import com.zennovo.model.Task;
import com.zennovo.sharedpreferences.LoginUtil;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Publishing a task from the hall's fabugaunggao as seller01 (balance 500, points 100, VIP3, two shop keepers). */
@RunWith(RobolectricTestRunner.class)
public class AddZhongxinTaskTest {

    private Store store;
    private AddZhongxinTaskActivity publish;

    @Before
    public void start() throws Exception {
        store = TestServer.up().store();
        TestServer.loginAs("seller01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_bottom).findViewById(R.id.layout_userinfo).performClick();
        // Lets the tab's fragment transaction run so the publish button exists before it is
        // clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.fabugaunggao).performClick();
        // Built from the intent MainActivity sent, so whatever extras it passes reach the publish
        // screen.
        publish = Robolectric.buildActivity(AddZhongxinTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        LinearLayout keepers = (LinearLayout) publish.findViewById(R.id.layout_keeper);
        // The keepers arrive asynchronously; the tests pick the second one, so both must be
        // present first.
        TestServer.await(() -> keepers.getChildCount() == 2);
    }

    /** The login is kept in a static handle; a later test's app must start logged out. */
    @After
    public void logOut() {
        LoginUtil.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void publishedTaskJoinsHallAndCostsBalanceAndPoints() throws Exception {
        MyRadioButton second = (MyRadioButton) ((LinearLayout) publish.findViewById(R.id.layout_keeper)).getChildAt(1);
        // Picks the second keeper, whose name the stored task should carry.
        second.performClick();
        type(R.id.et_price, "66");
        type(R.id.et_prourl, "http://item.example/p/9");
        publish.findViewById(R.id.radio_bei_1).performClick();
        publish.findViewById(R.id.radio_ping_4).performClick();
        type(R.id.et_ziding, "很好");
        publish.findViewById(R.id.radio_baohu2).performClick();
        publish.findViewById(R.id.tv_fabu).performClick();
        TestServer.await(() -> publish.isFinishing());

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            Store.Task t = store.tasks.get(store.tasks.size() - 1);
            assertEquals("seller01", t.username);
            assertEquals("优选旗舰店", t.shopkeeper);
            assertEquals(new BigDecimal("66"), t.price);
            assertEquals("马上好评", t.bei);
            assertEquals("自定义评语", t.ping);
            assertEquals("很好", t.pingtxt);
            assertEquals("1", t.baohu2);
            assertEquals("0", t.start);
            // The price comes off the balance and one point goes per task: 500 - 66 = 434.00 and
            // 100 - 1 = 99.
            assertEquals(new BigDecimal("434.00"), store.member("seller01").cunkuan);
            assertEquals(new BigDecimal("99"), store.member("seller01").fabudian);
            // The newest ren record holds the charge as signed text with two decimals.
            assertEquals("-66.00", store.records("seller01", "ren").get(0).price);
        }
        // A hall view on a plain activity loads its list asynchronously, so list_order only
        // appears after the reply.
        View hall = new TaskOfAllView(Robolectric.setupActivity(Activity.class)).showMoreView();
        TestServer.await(() -> hall.findViewById(R.id.list_order) != null);
        ListView list = (ListView) hall.findViewById(R.id.list_order);
        // Skips the list's header rows; the first real item should be the task just published.
        Task first = (Task) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("优选旗舰店", first.shopkeeper);
    }

    @Test
    public void publishRefusedWithoutPriceOrWhenBalanceOrPointsShort() throws Exception {
        int before = store.tasks.size();
        publish.findViewById(R.id.tv_fabu).performClick();
        // An empty price is caught on the screen, so the toast is read without waiting.
        assertEquals("请填写价格 ", ShadowToast.getTextOfLatestToast());

        type(R.id.et_price, "600");
        publish.findViewById(R.id.tv_fabu).performClick();
        // 600 is more than the 500 balance, so the backend refuses.
        TestServer.await(() -> "发布失败，存款不足，请联系客服".equals(ShadowToast.getTextOfLatestToast()));

        synchronized (store) {
            // Less than one point is left, so the next attempt, affordable at 60, fails on points
            // instead of balance.
            store.member("seller01").fabudian = new BigDecimal("0.5");
        }
        type(R.id.et_price, "60");
        publish.findViewById(R.id.tv_fabu).performClick();
        TestServer.await(() -> "发布失败，发布点不足，请联系客服".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(before, store.tasks.size());
        // BigDecimal equals compares scale too, so the untouched balance must read exactly 500.00.
        assertEquals(new BigDecimal("500.00"), store.member("seller01").cunkuan);
        assertTrue(!publish.isFinishing());
    }

    private void type(int id, String text) {
        ((EditText) publish.findViewById(id)).setText(text);
    }

    @Test
    public void priceThatIsNoNumberGetsThePriceHint() throws Exception {
        int before = store.tasks.size();
        // A lone dot is no number and gets the same hint as an empty price, with no task stored.
        type(R.id.et_price, ".");
        publish.findViewById(R.id.tv_fabu).performClick();

        assertEquals("请填写价格 ", ShadowToast.getTextOfLatestToast());
        assertEquals(before, store.tasks.size());
        assertTrue(!publish.isFinishing());
    }
}
