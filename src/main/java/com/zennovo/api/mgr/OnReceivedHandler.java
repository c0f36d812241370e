/*
 * Android Handler base that moves a result and status code onto this handler's Looper thread and
 * hands them to onReceived. doOnReceived wraps the pair in a message tagged with this handler's
 * hash code and sends it. handleMessage unwraps the message, or passes null with
 * SystemStatus.SYSTEM_ERROR when the tag differs or obj is empty. Once doClose has run, messages
 * are dropped.
 */
package com.zennovo.api.mgr;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zennovo.http.utils.ErrorCode.SystemStatus;

public abstract class OnReceivedHandler<T> extends Handler implements IOnReceivedHandler<T> {

    private int MESSAGE_WHAT = 123;
    private boolean mIsClose = false;

    public OnReceivedHandler(){
    }

    protected Message obtainMessage(T obj, int errorCode) {
        // doClose removes only queued messages carrying this tag, so it must match the tag used
        // when sending.
        MESSAGE_WHAT = this.hashCode();
        Message msg = this.obtainMessage();
        msg.what = MESSAGE_WHAT;
        msg.obj = new MessageHolder<T>(obj, errorCode);
        return msg;
    }

    @Override
    public void doOnReceived(T obj, int errorCode) {
        Message msg = obtainMessage(obj, errorCode);
        this.sendMessage(msg);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void doClose() {
        // The flag makes handleMessage ignore anything still delivered, including messages with
        // other what values that removeMessages leaves queued.
        mIsClose = true;
        removeMessages(MESSAGE_WHAT);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mIsClose) {
            Log.v("OnReceivedHandler", "close");
        } else {
            if (msg.what != MESSAGE_WHAT ||  msg.obj == null) {
                onReceived(null, SystemStatus.SYSTEM_ERROR);
            } else {
                MessageHolder<T> msgHolder = (MessageHolder<T>) msg.obj;
                onReceived(msgHolder.data, msgHolder.error);
            }
        }
    }



    public abstract void onReceived(T obj, int errorCode);

    private static class MessageHolder<T> {
        public T data;
        public int error;

        MessageHolder(T d, int e) {
            data = d;
            error = e;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
