package com.zennovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;
import com.elnoro.backend.Backend;
import com.elnoro.backend.PushApi;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.server.service.remote.MqttService;
import com.zennovo.TestServer;
import com.zennovo.api.params.GetPayJieShouParam;
import com.zennovo.app.MainApplication;
import com.zennovo.http.api.imp.TaskImpl;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.sharedpreferences.MessageNoticeUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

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
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Pushed messages end to end: the backend publishes over its broker, the MQTT service (wired as
 * the host's bound service) stores them, notifies and calls back MessageMgr's listeners, and the
 * unread marks, the message centre and the message lists show them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private static final String PID = "202401010001";

    private Application app;
    private Backend backend;
    private MqttService service;
    private final List<Message> received = new CopyOnWriteArrayList<Message>();

    @Before
    public void start() {
        backend = TestServer.up();
        app = RuntimeEnvironment.getApplication();
    }

    /** Logs out as the member centre does; the service gets the stop and leaves the broker. */
    @After
    public void logOut() throws Exception {
        LoginUtil.logout(app);
        if (service != null) {
            deliver();
            TestServer.await(() -> !backend.mqttClients().contains("seller01@android"));
        }
    }

    @Test
    public void startLoggedInConnectsToTheBrokerAndLogoutLeavesIt() throws Exception {
        TestServer.loginAs("seller01");
        wire();
        // the app starts with a member logged in
        ((MainApplication) app).onCreate();
        take("seller01");
        assertTrue(backend.mqttClients().contains("seller01@android"));

        LoginUtil.logout(app);
        Intent stop = shadowOf(app).peekNextStartedService();
        assertEquals(MqttService.STOP, stop.getAction());
        deliver();
        TestServer.await(() -> !backend.mqttClients().contains("seller01@android") && !started());
    }

    @Test
    public void taskEventIsStoredNotifiedAndCalledBack() throws Exception {
        connect("seller01");
        push("seller01", "releaser_pay", 2001, PID, "2");

        Message row = MessageMgr.getInstance().getAllMessage().get(0);
        assertEquals("接手人已支付任务，任务编号：" + PID, row.msgContens);
        assertEquals("1", row.msgType);
        assertEquals(2001, row.orderId);
        assertEquals(PID, row.orderNo);
        assertEquals("2", row.orderStatus);
        assertEquals("releaser_pay", row.orderType);
        assertEquals(0, row.iRead);
        assertEquals(row.msgContens, received.get(0).msgContens);

        Intent opens = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MyAdvertDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(PID, opens.getBundleExtra(MqttService.BundleName).getString(MqttService.TASKID));
        assertEquals("接手人已支付任务，任务编号：" + PID,
                notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        push("seller01", "receiver_send", 2003, "202401010003", "3");
        opens = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(ReceiveDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("202401010003", opens.getBundleExtra(MqttService.BundleName).getString(MqttService.TASKID));

        push("seller01", "releaser_exit", 2001, PID, "0");
        opens = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(TaskDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(2001, opens.getBundleExtra(MqttService.BundleName).getInt(MqttService.TASKID));
        assertEquals(3, MessageMgr.getInstance().getAllMessage().size());
    }

    @Test
    public void endpointStateChangePushesToTheOtherParty() throws Exception {
        connect("seller01");
        backend.store().receive(backend.store().task(PID), "buyer01", "buyer01_tb", "127.0.0.1");
        GetPayJieShouParam pay = new GetPayJieShouParam();
        pay.pid = PID;
        pay.username = "buyer01";

        assertEquals(200, TestServer.call(() -> new TaskImpl().Pay(pay)).state);
        TestServer.await(() -> !received.isEmpty());

        Message row = MessageMgr.getInstance().getAllMessage().get(0);
        assertEquals("releaser_pay", row.orderType);
        assertEquals(PID, row.orderNo);
        assertEquals("2", row.orderStatus);
    }

    @Test
    public void noticesOffStoresWithoutNotification() throws Exception {
        connect("seller01");
        MessageNoticeUtil.writeReceiveStatus(app, false);
        MessageNoticeUtil.startMQTTService(app);
        deliver();
        TestServer.await(() -> started());

        push("seller01", "releaser_rec", 2001, PID, "1");
        assertEquals(1, MessageMgr.getInstance().getAllMessage().size());
        assertEquals(0, notes().size());
    }

    @Test
    public void unreadDotsOnHomeAndMemberCentre() throws Exception {
        connect("seller01");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = home.findViewById(R.id.iv_message_tip);
        assertEquals(View.GONE, dot.getVisibility());

        push("seller01", "releaser_rec", 2001, PID, "1");
        TestServer.await(() -> dot.getVisibility() == View.VISIBLE);

        MainActivity centre = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(app, "USER")).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_msg).getVisibility());

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.createIntent(centre, 1)).setup().get();
        layout(list);
        ListView rows = list.findViewById(R.id.list_message);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, again.findViewById(R.id.iv_message_tip).getVisibility());
    }

    @Test
    public void messageCentreCountsUnreadAndOpensEachCategory() throws Exception {
        connect("seller01");
        push("seller01", "releaser_rec", 2001, PID, "1");
        push("seller01", "releaser_pay", 2001, PID, "2");

        MainActivity centre = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(app, "USER")).setup().get();
        ((View) centre.findViewById(R.id.iv_msg).getParent().getParent()).performClick();
        MessageActivity messages = open(centre, MessageActivity.class);
        assertEquals("消息中心", ((TextView) messages.findViewById(R.id.juyiju_top_return)).getText().toString());

        ViewGroup rows = messages.findViewById(R.id.linearlayout);
        View system = rows.getChildAt(0);
        View order = rows.getChildAt(1);
        assertEquals("系统消息", text(system, R.id.program_textview));
        assertEquals(View.GONE, system.findViewById(R.id.msg_count).getVisibility());
        assertEquals("订单消息", text(order, R.id.program_textview));
        assertEquals(View.VISIBLE, order.findViewById(R.id.msg_count).getVisibility());
        assertEquals("2条未读", text(order, R.id.msg_count_text));

        system.findViewById(R.id.layout_message).performClick();
        assertEquals("系统消息", text(open(messages, MessageListActivity.class).getWindow().getDecorView(), R.id.tv_title));
        order.findViewById(R.id.layout_message).performClick();
        assertEquals("订单消息", text(open(messages, MessageListActivity.class).getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void orderListOpensMarksReadAndDeletesBySwipe() throws Exception {
        connect("seller01");
        push("seller01", "releaser_rec", 2001, PID, "1");
        push("seller01", "receiver_shenhe", 2003, "202401010003", "2");

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.createIntent(Robolectric.setupActivity(Activity.class), 1)).setup().get();
        ListView rows = list.findViewById(R.id.list_message);
        layout(list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_clear).getVisibility());
        View newest = rows.getChildAt(0);
        assertEquals("发布者已审核通过您的接手，任务编号：202401010003", text(newest, R.id.tv_message_content));
        assertEquals("操作类型：好评", text(newest, R.id.tv_order_type));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_readed).getVisibility());

        rows.performItemClick(newest, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ReceiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, MessageMgr.getInstance().getAllMessage().get(0).iRead);

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(MyAdvertDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PID, next.getBundleExtra("ORDERDETAIL").getString("TASKID"));

        View row = rows.getChildAt(0);
        drag(rows, 400, 20, row.getTop() + 10, row.getTop() + 10);
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.holder).performClick();
        layout(list);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("有会员接手了您的任务，任务编号：" + PID, text(rows.getChildAt(0), R.id.tv_message_content));
        List<Message> stored = MessageMgr.getInstance().getAllMessage();
        assertEquals(1, stored.size());
        assertEquals("releaser_rec", stored.get(0).orderType);
    }

    @Test
    public void pullReloadsAndClearRemovesAll() throws Exception {
        connect("seller01");
        push("seller01", "releaser_rec", 2001, PID, "1");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.createIntent(Robolectric.setupActivity(Activity.class), 1)).setup().get();
        ListView rows = list.findViewById(R.id.list_message);
        layout(list);
        assertEquals(1, rows.getAdapter().getCount());

        push("seller01", "releaser_pay", 2001, PID, "2");
        assertEquals(1, rows.getAdapter().getCount());
        drag(list.findViewById(R.id.view_message), 100, 100, 10, 400);
        layout(list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("操作类型：支付", text(rows.getChildAt(0), R.id.tv_order_type));

        list.findViewById(R.id.tv_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要清空这些消息吗？", text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        dialog.findViewById(R.id.btn_ok).performClick();
        layout(list);
        assertFalse(dialog.isShowing());
        assertEquals(0, MessageMgr.getInstance().getAllMessage().size());
        assertEquals("暂无消息", text(rows.getChildAt(0), R.id.tv_msg));
    }

    @Test
    public void systemMessageForcesLogout() throws Exception {
        connect("seller01");
        PushApi.pushLogout(backend, "seller01", "您的账号已在其他设备登录");
        TestServer.await(() -> received.size() == 1);

        // the service stores it, notifies with the login screen and leaves the broker
        Message row = MessageMgr.getInstance().getAllMessage().get(0);
        assertEquals("0", row.msgType);
        assertEquals("您的账号已在其他设备登录", row.msgContens);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
        TestServer.await(() -> !backend.mqttClients().contains("seller01@android"));

        // opening the message centre logs the member out
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ViewGroup rows = centre.findViewById(R.id.linearlayout);
        assertEquals("1条未读", text(rows.getChildAt(0), R.id.msg_count_text));
        assertFalse(LoginUtil.isLogin(app));

        rows.getChildAt(0).findViewById(R.id.layout_message).performClick();
        MessageListActivity list = open(centre, MessageListActivity.class);
        ListView items = list.findViewById(R.id.list_message);
        layout(list);
        assertEquals("您的账号已在其他设备登录", text(items.getChildAt(0), R.id.tv_message_content));
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MessageMgr.getInstance().getAllMessage().get(0).iRead);
    }

    /** Restarting home and the member centre keeps one message listener each; leaving them removes it. */
    @Test
    public void restartsKeepOneMessageListenerEach() throws Exception {
        TestServer.loginAs("seller01");
        for (Intent intent : new Intent[] {new Intent(app, MainActivity.class), MainActivity.createIntent(app, "USER")}) {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
            int once = listeners();
            screen.pause().stop().restart().start().resume();
            screen.pause().stop().restart().start().resume();
            assertEquals(once, listeners());
            screen.pause().stop().destroy();
            assertTrue(listeners() < once);
        }
    }

    /** Logs in as the login screen does (member stored, notices on, MQTT started), and connects. */
    private void connect(String username) throws Exception {
        TestServer.loginAs(username);
        wire();
        MessageNoticeUtil.writeReceiveStatus(app, true);
        MessageNoticeUtil.startMQTTService(app);
        take(username);
        MessageMgr.getInstance().addOnMessageRecvListener(received::add);
    }

    /** The host's MqttService: built here, answering the app's bindService. */
    private void wire() {
        service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(null));
    }

    /** Delivers the app's start of the service, lets the bind connect, waits until it is subscribed. */
    private void take(String username) throws Exception {
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MqttService.START, start.getAction());
        assertEquals(username, start.getStringExtra(MqttService.DEVICEID));
        service.onStartCommand(start, 0, 1);
        // Robolectric also records the bindService as a start: the host would not deliver it
        shadowOf(app).getNextStartedService();
        ShadowLooper.idleMainLooper();
        TestServer.await(() -> started());
    }

    private static int listeners() throws Exception {
        Field f = MessageMgr.class.getDeclaredField("listeners");
        f.setAccessible(true);
        return ((List<?>) f.get(MessageMgr.getInstance())).size();
    }

    /** Hands the intents the app started the service with to the service, as the host does. */
    private void deliver() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
    }

    /** Whether the service is connected and subscribed (its own flag). */
    private boolean started() throws Exception {
        Field f = MqttService.class.getDeclaredField("isStarted");
        f.setAccessible(true);
        return ((AtomicBoolean) f.get(service)).get();
    }

    /** Publishes a task event as an endpoint does and waits until the app has taken it. */
    private void push(String to, String operateType, int id, String pid, String status) throws Exception {
        int before = received.size();
        Thread.sleep(5);
        PushApi.pushTaskEvent(backend, to, operateType, id, 7, pid, status);
        TestServer.await(() -> received.size() > before);
    }

    private ShadowNotificationManager notes() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Notification notification() {
        return notes().getNotification(0);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static void layout(Activity activity) {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static void drag(View view, float fromX, float toX, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }
}
