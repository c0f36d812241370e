/*
 * Single-method contract for receiving a Message to apply as an update.
 */
package com.zalrarex.server.mgr;

import com.zalrarex.server.aidl.model.Message;

public interface IMessage {

    /** 更新消息*/
    void update(Message msg);
}
