/*
 * Drives the promotion screens end to end under Robolectric against the in-process TestServer.
 * Each test seeds or edits the shared Store under its lock, logs a member in through
 * TestServer.loginAs, builds an activity, then clicks views and polls with TestServer.await until
 * the asynchronous answers reach the UI or a toast. A screen reached by a click is started with
 * open, which reads the intent the previous activity queued. The share page's figures live in its
 * header, which is row 0 of the top-ten list, so header and row build adapter views afresh rather
 * than reading what is on screen.
 */
package com.zennovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elnoro.R;
import com.elnoro.backend.Store;
import com.zennovo.TestServer;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.Const;

import java.io.File;
import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share page (rewards, top ten, VIP table, draw, share), the members I referred, help. */
@RunWith(RobolectricTestRunner.class)
public class PromotionScreensTest {

    /**
     * The same instance the server serves from. Every read or write of it in this class takes its
     * lock, so an assertion never sees a request half applied.
     */
    private Store store;

    /** buyer01 (referred by seller01) took task 2001, now finished: seller01 has 1.00 to draw. */
    @Before
    public void start() {
        store = TestServer.up().store();
        synchronized (store) {
            // Marks task 2001 finished; together with buyer01's receipt below, this is what gives
            // seller01 the 1.00 reward the tests expect.
            store.task("202401010001").start = "5";
            // The receipt ties buyer01 to the task's pid. It is also the one taken task that the
            // member detail later counts as 1单.
            Store.Receipt r = new Store.Receipt();
            r.pid = "202401010001";
            r.myusername = "buyer01";
            store.receipts.add(r);
        }
    }

