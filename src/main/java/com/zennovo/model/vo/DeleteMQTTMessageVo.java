/*
 * Primitive flag that defaults to false, so an unset result reads as failure.
 */
package com.zennovo.model.vo;

public class DeleteMQTTMessageVo {
    // true表示成功
    public boolean deleteMessage;
}
