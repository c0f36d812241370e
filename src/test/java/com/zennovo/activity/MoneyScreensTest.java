/*
 * Exercises a logged-in seller's money screens against the TestServer backend, checking both what
 * each screen shows and what the Store records, read under its lock. The payment SDK's PayTask is
 * switched between unpaid and paid for the recharge flow, and end() resets it and logs out.
 * Upgrades run across two screens: choose() opens the popup from the upgrade screen's intent,
 * steps the levels, waits for the price and hands the popup's result back. Records tests seed rows
 * straight into the store and read them through the activity's adapter field, and load-more is
 * driven through the list's private listener.
 */
package com.zennovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elnoro.R;
import com.elnoro.backend.Backend;
import com.elnoro.backend.Store;
import com.zennovo.TestServer;
import com.zennovo.adapter.MemberRecordsAdapter;
import com.zennovo.components.PullRefreshAndLoadMoreListView;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.Code;
import com.zennovo.util.Const;

import java.lang.reflect.Field;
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

/** Recharge, withdraw, exchange, the membership upgrade and the records, logged in as seller01. */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {

    private Store store;
    private Store.Member seller;

    @Before
    public void start() {
        Backend backend = TestServer.up();
        store = backend.store();
        // seller01 starts with a 500.00 balance, 100.00 points and VIP3; seller is the store's own
        // member object, so the store's later changes show in it.
        seller = TestServer.loginAs("seller01");
    }

    /**
     * Unpaid again, and logged out: the login is kept in a static preference handle, and the next
     * test's application would start the MQTT service, whose binding Robolectric answers with none.
     */
    @After
    public void end() {
        PayTask.setPaidForTest(false);
        LoginUtil.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void alipayRechargeRegistersOrderThenShowsPaymentStatus() throws Exception {
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(screen, R.id.edit_amount, "100");
        click(screen, R.id.btn_ok);
        // PayTask starts unpaid, so the payment comes back cancelled; the order is still
        // registered first and stays at status 0.
        TestServer.await(() -> "用户取消充值".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.btn_ok).isClickable());
        assertEquals("500.00", LoginUtil.getUserCunKuan(screen));
        synchronized (store) {
            assertEquals(1, store.autoCZs.size());
            assertEquals(0, new BigDecimal("100").compareTo(store.autoCZs.get(0).money));
            assertEquals(0, (int) store.autoCZs.get(0).status);
            assertEquals("未支付", store.records("seller01", "chong").get(0).jiegou);
        }

        // Now paid, so the balance grows by 98.80 for the 100 charged, from 500.00 to 598.80, and
        // the amount field is cleared.
        PayTask.setPaidForTest(true);
        click(screen, R.id.btn_ok);
        TestServer.await(() -> "充值成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("598.80", LoginUtil.getUserCunKuan(screen));
        assertEquals("", text(screen, R.id.edit_amount));
        assertTrue(screen.findViewById(R.id.btn_ok).isClickable());
    }

    @Test
    public void manualRechargeNeedsTheCaptchaAndIsKeptPending() throws Exception {
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(screen, R.id.edit_tradeno, "2024010122001400001");
        type(screen, R.id.edit_amount2, "50");
        // This captcha is rejected on the screen, so the toast is read without waiting.
        type(screen, R.id.edit_valideCode, "0000");
        click(screen, R.id.btn_ok2);
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());

        // Tapping the image makes a new captcha; its text is read from the Code singleton and
        // typed in upper case, which the check is expected to accept.
        click(screen, R.id.iv_valideCode);
        type(screen, R.id.edit_valideCode, Code.getInstance().getCode().toUpperCase());
        click(screen, R.id.btn_ok2);
        TestServer.await(() -> "提交成功，请等待审核！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(screen, R.id.edit_tradeno));
        synchronized (store) {
            Store.AutoCZ order = store.autoCZs.get(0);
            assertEquals("2024010122001400001", order.tradeNo);
            assertEquals(0, new BigDecimal("50").compareTo(order.money));
            assertEquals(0, (int) order.status);
            // A manual recharge waits for review: the order stays at status 0 and the balance at
            // 500.
            assertEquals(0, new BigDecimal("500").compareTo(seller.cunkuan));
            assertEquals("待审核", store.records("seller01", "chong").get(0).jiegou);
        }

        // The same trade number again, with a correct captcha, reaches the backend and is refused
        // as a duplicate while the button stays usable.
        type(screen, R.id.edit_tradeno, "2024010122001400001");
        type(screen, R.id.edit_amount2, "50");
        type(screen, R.id.edit_valideCode, Code.getInstance().getCode());
        click(screen, R.id.btn_ok2);
        TestServer.await(() -> ShadowToast.getTextOfLatestToast().startsWith("抱歉！系统限制同一交易号不能重复提交"));
        assertTrue(screen.findViewById(R.id.btn_ok2).isClickable());
    }

    @Test
    public void withdrawToAlipayChecksOperationCodeAndTakesAmount() throws Exception {
        WithdrawalsActivity screen = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        // Switches the form to an alipay account, which changes the card title.
        click(screen, R.id.layout_alipay);
        assertEquals("你的支付宝账号：", text(screen, R.id.tv_cardtitle));
        fillWithdrawal(screen, "seller01@alipay.example", "seller01@alipay.example", "000000");
        click(screen, R.id.btn_withdrawals);
        // The wrong operation code 000000 is refused by the backend, and the refusal shows in a
        // dialog rather than a toast.
        TestServer.await(() -> dialogText().equals("请输入正确的操作码!"));

        type(screen, R.id.et_czm, "654321");
        click(screen, R.id.btn_withdrawals);
        TestServer.await(() -> dialogText().startsWith("您已成功申请提现"));
        // 100 taken from 500 leaves 400.00, both in the preferences and in the store.
        assertEquals("400.00", LoginUtil.getUserCunKuan(screen));
        synchronized (store) {
            assertEquals(0, new BigDecimal("400").compareTo(seller.cunkuan));
            Store.Withdrawal w = store.withdrawals.get(0);
            assertEquals("2", w.class1);
            assertEquals("seller01@alipay.example", w.reZfb);
            assertEquals("-100.00", store.records("seller01", "ti").get(0).price);
        }
    }

    @Test
    public void withdrawalWithDifferentAccountsIsRefusedByTheScreen() {
        WithdrawalsActivity screen = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        fillWithdrawal(screen, "6222000011112222", "6222000011113333", "654321");
        click(screen, R.id.btn_withdrawals);
        // Mismatched accounts are caught on the screen, so nothing reaches the store.
        assertEquals("两次输入的银行卡账号不一致", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertTrue(store.withdrawals.isEmpty());
        }
    }

    @Test
    public void exchangeMovesPointsToBalanceAtTheShownRate() throws Exception {
        ExchangeActivity screen = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        assertEquals("seller01 你现在的发布点是：100.00", text(screen, R.id.tv_userinfo));
        type(screen, R.id.et_amount, "50");
        type(screen, R.id.et_czm, "654321");
        click(screen, R.id.btn_exchange);
        TestServer.await(() -> dialogText().equals("兑换成功！"));
        assertEquals("seller01 你现在的发布点是：50.00", text(screen, R.id.tv_userinfo));
        // 50 points add 45.00 to the balance, 500 + 45 = 545.00, and the points drop from 100 to
        // 50.
        assertEquals("545.00", LoginUtil.getUserCunKuan(screen));
        synchronized (store) {
            assertEquals(0, new BigDecimal("50").compareTo(seller.fabudian));
            assertEquals(0, new BigDecimal("545").compareTo(seller.cunkuan));
            assertEquals("+45.00", store.records("seller01", "zeng").get(0).price);
        }
    }

    @Test
    public void upgradeThroughThePopupPaysFromTheBalance() throws Exception {
        final MemberUpgradeActivity screen = Robolectric.buildActivity(MemberUpgradeActivity.class).setup().get();
        TestServer.await(() -> screen.findViewById(R.id.tv_level_value) != null);
        assertEquals("VIP3", text(screen, R.id.tv_level_value));
        // The level list's row index equals its VIP level, so row 4 is VIP4.
        View vip4 = ((android.widget.ListView) screen.findViewById(R.id.listview)).getAdapter().getView(4, null, null);
        assertEquals("VIP4", ((TextView) vip4.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("15/天", ((TextView) vip4.findViewById(R.id.tv_ad_count)).getText().toString());

        // Two levels above VIP3 is VIP5, priced 50.00, and the confirmation dialog asks before
        // anything is paid.
        choose(screen, 2, "50.00");
        assertEquals("确定要花50.0元升级到VIP5吗？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> dialogText().equals("升级会员成功！"));
        assertEquals("VIP5", text(screen, R.id.tv_level_value));
        // 450.00 is the 500 balance less the 50 paid.
        assertEquals("450.00", text(screen, R.id.tv_deposit));
        synchronized (store) {
            assertEquals(5, seller.vip);
            assertEquals(0, new BigDecimal("450").compareTo(seller.cunkuan));
            assertEquals("成功", store.records("seller01", "manage").get(0).jiegou);
        }
    }

    @Test
    public void upgradeWithShortFundsOffersRecharge() throws Exception {
        // buyer01 is at VIP0 with a 20.00 balance, so five levels at 80.00 cannot be paid.
        TestServer.loginAs("buyer01");
        final MemberUpgradeActivity screen = Robolectric.buildActivity(MemberUpgradeActivity.class).setup().get();
        TestServer.await(() -> screen.findViewById(R.id.tv_level_value) != null);

        choose(screen, 5, "80.00");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> dialogText().equals("你的存款不足！"));
        // Confirming the short-funds dialog starts the recharge screen and closes the upgrade
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        synchronized (store) {
            assertEquals(0, store.member("buyer01").vip);
        }
    }

    @Test
    public void upgradePopupShowsWhyThePriceIsRefused() throws Exception {
        UpgradePopupActivity popup = Robolectric.buildActivity(UpgradePopupActivity.class).setup().get();
        // from VIP3 down to 1 (the table's prices), then up to 2: not above the level held
        click(popup, R.id.sku_dec);
        click(popup, R.id.sku_dec);
        click(popup, R.id.sku_add);
        TestServer.await(() -> "你要升的级数必须高于原有级数！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordsAreShownByType() throws Exception {
        synchronized (store) {
            // Two seller01 rows of different types and one buyer01 row that must never show.
            store.addRecord("seller01", "chongmanage", "A1", new BigDecimal("200"), "后台充值", "成功");
            store.addRecord("seller01", "ti", "W1", new BigDecimal("-30"), "提现到支付宝", "处理中");
            store.addRecord("buyer01", "ti", "W2", new BigDecimal("-10"), "提现到支付宝", "处理中");
        }
        final MemberRecordsActivity screen = Robolectric.buildActivity(MemberRecordsActivity.class).setup().get();
        TestServer.await(() -> screen.adapter != null);
        assertEquals("操作记录", text(screen, R.id.tv_title));
        // The default view lists seller01's two rows with the withdrawal first.
        assertEquals(2, screen.adapter.getCount());
        assertEquals("提现", row(screen, 0, R.id.tv_record_type));
        assertEquals("-30.00", row(screen, 0, R.id.tv_record_money));

        final MemberRecordsAdapter all = screen.adapter;
        // The background tab reloads with a new adapter, so waiting for the adapter to change
        // shows that the reply was applied.
        click(screen, R.id.layout_background);
        TestServer.await(() -> screen.adapter != all);
        assertEquals(1, screen.adapter.getCount());
        assertEquals("后台充值", row(screen, 0, R.id.tv_record_type));
        assertEquals("+200.00", row(screen, 0, R.id.tv_record_money));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_background).getVisibility());

        click(screen, R.id.layout_manage);
        // With no manage rows the list is removed, and an empty message becomes the first child of
        // layout_parent.
        TestServer.await(() -> screen.findViewById(R.id.listview) == null);
        assertEquals("暂无记录", ((TextView) ((android.view.ViewGroup) screen.findViewById(R.id.layout_parent))
                .getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());
    }

    /** Runs the upgrade popup from btn_upgrade: adds levels, waits for the price, confirms. */
    private void choose(MemberUpgradeActivity screen, int levels, final String price) throws Exception {
        // The popup is built from the intent the upgrade screen sent, so it gets the same extras.
        click(screen, R.id.btn_upgrade);
        Intent open = shadowOf(screen).getNextStartedActivity();
        final UpgradePopupActivity popup = Robolectric.buildActivity(UpgradePopupActivity.class, open).setup().get();
        for (int i = 0; i < levels; i++) {
            click(popup, R.id.sku_add);
        }
        // The expected level is the stored VIP plus the steps taken, for example 3 + 2 = 5.
        final String target = (LoginUtil.getVip(popup) + levels) + "";
        assertEquals(target, text(popup, R.id.tv_upgrade_number));
        // The price comes from the backend, so it is awaited rather than read at once.
        TestServer.await(() -> price.equals(text(popup, R.id.tv_pay_number)));
        click(popup, R.id.btn_upgrade_confirm);
        // The popup answers with result code 2, which the test passes back to the upgrade screen
        // as if the popup had returned.
        assertEquals(2, shadowOf(popup).getResultCode());
        shadowOf(screen).receiveResult(open, 2, shadowOf(popup).getResultIntent());
    }

    private static void fillWithdrawal(Activity screen, String account, String again, String czm) {
        // Every withdrawal is for 100; the callers choose the account pair and the operation code.
        type(screen, R.id.et_amount, "100");
        type(screen, R.id.et_realname, "张三");
        type(screen, R.id.et_card, account);
        type(screen, R.id.et_card2, again);
        type(screen, R.id.et_czm, czm);
    }

    private static String row(MemberRecordsActivity screen, int position, int id) {
        // Builds a fresh row from the adapter, with no parent, just to read one field.
        View row = screen.adapter.getView(position, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of the latest dialog's tv_msg, "" while none shows one. */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null ? null : (TextView) d.findViewById(R.id.tv_msg);
        return msg == null ? "" : msg.getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        // A missing view fails here as an assertion rather than as a NullPointerException.
        assertNotNull(v);
        return v.getText().toString();
    }

    private static void click(Activity a, int id) {
        // performClick returns false when no click listener ran, so a button with nothing behind
        // it fails the test.
        assertTrue(a.findViewById(id).performClick());
    }

    @Test
    public void rechargeAmountsThatAreNoNumberGetTheAmountHint() {
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // A dot is no number, so the one-tap form asks for an amount above zero.
        type(screen, R.id.edit_amount, ".");
        click(screen, R.id.btn_ok);
        assertEquals("请输入大于0的充值金额！", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edit_tradeno, "2024010122001400001");
        // The manual form gives its own hint, and neither form registers an order.
        type(screen, R.id.edit_amount2, ".");
        click(screen, R.id.btn_ok2);
        assertEquals("请输入充值金额！", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertTrue(store.autoCZs.isEmpty());
        }
    }

    /** A bad amount gets the hint; while a request is out the button is off, and its reply takes the amount sent. */
    @Test
    public void withdrawAndExchangeTakeTheAmountSentAndHintABadOne() throws Exception {
        WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        fillWithdrawal(withdraw, "6222000011112222", "6222000011112222", "654321");
        type(withdraw, R.id.et_amount, ".");
        click(withdraw, R.id.btn_withdrawals);
        assertEquals(withdraw.getString(R.string.hint_withdrawalsamount), ShadowToast.getTextOfLatestToast());

        type(withdraw, R.id.et_amount, "100");
        click(withdraw, R.id.btn_withdrawals);
        // Clearing the field while the request is out shows that the reply uses the amount sent,
        // not what the field holds later.
        type(withdraw, R.id.et_amount, "");
        // The button stays disabled until the reply comes back.
        assertFalse(withdraw.findViewById(R.id.btn_withdrawals).isEnabled());
        TestServer.await(() -> dialogText().startsWith("您已成功申请提现"));
        assertEquals("400.00", LoginUtil.getUserCunKuan(withdraw));
        assertTrue(withdraw.findViewById(R.id.btn_withdrawals).isEnabled());

        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        type(exchange, R.id.et_czm, "654321");
        type(exchange, R.id.et_amount, ".");
        click(exchange, R.id.btn_exchange);
        assertEquals(exchange.getString(R.string.hint_exchangefabudianamount), ShadowToast.getTextOfLatestToast());

        type(exchange, R.id.et_amount, "50");
        click(exchange, R.id.btn_exchange);
        type(exchange, R.id.et_amount, "");
        assertFalse(exchange.findViewById(R.id.btn_exchange).isEnabled());
        TestServer.await(() -> dialogText().equals("兑换成功！"));
        assertEquals("seller01 你现在的发布点是：50.00", text(exchange, R.id.tv_userinfo));
        // The withdrawal left 400, and exchanging 50 points adds 45, giving 445.00.
        assertEquals("445.00", LoginUtil.getUserCunKuan(exchange));
        assertTrue(exchange.findViewById(R.id.btn_exchange).isEnabled());
    }

    @Test
    public void recordsLoadMoreThatFailsAsksForTheSamePageNext() throws Exception {
        synchronized (store) {
            for (int i = 0; i < 25; i++) {
                store.addRecord("seller01", "ti", "W" + i, new BigDecimal("-1"), "提现到支付宝", "处理中");
            }
        }
        final MemberRecordsActivity screen = Robolectric.buildActivity(MemberRecordsActivity.class).setup().get();
        TestServer.await(() -> screen.adapter != null);
        // 25 rows are stored, but the first page holds 20.
        assertEquals(20, screen.adapter.getCount());

        String api = Const.ZENNOVO_URL;
        Const.ZENNOVO_URL = "http://127.0.0.1:9/newproject/";      // nothing listens there: the request fails
        // This load-more fails; the next one, back on the real URL, must still fetch the remaining
        // 5, so 20 + 5 = 25.
        loadMore(screen);
        Const.ZENNOVO_URL = api;
        loadMore(screen);
        assertEquals(25, screen.adapter.getCount());
    }

    /** Runs the records list's load-more, as scrolling to its end does, and waits for the answer. */
    private static void loadMore(MemberRecordsActivity screen) throws Exception {
        // The listener is private, so reflection calls it the way the list footer would when
        // scrolled to the end.
        Field more = MemberRecordsActivity.class.getDeclaredField("mOnFooterRefreshListener");
        more.setAccessible(true);
        ((PullRefreshAndLoadMoreListView.OnLoadMoreListener) more.get(screen)).onLoadMore();
        TestServer.call(() -> null);
        // Delivers the work posted to the main thread, where the list takes in the new page.
        ShadowLooper.idleMainLooper();
    }
}
