/*
 * Keeps one MQTT connection for a device ID and turns each incoming message into a stored Message
 * row, a status-bar notification and a call to every bound client. START and STOP intents drive
 * connect() and disConnect(). Those only post runnables to a private handler thread, so the
 * blocking connect, subscribe and disconnect run in order off the main thread. The isStarted flag
 * is shared by all these paths and decides whether a connect or disconnect is posted at all. Bound
 * clients register IMqttCallBack listeners through MqttAidlImpl and receive each stored message.
 */
package com.zalrarex.server.service.remote;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrarex.server.aidl.IMqttAidl;
import com.zalrarex.server.aidl.IMqttCallBack;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.aidl.model.MessageInfo;
import com.zalrarex.server.aidl.model.MessageOrderInfo;
import com.zalrarex.server.db.mgr.DaoHelper;
import com.zalrarex.server.mgr.MessageMgr;
import com.elnoro.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import com.zennovo.util.Const;

/**
 * Also acts as the Paho callback once onConnectHandler has subscribed, so connectionLost and
 * messageArrived run for this client.
 */
public class MqttService extends Service implements MqttCallback
{

	public static final String TAG = "MqttService";
	public static final String START = "MqttService.START";
	public static final String STOP = "MqttService.STOP";
	public static final String MQTTSERVICE = "MqttService";

	public static final String SESSION = "SESSION";
	public static final String DEVICEID = "DeviceID";
    public static String TASKID = "TASKID";
    public static String BundleName = "ORDERDETAIL";

    private DaoHelper daoHelper;

	private String deviceId;
	private MqttClient mqttClient;
	private MqttConnectOptions mqttConnectOptions;
	private MemoryPersistence memStore;

	private Handler connHandler;
	private String mqttThreadName;

	/**
	 * Becomes true only after connect, subscribe and setCallback all succeed. It is cleared by
	 * disConnect, connection loss and a failed attempt, and it gates both connect() and
	 * disConnect().
	 */
	private AtomicBoolean isStarted = new AtomicBoolean(false);

	/**
	 * Every access goes through a synchronized method, so adding, clearing and firing never
	 * overlap.
	 */
	private List<IMqttCallBack> callBackList = new ArrayList<IMqttCallBack>();

