/*
 * Drives the account screens under Robolectric against a TestServer backend whose Store the tests
 * read and seed directly, locking on it while requests may run. Each test builds real activities,
 * fills their fields with type() and clicks. It then uses TestServer.await to wait for the toast,
 * finish or view state that the asynchronous reply produces. start() brings up the server, logs
 * out and wires the MQTT service binding before any activity is built, and loggedOut() logs out
 * again so no login reaches the next test. assertMqtt reads the started-service queue that start()
 * empties, so it only sees services started by the test itself.
 */
package com.zennovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoro.R;
import com.elnoro.backend.Store;
import com.zalrarex.server.service.remote.MqttService;
import com.zennovo.TestServer;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.Const;
import com.zennovo.util.Encoder;

import java.math.BigDecimal;
import java.time.Duration;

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

/** Register, log in, the member centre, bind a mobile, log out and the avatar, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Application app;
    /**
     * The backend's data; reads and writes from the test lock on it because request threads touch
     * it too.
     */
    private Store store;

    @Before
    public void start() {
        store = TestServer.up().store();
        app = RuntimeEnvironment.getApplication();
        // Clears any login left from an earlier test so register and login start from a logged-out
        // app.
        LoginUtil.logout(app);
        // Empties the started-service queue so assertMqtt only sees starts made during this test.
        shadowOf(app).clearStartedServices();
        // As on a device, binding the MQTT service yields its binder (Robolectric's default is null).
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                Robolectric.buildService(MqttService.class).get().onBind(null));
    }

    @After
    public void loggedOut() {
        LoginUtil.logout(app);
    }

    @Test
    public void registerCodeStartsTheCountdown() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View code = register.findViewById(R.id.layout_code);
        TextView tip = register.findViewById(R.id.tv_check_tip);

        // Seven digits are refused on the screen with no request sent, so the toast is read at
        // once without waiting.
        type(register, R.id.edt_mobile, "1390000");
        code.performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edt_mobile, "13900000009");
        code.performClick();
        // A valid number sends a request; the sent toast appears once the reply is handled, and by
        // then the store holds the code it generated.
        TestServer.await(() -> "验证码已发往您的手机".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (store) {
            assertEquals(6, store.smsCodes.get("13900000009").length());
        }
        // Runs the countdown's first posted tick so the tip shows the full 120 seconds and the
        // code row is disabled.
        ShadowLooper.idleMainLooper();
        assertEquals("120秒", tip.getText().toString());
        assertFalse(code.isClickable());

        // Advancing the main looper's clock by the whole 120 seconds runs the countdown out,
        // restoring the retry text and making the row clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("重新获取", tip.getText().toString());
        assertTrue(code.isClickable());
    }

    @Test
    public void registerRefusesTakenNameAndWrongCodeThenLogsIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_mobile, "13900000009");
        register.findViewById(R.id.layout_code).performClick();
        // The code is taken from the store, not from any message, so the test can type exactly
        // what the backend expects.
        TestServer.await(() -> store.smsCodes.containsKey("13900000009"));
        String sms = store.smsCodes.get("13900000009");

        // seller01 already exists, so this attempt fails on the name even though the code is
        // right.
        fillRegister(register, "seller01", sms);
        TestServer.await(() -> "用户名已存在！".equals(ShadowToast.getTextOfLatestToast()));

        // Picks a code that surely differs from the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        fillRegister(register, "newbie01", "000000".equals(sms) ? "111111" : "000000");
        TestServer.await(() -> "验证码不正确或已失效！".equals(ShadowToast.getTextOfLatestToast()));

        fillRegister(register, "newbie01", sms);
        // The progress dialog shows as soon as the form is submitted, before the reply arrives.
        AlertDialog registering = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(registering.isShowing());
        TestServer.await(register::isFinishing);

        assertFalse(registering.isShowing());
        Store.Member m = store.member("newbie01");
        // The stored password is the 16 characters from index 8 up to 24 of Encoder's MD5 of the
        // typed password.
        assertEquals(Encoder.encryptByMd5("pass1234").substring(8, 24), m.password);
        assertEquals("13900000009", m.mobile);
        // tjr keeps the referrer name that fillRegister types into edt_tjr.
        assertEquals("seller01", m.tjr);
        assertEquals("newbie01", LoginUtil.getUserName(app));
        assertTrue(LoginUtil.isLogin(app));
        // A successful registration leaves the user logged in and starts MQTT with the new name as
        // device id.
        assertMqtt(MqttService.START, "newbie01");
    }

    @Test
    public void loginRefusesEmptyNameAndWrongPasswordThenStoresProfile() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A password without a name is rejected on the screen before any request, so no wait is
        // needed.
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_name, "seller01");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password leaves the screen open so the user can try again.
        TestServer.await(() -> "您的账号或者密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The profile sent back at login is kept in the preferences: the id, the balance as text
        // with two decimals, and the mobile.
        assertEquals(1001, (int) LoginUtil.getId(app));
        assertEquals("500.00", LoginUtil.getUserCunKuan(app));
        assertEquals("13800000001", LoginUtil.getUserDst(app));
        assertMqtt(MqttService.START, "seller01");
    }

    @Test
    public void memberCentreLogsInThroughLoginScreenAndShowsProfile() throws Exception {
        Activity centre = centre();
        centre.findViewById(R.id.btn_login).performClick();
        // The centre's login button starts the login screen; the test builds that screen from the
        // very intent the centre sent.
        Intent toLogin = shadowOf(centre).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.et_name, "seller01");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(login::isFinishing);

        // Hands the login request back as cancelled with no data; the assertions below still
        // expect the centre to show the profile, read from the login now stored.
        shadowOf(centre).receiveResult(toLogin, Activity.RESULT_CANCELED, null);

        assertEquals("seller01", text(centre, R.id.tv_nickname));
        assertEquals("500.00", text(centre, R.id.tv_cunkuan));
        assertEquals("100.00", text(centre, R.id.tv_fabudian));
        assertEquals("VIP3", text(centre, R.id.tv_vip));
        assertEquals("300.00", text(centre, R.id.tv_integer));
        assertEquals("10001", text(centre, R.id.qq));
        assertEquals("seller01@example.com", text(centre, R.id.tv_email));
        // After login the login button is gone from the layout rather than just hidden, and the
        // exit row shows.
        assertNull(centre.findViewById(R.id.btn_login));
        assertEquals(View.VISIBLE, exitRow(centre).getVisibility());
    }

    @Test
    public void refreshReloadsProfileFromBackend() throws Exception {
        // Logged in before the centre is built, so the centre shows buyer01's stored balance of
        // 20.00 at once.
        TestServer.loginAs("buyer01");
        Activity centre = centre();
        assertEquals("20.00", text(centre, R.id.tv_cunkuan));
        synchronized (store) {
            // The store is changed behind the app's back, so only the refresh tap can bring the
            // new values in; 88.5 should come back formatted as 88.50.
            store.member("buyer01").cunkuan = new BigDecimal("88.5");
            store.member("buyer01").vip = 2;
        }

        centre.findViewById(R.id.iv_refresh).performClick();
        TestServer.await(() -> "88.50".equals(text(centre, R.id.tv_cunkuan)));

        assertEquals("VIP2", text(centre, R.id.tv_vip));
        assertEquals("88.50", LoginUtil.getUserCunKuan(app));
    }

    @Test
    public void bindMobileThenSecondBindOfSameMobileIsRefused() throws Exception {
        TestServer.loginAs("buyer01");
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        // buyer01 has no bound mobile yet, so the bind form shows.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.layout_bind).getVisibility());

        requestBindCode(bind, "654321", "13900000011");
        // requestBindCode already waited for the sent toast, so the code is in the store when it
        // is read here.
        type(bind, R.id.et_code, store.smsCodes.get("13900000011"));
        bind.findViewById(R.id.btn_user_bind).performClick();
        TestServer.await(() -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, bind.findViewById(R.id.llmobile2).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.layout_bind).getVisibility());
        assertEquals("13900000011", text(bind, R.id.tv_mobile2));
        // The bind is saved on the backend as the member's dst.
        assertEquals("13900000011", store.member("buyer01").dst);

        // A second member with its own operation code, so it can ask for a code for the number
        // buyer01 now holds.
        Store.Member other = new Store.Member();
        other.username = "buyer02";
        other.czm = "222222";
        store.addMember(other);
        TestServer.loginAs("buyer02");
        BindMobileActivity second = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        requestBindCode(second, "222222", "13900000011");
        type(second, R.id.et_code, store.smsCodes.get("13900000011"));
        second.findViewById(R.id.btn_user_bind).performClick();
        TestServer.await(() -> "该手机号已被其他用户绑定!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, second.findViewById(R.id.layout_bind).getVisibility());
        // The refused bind leaves buyer02 without a dst and keeps the form open.
        assertNull(store.member("buyer02").dst);
    }

    @Test
    public void exitRowLogsOutAndStopsMqtt() throws Exception {
        TestServer.loginAs("seller01");
        Activity centre = centre();

        exitRow(centre).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button lives in the dialog's own view tree, not in the activity's.
        dialog.getWindow().getDecorView().findViewById(R.id.btn_ok).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(LoginUtil.isLogin(app));
        assertTrue(centre.findViewById(R.id.btn_login).isShown());
        assertTrue(centre.findViewById(R.id.btn_register).isShown());
        assertEquals(View.GONE, exitRow(centre).getVisibility());
        // A STOP start carries no device id worth checking, hence null.
        assertMqtt(MqttService.STOP, null);
    }

    @Test
    public void avatarIsPickedCroppedAndShown() throws Exception {
        TestServer.loginAs("seller01");
        Activity centre = centre();

        // Tapping the avatar starts a picker for a result; the test answers in place of the
        // gallery.
        centre.findViewById(R.id.user_image).performClick();
        Intent pick = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // This uri should come back unchanged as the data of the crop request.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        Intent crop = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop result carries the bitmap in the data extra, and the screen is expected to show
        // that very object.
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        ImageView avatar = centre.findViewById(R.id.user_image);
        assertSame(cropped, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
    }

    // ---- helpers

    private Activity centre() {
        // The USER intent opens MainActivity on the member centre, the screen these tests call the
        // centre.
        return Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app, "USER")).setup().get();
    }

    /** The member centre's last menu row, the exit row. */
    private static View exitRow(Activity centre) {
        // Counts from the end, so the exit row has to stay the last child of linearlayout2 for
        // these tests to find it.
        ViewGroup rows = centre.findViewById(R.id.linearlayout2);
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    /**
     * Fills every register field with fixed valid values and submits, so only the name and the
     * code decide each outcome.
     */
    private static void fillRegister(RegisterActivity r, String name, String code) {
        type(r, R.id.edt_register_name, name);
        type(r, R.id.et_password, "pass1234");
        type(r, R.id.et_password_again, "pass1234");
        type(r, R.id.edt_cz_password, "cz123456");
        type(r, R.id.edt_cz_repassword, "cz123456");
        type(r, R.id.edt_qq, "12345");
        type(r, R.id.edt_email, "12345@qq.com");
        type(r, R.id.edt_tjr, "seller01");
        type(r, R.id.et_code, code);
        r.findViewById(R.id.btn_user_register).performClick();
    }

    /**
     * Needs the member's operation code. It waits for the sent toast, then resets toasts so a
     * later wait cannot be met by this one.
     */
    private void requestBindCode(BindMobileActivity bind, String czm, String mobile) throws Exception {
        type(bind, R.id.edt_cz_password, czm);
        type(bind, R.id.edt_mobile, mobile);
        bind.findViewById(R.id.layout_code).performClick();
        TestServer.await(() -> "验证码已发往您的手机".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The last service start: the MQTT service with this action and (when given) device id. */
    private void assertMqtt(String action, String deviceId) {
        // Drains every queued service start and keeps the last; if none was started, last stays
        // null and the next line fails the test.
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            last = i;
        }
        assertEquals(MqttService.class.getName(), last.getComponent().getClassName());
        assertEquals(action, last.getAction());
        if (deviceId != null) {
            assertEquals(deviceId, last.getStringExtra("DeviceID"));
        }
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Register's and bind-mobile's code request failing with no answer body toast and allow a retry. */
    @Test
    public void codeRequestThatFailsOnTheNetworkCanBeRetried() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_mobile, "13900000009");
        // Bind-mobile is built logged in as buyer01 and given that member's operation code,
        // 654321.
        TestServer.loginAs("buyer01");
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        type(bind, R.id.edt_cz_password, "654321");
        type(bind, R.id.edt_mobile, "13900000011");
        Const.ZENNOVO_URL = "http://127.0.0.1:9/newproject/";      // nothing listens there: the requests fail

        for (Activity screen : new Activity[] {register, bind}) {
            View code = screen.findViewById(R.id.layout_code);
            // Reset for each screen so the count covers only that screen's click.
            ShadowToast.reset();
            code.performClick();
            // The row turns clickable again once the failure is handled, and exactly one toast
            // must have been shown by then.
            TestServer.await(code::isClickable);
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }
}
