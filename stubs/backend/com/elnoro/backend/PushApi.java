package com.elnoro.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pushes to members over the broker: a MessageInfo JSON {msgType, msgContent,
 * sendTime, msgData} published to "<username>@diansima/android", one of the topics the app's
 * MqttService subscribes for its member. Messages to a member who is not connected are lost (the
 * app connects with a clean session).
 *
 * A task event (msgType 1) goes to the other party of each state change: the receiver's actions
 * (rec, pay, cancelpay, exit, haoping) as "releaser_<action>" to the publisher, the publisher's
 * (shenhe, jiashi, qinli, send, ok) as "receiver_<action>" to the receiver; msgData is the app's
 * MessageOrderInfo. A system message (msgType 0) has no msgData: the app takes it as a forced
 * logout.
 */
public final class PushApi {

    /** The notification and list text of each action (the part of operateType after '_'). */
    private static final Map<String, String> TEXTS = new LinkedHashMap<>();

    static {
        TEXTS.put("rec", "有会员接手了您的任务");
        TEXTS.put("pay", "接手人已支付任务");
        TEXTS.put("cancelpay", "接手人取消了支付");
        TEXTS.put("exit", "接手人退出了任务");
        TEXTS.put("haoping", "接手人已好评");
        TEXTS.put("shenhe", "发布者已审核通过您的接手");
        TEXTS.put("jiashi", "发布者为您的任务加时");
        TEXTS.put("qinli", "发布者清理了您的接手");
        TEXTS.put("send", "发布者已发货");
        TEXTS.put("ok", "发布者已确认好评，任务完成");
    }

    private PushApi() {
    }

    /** The topic that reaches one member. */
    public static String topic(String username) {
        return username + "@diansima/android";
    }

    /**
     * Publishes a task event to a member, e.g. ("seller01", "releaser_pay", 2001, 7, "202401010001",
     * "2") after the receiver of task 2001 paid: the status is the task's status after the change.
     */
    public static void pushTaskEvent(Backend b, String toUsername, String operateType, int zhongxingId, int jieshouId,
            String pid, String zhongxingStatus) {
        String action = operateType.substring(operateType.indexOf('_') + 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("zhongxingId", zhongxingId);
        data.put("jieshouId", jieshouId);
        data.put("pid", pid);
        data.put("zhongxingStatus", zhongxingStatus);
        data.put("operateType", operateType);
        String text = TEXTS.getOrDefault(action, "任务状态有变化");
        b.publish(topic(toUsername), message(1, text + "，任务编号：" + pid, data));
    }

    /**
     * The task event of a state change made through an endpoint: releaser_* goes to the task's
     * publisher, receiver_* to its receiver, with the task's status after the change.
     */
    public static void push(Backend b, Store.Task t, Store.Receipt r, String operateType) {
        String to = operateType.startsWith("releaser_") ? t.username : r.myusername;
        pushTaskEvent(b, to, operateType, t.id, r.id, t.pid, t.start);
    }

    /** Publishes a system message (msgType 0) to a member: the app stops its pushes and logs the member out. */
    public static void pushLogout(Backend b, String toUsername, String text) {
        b.publish(topic(toUsername), message(0, text, null));
    }

    private static String message(int type, String content, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgType", type);
        m.put("msgContent", content);
        m.put("sendTime", System.currentTimeMillis());
        m.put("msgData", data);
        return Backend.GSON.toJson(m);
    }
}
