/*
 * Process-wide entry point that starts and binds the remote MqttService, registers a Binder
 * callback with it, and passes each pushed Message to the registered listeners. It also reads and
 * deletes stored Message rows through DaoHelper. Calls must follow this order: initalize creates
 * the singleton, restart binds the service and opens the database, and destroy closes it. Every
 * database method quietly does nothing while daoHelper is null, that is, before restart. The
 * listener list is shared between caller threads and the Binder callback thread and is guarded by
 * the instance lock.
 */
package com.zalrarex.server.mgr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zalrarex.server.aidl.IMqttAidl;
import com.zalrarex.server.aidl.IMqttCallBack;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.db.mgr.DaoHelper;
import com.zalrarex.server.service.remote.MqttService;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理，主要负责消息接收和消息本地持久化操作。封装底层远程服务细节，提供简单易用的调用接口，并提供消息接收监听器
 */
public class MessageMgr {

    public static final String TAG = "MessageMgr";

    /** 订单消息类型*/
    public static final int MQTT_MSG_TYPE_ORDER = 1;

    /** 系统通知消息类型*/
    public static final int MQTT_MSG_TYPE_SYSTEM = 0;

    /**门票验证码类型*/
    public static final int MQTT_MSG_TYPE_SHOP_ELECTRONIC_VOUCHER = 5;

    public static boolean bShieldMessage = false;// 是否屏蔽服务器推送消息

    /**
     * This is null before initalize and after destroy, so getInstance returns null outside that
     * span.
     */
    private static MessageMgr ourInstance;

    private List<OnMessageRecvListener> listeners = new ArrayList<OnMessageRecvListener>();
    private Context context;
    private IMqttAidl mqttAidl;
    private DaoHelper daoHelper;

    private String deviceId;
    private String session;

    /**
     * 获取实例
     * @return
     */
    public static MessageMgr getInstance() {
        return ourInstance;
    }

    /**
     * 初始化，应用启动时先调用此方法
     */
    public static void initalize() {
        ourInstance = new MessageMgr();
    }

    /**
     * 与初始化方法对应释放资源，应用结束时调用
     */
    public static void destroy() {
        // This needs both initalize and restart to have run, because it dereferences ourInstance
        // and daoHelper.
        ourInstance.daoHelper.close();
        ourInstance = null;
    }

    private MessageMgr() {

    }

    /**
     * 远程服务连接，连接后注册消息回调
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // After conversion the callback binder is handed to the service so that it can call
            // update for each new message.
            mqttAidl = IMqttAidl.Stub.asInterface(service);
            try {
                // The boolean result of the registration is not checked; a RemoteException is only
                // printed.
                mqttAidl.addMqttCallBack(callBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference marks the service as unavailable; registration runs again on
            // the next onServiceConnected.
            mqttAidl = null;
        }
    };

    /**
     * 消息回调，远程服务通知
     */
    private IMqttCallBack.Stub callBack = new IMqttCallBack.Stub() {
        @Override
        public void update(Message msg) throws RemoteException {
            // For remote calls this runs on a Binder thread, so listeners are called off the main
            // thread.
            fireOnMessageRecvListener(msg);

            Log.d(TAG, "新消息来了！");
        }
    };


    /**
     * 监听新消息
     * @param listener 监听器
     */
    public synchronized void addOnMessageRecvListener(OnMessageRecvListener listener) {
        // A null listener is dropped. Duplicates are kept, so a listener added twice is notified
        // twice per message.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    /**
     * 移除监听
     * @param listener 监听器
     */
    public synchronized void removeOnMessageRecvListener(OnMessageRecvListener listener) {
        // This removes a single occurrence; a listener added twice stays registered once.
        this.listeners.remove(listener);
    }

    /**
     * 获取所有消息记录
     * @return
     */
    public List<Message> getAllMessage() {

        // The result is null if restart has not run and an empty list if the query fails, so
        // callers must handle both.
        List<Message> msgList = null;

        try {
            if (daoHelper != null) {
                Dao<Message, Integer> dao = daoHelper.getDao(Message.class);
                // The false flag gives descending sendTime, so the most recently sent message
                // comes first.
                msgList = dao.queryBuilder().orderBy("sendTime", false).query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            msgList = new ArrayList<Message>();
        }

        return msgList;
    }

    /**
     * 清空消息记录
     */
    public void clearAllMessage() {
        try {
            if (daoHelper != null) {
                Dao<Message, Integer> dao = daoHelper.getDao(Message.class);
                // With no where clause, the delete builder removes every row in the table.
                dao.deleteBuilder().delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空指定消息
     * @param msg
     */
    public void clearMessageByMessage(Message msg) {
        try {
            if (daoHelper != null) {
                Dao<Message, Integer> dao = daoHelper.getDao(Message.class);
                // The row is matched by msg.id, so a Message never stored, with id 0, deletes
                // nothing.
                dao.delete(msg);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空指定消息集合
     * @param msgList
     */
    public void clearMessageList(List<Message> msgList) {
        try {
            if (daoHelper != null) {
                Dao<Message, Integer> dao = daoHelper.getDao(Message.class);
                // An exception on one delete ends the loop, leaving the remaining messages stored.
                for (Message msg : msgList) {
                    dao.delete(msg);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空离指定消息
     * @param id
     */
    public void clearMessageById(int id) {
        try {
            if (daoHelper != null) {
                Dao<Message, Integer> dao = daoHelper.getDao(Message.class);
                dao.deleteById(id);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateMessage(Message msg){
        try {
            if (daoHelper != null) {
                Dao<Message, Long> dao = daoHelper.getDao(Message.class);
                // Every column of the row whose id equals msg.id is overwritten with the object's
                // current values.
                dao.update(msg);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void requestDeleteMessage(Message msg){
    }


    /**
     * 开始接收消息
     */
    public void restart(Context context, String deviceId, String session) {

        this.context = context;

        this.deviceId = "test";
        this.session = session;

        Intent service = new Intent(context, MqttService.class);
        service.putExtra("DeviceID", deviceId);
        service.putExtra("SESSION", session);
        service.setAction("MqttService.START");
        // Stopping before starting sends the service a fresh START command carrying this call's
        // device id and session.
        context.stopService(service);
        context.startService(service);

        // Binding happens asynchronously, so the callback is registered later, in
        // onServiceConnected, not before this method returns.
        context.bindService(service, conn, Context.BIND_AUTO_CREATE);

        // Each device id gets its own database file, and each call opens a new helper.
        daoHelper = new DaoHelper(context, deviceId);
    }

    /**
     * 停止接收消息
     * @param context 上下文
     */
    public void stop(Context context) {
        // The STOP action is delivered as a start command so that the service handles shutdown
        // itself. The binding and the database stay open afterwards.
        Intent service = new Intent(context, MqttService.class);
        service.putExtra("DeviceID", deviceId);
        service.setAction("MqttService.STOP");
        context.startService(service);
    }

    /**
     * 设置是否屏蔽推送消息
     */
    public void setShieldMessage(boolean bShieldMessage){
    	// The flag is static, so setting it through any instance changes it for every reader in
    	// the process.
    	MessageMgr.bShieldMessage = bShieldMessage;
    }

    /**
     * Holding the lock keeps add and remove on other threads from changing the list mid-loop. A
     * listener must not add or remove listeners from inside onMessageRev, because the same thread
     * would alter the list during iteration.
     */
    private synchronized void fireOnMessageRecvListener(Message msg) {
        for(OnMessageRecvListener listener : listeners) {
            listener.onMessageRev(msg);
        }
    }
}