	/**
	 * Runs on the handler thread. A failed attempt schedules this same runnable again after 3 s,
	 * so retries repeat until one succeeds or disConnect removes the pending post.
	 */
	private Runnable connRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				onConnectHandler();
			} catch ( MqttException e )
			{
				onReconnectHandler();
			}
		}
	};

	/**
	 * Nulls the client after closing it, so the next START builds a fresh MqttClient instead of
	 * reusing a closed one.
	 */
	private Runnable disConnRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				mqttClient.disconnect();
				mqttClient.close();
			} catch ( MqttException e )
			{
				e.printStackTrace();
			}
			isStarted.set(false);
			mqttClient = null;
			Log.e(TAG, "MQTT服务断开");
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();


		mqttConnectOptions = new MqttConnectOptions();
		// With a clean session the broker keeps no subscriptions between connections, which is why
		// onConnectHandler subscribes again on every connect. The timeout is 5 s and the
		// keep-alive 30 s.
		mqttConnectOptions.setCleanSession(true);
		mqttConnectOptions.setConnectionTimeout(5);
		mqttConnectOptions.setKeepAliveInterval(30);

		memStore = new MemoryPersistence();

		// A dedicated looper serializes all connection work, and a random UUID gives the thread a
		// unique name.
		HandlerThread handlerThread = new HandlerThread(mqttThreadName = UUID.randomUUID().toString());

		handlerThread.start();

		connHandler = new Handler(handlerThread.getLooper());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.e(TAG, "MQTT服务启动");
		String action = intent.getAction();
		// A missing or blank ID returns before any action is handled. START_REDELIVER_INTENT asks
		// the system to deliver the same intent again if the process is killed.
		deviceId = intent.getStringExtra(DEVICEID);
		if ( deviceId == null || deviceId.trim().length() <= 0 )
		{
			return START_REDELIVER_INTENT;
		}
			
		Log.d(MQTTSERVICE, "onStartCommand");

		if ( action.equalsIgnoreCase(START) )
		{
			Log.d(MQTTSERVICE, "start");
            // A new DaoHelper is created on every START and is keyed by the device ID.
            daoHelper = new DaoHelper(this, deviceId);
			try
			{
					if ( null == mqttClient )
					{
						// The client ID is the device ID plus "@android", so "abc" connects as
						// "abc@android".
						mqttClient = new MqttClient(Const.MQTT_URL,deviceId + "@android", memStore);
					}
		
					// Only posts the work, so the connection result arrives later on the handler
					// thread.
					connect();
			} catch ( MqttException e )
			{
				e.printStackTrace();
			}
		}
		else if ( action.equalsIgnoreCase(STOP) )
		{
			Log.d(MQTTSERVICE, "stop");
			disConnect();
            if(daoHelper!=null){
                daoHelper.close();
            }
		}
		
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Each bind returns a new stub, but all stubs register into the same callBackList.
		return new MqttAidlImpl();
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// Unbinding any one client drops every registered callback, including those of clients
		// still bound.
		clearMqttCallBackInner();
		return super.onUnbind(intent);
	}

	@Override
	public void connectionLost(Throwable cause)
	{
		if ( isStarted.get() )
		{
			// The flag is cleared first because connect() posts nothing while isStarted is true.
			isStarted.set(false);

			connect();
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage msg) throws Exception
	{
        String mqtt_msg = new String(msg.getPayload(), "utf-8");
        Log.d(TAG, "mqtt_msg = "+mqtt_msg);
        Log.d(MQTTSERVICE, mqtt_msg);
        Gson gson=new Gson();
        // The TypeToken keeps the generic argument, so Gson builds the data part as
        // MessageOrderInfo. That is what makes the cast below valid.
        Type type = new TypeToken<MessageInfo<MessageOrderInfo>>(){}.getType();
        MessageInfo messageInfo = gson.fromJson(mqtt_msg, type);
        Message mPO = null;
        if(messageInfo!=null) {
            int msgType = messageInfo.getMsgType();
            switch (msgType) {
                // forced logout
                case MessageMgr.MQTT_MSG_TYPE_SYSTEM:
                    break;

                // order state change
                case MessageMgr.MQTT_MSG_TYPE_ORDER:
                    MessageOrderInfo order = (MessageOrderInfo)messageInfo.getMsgData();
                    if(order!=null) {
                        // The order fields fill the task columns that setNotificationBar later
                        // reads back as orderId, orderNo and orderType.
                        mPO = new Message(messageInfo.getMsgContent(), messageInfo.getMsgType() + "", order.getZhongxingId(), order.getPid(),
                                order.getZhongxingStatus(), order.getOperateType(), "", messageInfo.getSendTime(), 0);
                    }
                    break;
            }
            // other types (0 forced logout, 5) carry no task: stored with the text and time alone
            if(mPO==null) {
                mPO = new Message(messageInfo.getMsgContent(), msgType + "", 0, "", "", "", "", messageInfo.getSendTime(), 0);
            }

            // The row is saved before the notification and the callbacks, so any screen they open
            // can already read it.
            daoHelper.getDao(Message.class).createOrUpdate(mPO);
            // Muting only stops the status-bar notification; bound clients are still called.
            if (!MessageMgr.bShieldMessage) {
                setNotificationBar(mPO);
            }
            fireMqttCallBackUpdate(mPO);
            // A system message disconnects only after it has been stored, shown and delivered to
            // the callbacks.
            switch (msgType) {
                case MessageMgr.MQTT_MSG_TYPE_SYSTEM:
                    disConnect();
                    Log.e(TAG, "被强迫退出登录");
                    break;
            }

        }
	}

	@SuppressLint("NewApi")
	private void setNotificationBar(Message mPO) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.defaut)
                        .setContentTitle("有新消息了")
                        .setContentText("您有新的广告消息啦");
    // The notification taken from the builder is then overwritten by setLatestEventInfo with the
    // real title, the text and the intent.
    Notification n = mBuilder.getNotification();
        NotificationManager nn = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		CharSequence contentTitle = "刷单空包王通知";
		CharSequence contentText = mPO.msgContens;
        Intent notificationIntent = new Intent();
        PendingIntent contentItent = null;

		// The type was stored as a string, so it is parsed back here; a non-numeric value throws
		// NumberFormatException.
		int msgType = Integer.parseInt(mPO.msgType);
		switch (msgType){
		// forced logout
		case MessageMgr.MQTT_MSG_TYPE_SYSTEM:
			Log.e(TAG, "退出登录");
            // Opens the login screen in a new task.
            notificationIntent.setClassName("com.elnoro","com.zennovo.activity.LoginActivity");

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            contentItent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

			break;
		// order state change
		case MessageMgr.MQTT_MSG_TYPE_ORDER:
            int id = mPO.orderId;
            String orderNo = mPO.orderNo;
            String orderType = mPO.orderType;

    // The operate-type string picks the screen. receiver_* and releaser_* values for order steps
    // pass the order number as a string; qinli and exit values pass the numeric id. An unmatched
    // value leaves the intent with no target class.
    if(orderType!=null&&orderType.length()>0) {
        if (orderType.equals("receiver_rec") || orderType.equals("receiver_pay") || orderType.equals("receiver_cancelpay")
                || orderType.equals("receiver_haoping") || orderType.equals("receiver_shenhe") || orderType.equals("receiver_jiashi")
                || orderType.equals("receiver_ok") || orderType.equals("receiver_send")) {
            notificationIntent.setClassName("com.elnoro", "com.zennovo.activity.ReceiveDetailActivity");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle mBundle = new Bundle();
            mBundle.putString(TASKID, orderNo);
            notificationIntent.putExtra(BundleName, mBundle);
        } else if (orderType.equals("receiver_qinli") || orderType.equals("receiver_exit")
                || orderType.equals("releaser_qinli") || orderType.equals("releaser_exit")) {
            notificationIntent.setClassName("com.elnoro", "com.zennovo.activity.TaskDetailActivity");

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle mBundle = new Bundle();
            mBundle.putInt(TASKID, id);
            notificationIntent.putExtra(BundleName, mBundle);

        } else if (orderType.equals("releaser_rec") || orderType.equals("releaser_pay") || orderType.equals("releaser_cancelpay")
                || orderType.equals("releaser_haoping") || orderType.equals("releaser_shenhe") || orderType.equals("releaser_jiashi")
                || orderType.equals("releaser_ok") || orderType.equals("releaser_send")) {
            notificationIntent.setClassName("com.elnoro", "com.zennovo.activity.MyAdvertDetailActivity");

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle mBundle = new Bundle();
            mBundle.putString(TASKID, orderNo);
            notificationIntent.putExtra(BundleName, mBundle);
        }
    }
            // FLAG_UPDATE_CURRENT makes the extras of the newest message replace those of an
            // earlier pending intent with the same request code 0.
            contentItent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		// message list change
		case MessageMgr.MQTT_MSG_TYPE_SHOP_ELECTRONIC_VOUCHER:
            notificationIntent.setClassName("com.elnoro","com.zennovo.activity.MessageListActivity");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle mBundles = new Bundle();
            // The list screen gets the value 2 under "TAG" inside the MESSAGELIST bundle.
            mBundles.putInt("TAG", 2);
            notificationIntent.putExtra("MESSAGELIST", mBundles);

            contentItent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


			break;
		}
        // contentItent stays null for types that no case handles, so that notification opens
        // nothing when tapped.
        mBuilder.setContentIntent(contentItent);
		n.setLatestEventInfo(this, contentTitle, contentText,contentItent);
		n.defaults = Notification.DEFAULT_SOUND;
		n.flags = Notification.FLAG_AUTO_CANCEL;

		// The fixed ID 0 means each new message replaces the previous notification rather than
		// adding another.
		nn.notify(0, n);
	}


	@Override
	public void deliveryComplete(IMqttDeliveryToken token)
	{
	}


	/**
	 * Null is rejected and duplicates are not checked, so a listener added twice gets every update
	 * twice.
	 */
	private synchronized boolean addMqttCallBackInner( IMqttCallBack callBack )
	{
		boolean bSecc = false;
		if ( null == callBack )
		{
			return bSecc;
		}
		callBackList.add(callBack);
		bSecc = true;
		return bSecc;
	}

	private synchronized void clearMqttCallBackInner()
	{
		callBackList.clear();
	}

	private synchronized void fireMqttCallBackUpdate( Message po )
	{
		try
		{
			// The first RemoteException ends the loop and clears the whole list, including
			// listeners that were not yet called.
			for ( IMqttCallBack call : callBackList )
			{
				call.update(po);
			}
		} catch ( RemoteException e )
		{
			callBackList.clear();
		}
	}

	/**
	 * Both SDK branches make the same call with ID 1120; any exception is logged, not thrown.
	 */
	private void startForegroundCompat()
	{
		try
		{
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 )
			{
				Log.v(TAG, "startForgroundCompat");
				startForeground(1120, new Notification());
			}
			else
			{
				startForeground(1120, new Notification());
			}
		} catch ( Exception e )
		{
			Log.e(TAG, "", e);
		}
	}

	private synchronized void connect()
	{
		// Does nothing while a connection is up.
		if ( !isStarted.get() )
		{
			connHandler.post(connRunnable);
		}
	}

	private synchronized void disConnect()
	{
		if ( isStarted.get() )
		{
			isStarted.set(false);
			// Removing pending retries before posting the disconnect keeps a queued attempt from
			// reconnecting after it.
			connHandler.removeCallbacks(connRunnable);
			connHandler.post(disConnRunnable);
		}
	}

	/**
	 * The steps must run in this order: connect, subscribe, set the callback, then mark the
	 * service started. An exception from connect or subscribe reaches connRunnable, which
	 * schedules a retry, and the flag stays false.
	 */
	private synchronized void onConnectHandler() throws MqttException
	{
		Log.d(MQTTSERVICE, "connection " + Const.MQTT_URL);

		if ( mqttClient == null )
			return;

		mqttClient.connect(mqttConnectOptions);

		// Topics take the form user@group/resource. The user is this device or the all-users
		// value, and each combines with two group and two resource values, giving 4 × 2 = 8
		// topics.
		String[] topics = new String[]{   deviceId+"@"+"diansima" +"/"+ "android"
                ,deviceId+"@"+"diansima" +"/"+ "WANGCAI_ALL_RESOURCE"
                ,deviceId+"@"+"WANGCAI_ALL_GROUP" +"/"+ "android"
                ,deviceId+"@"+"WANGCAI_ALL_GROUP" +"/"+ "WANGCAI_ALL_RESOURCE"

                ,"WANGCAI_ALL_USER@"+"diansima" +"/"+ "android"
                ,"WANGCAI_ALL_USER@"+"diansima" +"/"+ "WANGCAI_ALL_RESOURCE"
                ,"WANGCAI_ALL_USER@"+"WANGCAI_ALL_GROUP" +"/"+ "android"
                ,"WANGCAI_ALL_USER@"+"WANGCAI_ALL_GROUP" +"/"+ "WANGCAI_ALL_RESOURCE"};
		mqttClient.subscribe(topics);

		mqttClient.setCallback(this);
		
		isStarted.set(true);
		Log.d(MQTTSERVICE, "connection success to " + Const.MQTT_URL);


	}

	/**
	 * Clears the flag and retries after 3000 ms on the same handler.
	 */
	private synchronized void onReconnectHandler()
	{
		isStarted.set(false);

		Log.d(MQTTSERVICE, "connection failed to " + Const.MQTT_URL);

		Log.d(MQTTSERVICE, "connection in 3s to " + Const.MQTT_URL);
		
		connHandler.postDelayed(connRunnable, 3000);
	}


	/**
	 * The binder stub only lets clients register; there is no call to remove a single listener.
	 */
	public class MqttAidlImpl extends IMqttAidl.Stub
	{
		@Override
		public boolean addMqttCallBack( IMqttCallBack callBack ) throws RemoteException
		{
			return addMqttCallBackInner(callBack);
		}
	}

}