    /**
     * LoginUtil keeps its preferences in a static field that outlives the test: log out, or the
     * next test's application starts the MQTT service as for a logged-in member.
     */
    @After
    public void logOut() {
        LoginUtil.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sharePageShowsRewardsTopTenAndVipTable() throws Exception {
        // Built before any login, so the share tile must send the user to LoginActivity rather
        // than the share page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.share).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Adds two members referred by seller02, so the top ten has a second promoter with more
        // members but no reward. The rows below show seller01 first even so.
        synchronized (store) {
            for (String name : new String[] {"new01", "new02"}) {
                Store.Member m = new Store.Member();
                m.username = name;
                m.tjr = "seller02";
                store.addMember(m);
            }
        }
        // The same MainActivity is clicked again after login, and this time the click starts
        // ShareAboutActivity.
        TestServer.loginAs("seller01");
        main.findViewById(R.id.share).performClick();
        ShareAboutActivity share = open(main, ShareAboutActivity.class);
        loaded(share);

        // Before any draw, the whole 1.00 reward is drawable (tv_get_money_number) and nothing has
        // been drawn (tv_get_money); the draw test checks that these two swap.
        assertEquals("VIP3", header(share, R.id.tv_vip));
        assertEquals("1.00", header(share, R.id.tv_total_reward));
        assertEquals("1.00", header(share, R.id.tv_get_money_number));
        assertEquals("0", header(share, R.id.tv_get_money));
        assertEquals("1", header(share, R.id.tv_accumulate_points));

        // seller01's one member brought a reward, seller02's two brought none
        ListView top = share.findViewById(R.id.listview);
        // Three items: the header at position 0 plus one row per promoter, which is why the
        // promoter rows checked start at 1.
        assertEquals(3, top.getAdapter().getCount());
        assertEquals("seller01", row(top, 1, R.id.tv_popu_number));
        assertEquals("1人", row(top, 1, R.id.tv_reward_count));
        assertEquals("seller02", row(top, 2, R.id.tv_popu_number));
        assertEquals("2人", row(top, 2, R.id.tv_reward_count));

        ListView vips = share.findViewById(R.id.listview2);
        // The count includes the share footer as the last item, which the share test reads at
        // getCount() - 1.
        assertEquals(12, vips.getAdapter().getCount());
        assertEquals("VIP2", row(vips, 2, R.id.tv_level));
        assertEquals("3次", row(vips, 2, R.id.tv_deploy_power));
        assertEquals("20.00元", row(vips, 2, R.id.tv_pay_fee));
    }

    @Test
    public void drawMovesRewardIntoBalanceOnceThenRefuses() throws Exception {
        TestServer.loginAs("seller01");
        ShareAboutActivity share = Robolectric.buildActivity(ShareAboutActivity.class).setup().get();
        loaded(share);
        View draw = header(share).findViewById(R.id.btn_draw);

        // The first draw moves the whole drawable 1.00 into the balance. Drawable falls to 0 and
        // drawn rises to 1.00, and the balance goes from 500.00 to 501.00 both in the app's stored
        // login and in the store.
        draw.performClick();
        TestServer.await(() -> "领取成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", header(share, R.id.tv_get_money_number));
        assertEquals("1.00", header(share, R.id.tv_get_money));
        assertEquals("501.00", LoginUtil.getUserCunKuan(share));
        synchronized (store) {
            assertEquals(new BigDecimal("501.00"), store.member("seller01").cunkuan);
            assertEquals(new BigDecimal("1.00"), store.member("seller01").drawed);
        }

        // With nothing left to draw, the second press must be refused by a toast and leave the
        // balance at 501.00 in the app and in the store.
        draw.performClick();
        TestServer.await(() -> "没有可以领取的奖励！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("501.00", LoginUtil.getUserCunKuan(share));
        synchronized (store) {
            assertEquals(new BigDecimal("501.00"), store.member("seller01").cunkuan);
        }
    }

    @Test
    public void shareIconAndFooterButtonHandTheAppToTheSharePanel() throws Exception {
        TestServer.loginAs("seller01");
        ShareAboutActivity share = Robolectric.buildActivity(ShareAboutActivity.class).setup().get();
        loaded(share);
        ListView vips = share.findViewById(R.id.listview2);
        // The footer is built fresh from the adapter's last position rather than found on screen;
        // its btn_share is one of the two triggers checked.
        View footer = vips.getAdapter().getView(vips.getAdapter().getCount() - 1, null, vips);
        for (View trigger : new View[] {share.findViewById(R.id.iv_share), footer.findViewById(R.id.btn_share)}) {
            // Cleared before each trigger so that a panel left from the first trigger cannot pass
            // the second trigger's checks.
            OnekeyShare.lastShown = null;
            trigger.performClick();
            OnekeyShare shown = OnekeyShare.lastShown;
            assertEquals("我在使用《赚购乐美》手机软件", shown.title);
            assertEquals("手机赚钱软件随时随地赚不停，赶紧下载试试看吧！", shown.text);
            assertEquals("http://share.example:8072/newproject/download.html", shown.url);
            assertEquals(ShareAboutActivity.SHARE_IMAGE_PATH, shown.imagePath);
            // Naming the path is not enough: the file must already exist on disk with content when
            // the panel is shown.
            assertTrue(new File(shown.imagePath).length() > 0);
        }
    }

    @Test
    public void referredMembersListOpensAMembersDetail() throws Exception {
        TestServer.loginAs("seller01");
        ShareAboutActivity share = Robolectric.buildActivity(ShareAboutActivity.class).setup().get();
        // The referred-members link sits in the header row, like the reward figures.
        header(share).findViewById(R.id.tv_author_popularize_member).performClick();
        AuthorPopulizeMembersActivity mine = open(share, AuthorPopulizeMembersActivity.class);
        ListView list = mine.findViewById(R.id.listview);
        // The member list fills asynchronously; its adapter is set only when the answer arrives.
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals("我推广的会员", text(mine, R.id.tv_title));
        // Only buyer01, seller01's one referred member, is listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("buyer01", row(list, 0, R.id.tv_member_name));
        assertEquals("VIP0", row(list, 0, R.id.tv_vip));

        // Clicking position 0 with a freshly built row opens that member's MembersActivity, which
        // the next line reads from the queued intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MembersActivity member = open(mine, MembersActivity.class);
        assertEquals("buyer01", text(member, R.id.tv_member_name));
        assertEquals("VIP0", text(member, R.id.tv_vip));
        assertEquals("10002", text(member, R.id.tv_qq));
        assertEquals("1单", text(member, R.id.tv_receive_task_number));
        assertEquals("0单", text(member, R.id.tv_deploy_task_number));
        assertEquals("120.0", text(member, R.id.tv_accumulate_points));
        assertEquals("5.0", text(member, R.id.tv_publishing_point));
    }

    @Test
    public void helpFromHomeTileAndMemberCentreStartsQqChat() {
        // The member-centre variant is built from createIntent with "USER". Its help entry is the
        // grandparent container of help_textview, so the click goes to that container and not to
        // the text.
        MainActivity centre = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(
                RuntimeEnvironment.getApplication(), "USER")).setup().get();
        ((View) centre.findViewById(R.id.help_textview).getParent().getParent()).performClick();
        open(centre, HelpActivity.class);

        // The default MainActivity reaches help through the credit_activity tile instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.credit_activity).performClick();
        HelpActivity help = open(main, HelpActivity.class);
        assertEquals("帮助中心", text(help, R.id.juyiju_top_return));

        help.findViewById(R.id.iv_qq1).performClick();
        // Only the queued ACTION_VIEW intent and its data URI are checked; no chat screen is
        // opened here.
        Intent chat = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", chat.getDataString());
    }

    /** Starts the activity that from started last, checking it is of the given type. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity takes the queued intent off the queue, so each started activity
        // can be opened only once. The builder passes the intent to the new activity so it sees
        // its extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for the share page's three answers (rewards, top ten, VIP table). */
    private static void loaded(ShareAboutActivity share) throws Exception {
        ListView vips = share.findViewById(R.id.listview2);
        // All three checks are needed because the three answers arrive independently. The rewards
        // fill the header, the VIP table sets listview2's adapter, and the top ten grows listview
        // past its lone header row (count above 1).
        TestServer.await(() -> !header(share, R.id.tv_total_reward).isEmpty() && vips.getAdapter() != null
                && ((ListView) share.findViewById(R.id.listview)).getAdapter().getCount() > 1);
    }

    /** The share page's header: the top-ten list's first row. */
    private static View header(ShareAboutActivity share) {
        ListView top = share.findViewById(R.id.listview);
        // Each call builds a new header from the adapter's current data, so a value read after a
        // click reflects the updated data.
        return top.getAdapter().getView(0, null, top);
    }

    private static String header(ShareAboutActivity share, int id) {
        return ((TextView) header(share).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void drawAfterTheRewardFetchFailedStillMovesTheReward() throws Exception {
        TestServer.loginAs("seller01");
        String api = Const.ZENNOVO_URL;
        Const.ZENNOVO_URL = "http://127.0.0.1:9/newproject/";      // nothing listens there: the page's fetches fail
        ShareAboutActivity share = Robolectric.buildActivity(ShareAboutActivity.class).setup().get();
        TestServer.call(() -> null);                                  // queued behind the three fetches
        // The URL is restored before the draw, so only the page's first fetches failed and the
        // draw itself reaches the server.
        Const.ZENNOVO_URL = api;

        // loaded() is skipped because the failed fetches filled nothing. The draw must still move
        // the 1.00, leave 0 drawable and bring the balance to 501.00.
        header(share).findViewById(R.id.btn_draw).performClick();
        TestServer.await(() -> "领取成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", header(share, R.id.tv_get_money_number));
        assertEquals("501.00", LoginUtil.getUserCunKuan(share));
    }
}
