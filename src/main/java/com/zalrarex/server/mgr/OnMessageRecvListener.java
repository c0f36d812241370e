package com.zalrarex.server.mgr;

import com.zalrarex.server.aidl.model.Message;

/**
 * Implemented by callers of addOnMessageRecvListener; called once per Message that the service
 * pushes.
 */
public interface OnMessageRecvListener {

    /**
     * 消息接收或更新会回调此方法
     * @param msg 对应消息
     */
    void onMessageRev(Message msg);
}
