/*
 * Handles one custom broadcast action that carries a shop name, order id and order number. It
 * first checks the cancelled-order list kept by CancelMsmSp. If the order number is in that list,
 * it removes the entry, saves the list and stops. Otherwise it posts a notification that opens an
 * order detail screen and then vibrates. onReceive stores the Context in a field, and both helpers
 * read it from there, so they must run after that assignment.
 */
package com.zennovo.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.elnoro.R;
import com.zennovo.sharedpreferences.CancelMsmSp;

import java.util.List;

public class SMSReceiver extends BroadcastReceiver {

    private Context             context;
    private Vibrator            vibrator;
    // 通知栏的灯 id
    private final int           ID_LED       = 19871103;
    /**
     * Intents with any other action fall through and are ignored.
     */
    private static final String sms          = "com.zalrarex.action.ORDERSMS";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Must come first, because VIvratoring and setNotificationBar read this field rather than
        // taking the context as a parameter.
        this.context = context;

        if (sms.equals(intent.getAction())) {
            // 取消，原本预约的，然后用户取消预约  取消原本预约，不下下推消息
            List<String> list = CancelMsmSp.getCancelMsm(context);

            String shopName = intent.getStringExtra("shopName");  // 店铺名字
            // Reads 0 when the extra is missing.
            long orderId = intent.getLongExtra("orderId", 0);     //  ORDERID
            String orderNo = intent.getStringExtra("orderNo");    //  ORDERNO

            // With an empty list the scan is skipped, and the alert always fires.
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // 如果原本已经取消了，那么好则弹出。
                    if (orderNo.equals(list.get(i))) {
                        // Only the first matching entry is removed before returning, so removal
                        // during the loop never skips an element. Each stored copy of an orderNo
                        // silences one broadcast; the next broadcast for it alerts again.
                        list.remove(i);
                        // Saving the shorter list uses up the cancellation record.
                        CancelMsmSp.wrictCancelMsmList(context, list);
                        return;
                    }
                }
            }

            // 弹出预定提示
            setNotificationBar(shopName, orderId, orderNo);
            // Runs only when no cancelled entry matched, right after the notification is posted.
            VIvratoring();
        }
    }

    // 震动
    private void VIvratoring() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Lasts 1000 ms in total: two 400 ms buzzes, each after a 100 ms pause.
        long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);// 不重复
    }

    /**
     * 设置通知栏
     *
     * @param shopName
     * @param orderId
     * @param orderNo
     */
    private void setNotificationBar(String shopName, long orderId, String orderNo) {

        // The title and text given to setLatestEventInfo below replace the content view built from
        // these strings.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.defaut)
                .setContentTitle("有新消息了").setContentText("您有新的广告消息啦");

        Notification notification = mBuilder.getNotification();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence contentTitle = "赚购乐美通知"; // 通知栏标题
        CharSequence contentText = "您有一张" + shopName + "的订单预约时间快到啦，订单号为：" + orderNo;

        Intent notificationIntent = new Intent();
        // An explicit package and class name pick the target activity. NEW_TASK is needed to start
        // an activity from a receiver's non-activity context.
        notificationIntent.setClassName("com.zalrarex", "com.zalrarex.juju.ui.activity.OrderDetailActivity");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Bundle bundle = new Bundle();
        // The extras are nested in a Bundle under the key ORDERDETAIL with uppercase keys, so the
        // target activity must read them the same way.
        bundle.putString("ORDERNO", orderNo);   // 当前订单的 orderNo
        bundle.putLong("ORDERID", orderId);     // 当前订单的 orderId
        bundle.putInt("TAG", 1);

        notificationIntent.putExtra("ORDERDETAIL", bundle);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so tapping opens the latest order.
        PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(contentItent);

        notification.setLatestEventInfo(context, contentTitle, contentText, contentItent); // 为notification设置上下文，标题，内容，还有PendingIntent

        // Assigning, not OR-ing, leaves only the default sound; vibration comes from VIvratoring
        // instead.
        notification.defaults = Notification.DEFAULT_SOUND;
        // Zero alpha with full green, blinking 300 ms on and 1000 ms off.
        notification.ledARGB = 0x0000FF00; // 灯的颜色
        notification.ledOnMS = 300;        // 亮的时间ms
        notification.ledOffMS = 1000;      // 灭的时间ms
        // Overwrites any flags set by the builder; AUTO_CANCEL removes the notification once it is
        // tapped.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        // Every alert uses the fixed ID_LED id, so a new one replaces the previous one instead of
        // stacking.
        manager.notify(ID_LED, notification);
    }

}
