/*
 * Holds the integer codes for sub-order payment and refund stages, user order statuses and order
 * types, plus the filter values used to pick order lists, received orders and grabbed orders. Only
 * the sub-order codes are final; every other constant is a mutable public static, so any code can
 * reassign it and all readers then see the new value.
 */
package com.zennovo.util;

public class TaskConst {

    public static final int SUBORDER_UNPAY = 0;    // 未支付
    public static final int SUBORDER_PAY_ONLINE = 1;  // 在线支付
    public static final int SUBORDER_PAY_CASH = 2;   // 货到付款
    // 以下是手动取消订单处理阶段
    public static final int SUBORDER_CANCEL_PAY = 3;    // 取消货到付款
    public static final int SUBORDER_PAYMENT_PROCESSING = 4;  // 退款处理
    public static final int SUBORDER_AREFUND_PROCESSING = 5;   // 正在退款
    public static final int SUBORDER_REFUND_SUCCESS = 6;  // 退款成功
    public static final int SUBORDER_REFUND_FAILED = 7;   // 退款失败
    //用户订单状态：
    public static int STATUS_ORDER_FINISH = 0;
    public static int ORDER_WAIT_FOR_CONFIRM = 1;
    public static int ORDER_ALREADY_CONFIRM = 3;
    public static int ORDER_ALREADY_CANCEL = 4;
    public static int ORDER_ALREADY_SEND = 5;
    public static int ORDER_ALREADY_ON_SHOP = 6;
    public static int STATUS_ORDER_BREACK = 9;
    public static int ORDER_SYS_CLOSE = 10;
    public static int STATUS_USER_CANCEL_ORDER = 11;

    //订单类型
    public static int TYPE_QUEUEING = 0;
    public static int TYPE_TAKEOUTING = 1;
    public static int TYPE_BOOKING = 2;
    public static int TYPE_ORDERING = 3;
    public static int TYPE_OTHER = 4;

    /*
    订单（地点）
     */
    public static int ACTION_ALL = -1;
    public static int ACTION_WAIT = 0;  //等待
    public static int ACTION_ATONCERECEIVE = 7;
    /**
     * Values are not in declaration order: delayed is 6 and immediate is 7. A bare 6 also appears
     * as ACTION_RECEIVED below, so the group must be known to read it.
     */
    public static int ACTION_DELAYRECEIVE = 6;
    public static int ACTION_PRICEHIGHT = 1;
    public static int ACTION_PRICELOWER = 2;
    public static int ACTION_PRICE130 = 3;
    public static int ACTION_PRICE31100 = 4;
    public static int ACTION_PRICEON101 = 5;

    //收到的订单 通过status状态筛选
    public static int ACTION_RECEIVEALL = -1;
    public static int ACTION_RECEIVED = 6;
    public static int ACTION_RECEIVEWAITPAY = 1;
    public static int ACTION_RECEIVEWAITSEND = 2;
    public static int ACTION_RECEIVEWAITHAOPING = 3;
    public static int ACTION_RECEIVEWAITFINISH = 4;
    public static int ACTION_RECEIVEFINISHED = 5;

    // 我的抢单（packetstatus）
    public static int ACTION_MYADVERTALL = -1;
    public static int ACTION_MYADVERTALLWAIT = 0;
    public static int ACTION_MYADVERTHADRECEIVE = 1;
    public static int ACTION_MYADVERTHADPAY = 2;
    public static int ACTION_MYADVERTHADSEND = 3;
    public static int ACTION_MYADVERTHADHAOPING = 4;
    public static int ACTION_MYADVERTHADFINISHED = 5;

    //预订，预点(通过taskType选择订单类型)
    public static int BOOKING = 0;
    public static int ORDERING = 1;
    public static int TAKEOUTING = 2;
    public static int SEEFOOD = 4;

    /**
     * Same numbers as the ACTION_MYADVERT group (0 to 5), except that -1 means delete here rather
     * than all.
     */
    public static int waitReceive = 0;
    public static int hadReceive = 1;
    public static int hadPay = 2;
    public static int hadSend = 3;
    public static int hadComment = 4;
    public static int finish = 5;
    public static int delete = -1;
}
