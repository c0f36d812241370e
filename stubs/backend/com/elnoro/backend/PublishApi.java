package com.elnoro.backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The publisher's side of a published task: the member's
 * own tasks by status, a task with its receiver, and what the publisher does to it. Each action
 * takes {pid, username} and answers true (delete: the new balance and points); it is refused when
 * the username is missing (1217) or unknown (1218), the task is missing (1266), the member is not
 * its publisher (1219), or the task is not in the status the action needs (1225).
 */
final class PublishApi {

    /** Minutes after the take within which the publisher may approve the receiver or give extra time. */
    static final int RECEIVE_MINUTES = 20;

    private PublishApi() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // my published tasks: {username, classid, start ("-1" all, else that status),
        // currentPage, sizePage} -> {list: [MyAdvert]}, newest first
        b.on("zhongxing/getMyAdvertByConditions", req -> {
            Store.Member m = s.loggedIn(req.str("username"));
            String start = req.str("start");
            List<Store.Task> mine = new ArrayList<>();
            for (Store.Task t : s.tasks) {
                if (t.username.equalsIgnoreCase(m.username) && ("-1".equals(start) || t.start.equals(start))) {
                    mine.add(t);
                }
            }
            mine.sort(Comparator.comparingLong((Store.Task t) -> t.now).thenComparingInt(t -> t.id).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Task t : req.page(mine)) {
                rows.add(advert(s, t));
            }
            return Backend.list(rows);
        });

        // a published task: {pid} -> MyAdvert; 1266 when there is no such task
        b.on("zhongxing/getMyAdvertByPid", req -> advert(s, task(s, req)));

        // delete a waiting task: status -1, and what publishing took goes back to the
        // publisher (the price to the balance, the task's points to the publish points) ->
        // {cunkuan, fabudian} after the refund
        b.on("zhongxing/delete", req -> {
            Store.Member m = s.loggedIn(req.str("username"));
            Store.Task t = mine(s, req, m, "0");
            t.start = "-1";
            m.cunkuan = m.cunkuan.add(t.price);
            m.fabudian = m.fabudian.add(Store.points(t));
            s.addRecord(m.username, "ren", t.pid, t.price, "删除任务，退回发布点" + Store.points(t), "成功");
            Map<String, BigDecimal> o = new LinkedHashMap<>();
            o.put("cunkuan", m.cunkuan);
            o.put("fabudian", m.fabudian);
            return o;
        });

        // refresh a waiting task: its time becomes now, which puts it at the top of the hall
        b.on("zhongxing/shuaxin", req -> {
            Store.Task t = mine(s, req, s.loggedIn(req.str("username")), "0");
            t.now = System.currentTimeMillis();
            return true;
        });

        // approve the receiver of a task that asks for it (baohu2 "1"; else 1221) within
        // RECEIVE_MINUTES of the take (else 1220): baohu2 becomes "2", and the receiver may pay
        b.on("jieshou/shenHe", req -> {
            Store.Task t = mine(s, req, s.loggedIn(req.str("username")), "1");
            if (!"1".equals(t.baohu2)) {
                throw new Refusal(1221, "no approval pending");
            }
            Store.Receipt r = taker(s, t);
            inTime(r);
            t.baohu2 = "2";
            PushApi.push(b, t, r, "receiver_shenhe");
            return true;
        });

        // clear the receiver (the app offers it to a publisher above VIP0; VIP0 gets 1219):
        // the task waits again, and a task that asks for approval asks for it again
        b.on("zhongxing/qingli", req -> {
            Store.Member m = s.loggedIn(req.str("username"));
            Store.Task t = mine(s, req, m, "1");
            if (m.vip < 1) {
                throw new Refusal(1219, "VIP0 may not clear a receiver");
            }
            Store.Receipt r = taker(s, t);
            s.setStatus(r, "0");
            if ("2".equals(t.baohu2)) {
                t.baohu2 = "1";
            }
            PushApi.push(b, t, r, "receiver_qinli");
            return true;
        });

        // extra time within RECEIVE_MINUTES of the take (else 1220): the take's time becomes now
        b.on("jieshou/jiaShi", req -> {
            Store.Task t = mine(s, req, s.loggedIn(req.str("username")), "1");
            Store.Receipt r = taker(s, t);
            inTime(r);
            r.now = System.currentTimeMillis();
            PushApi.push(b, t, r, "receiver_jiashi");
            return true;
        });

        // ship a paid task: status 3
        b.on("zhongxing/fahou", req -> {
            Store.Task t = mine(s, req, s.loggedIn(req.str("username")), "2");
            Store.Receipt r = taker(s, t);
            s.setStatus(r, "3");
            PushApi.push(b, t, r, "receiver_send");
            return true;
        });

        // confirm the good review: status 5, and the receiver is paid what publishing took
        // from the publisher: the price to the balance, the task's points to the publish points
        b.on("zhongxing/ok", req -> {
            Store.Task t = mine(s, req, s.loggedIn(req.str("username")), "4");
            Store.Receipt r = taker(s, t);
            Store.Member taker = s.needMember(r.myusername);
            s.setStatus(r, "5");
            taker.cunkuan = taker.cunkuan.add(t.price);
            taker.fabudian = taker.fabudian.add(Store.points(t));
            s.addRecord(taker.username, "ren", t.pid, t.price, "完成任务，获得发布点" + Store.points(t), "成功");
            PushApi.push(b, t, r, "receiver_ok");
            return true;
        });
    }

    /**
     * A task as the publisher sees it (MyAdvert): the task, the publisher's VIP level (vip; the
     * app offers clearing the receiver when above 0) and, while taken (status 1..5), the receiver
     * (buyusername), the take's time (jieshounow) and ip, and the receiver's qq, address, phone,
     * bound mobile (dst, a number) and score (jifei).
     */
    private static JsonObject advert(Store s, Store.Task t) {
        JsonObject o = Backend.GSON.toJsonTree(t).getAsJsonObject();
        o.addProperty("vip", s.needMember(t.username).vip);
        int st = Integer.parseInt(t.start);
        Store.Receipt r = s.receipt(t.pid);
        if (st >= 1 && st <= 5 && r != null) {
            Store.Member m = s.needMember(r.myusername);
            o.addProperty("buyusername", m.username);
            o.addProperty("jieshounow", r.now);
            o.addProperty("ip", r.ip);
            m.addContact(o);
            o.addProperty("jifei", m.jifei);
        }
        return o;
    }


    /** The task of the body's pid, or 1266. */
    private static Store.Task task(Store s, Backend.Request req) {
        Store.Task t = s.task(req.str("pid"));
        if (t == null) {
            throw new Refusal(1266, "no task " + req.str("pid"));
        }
        return t;
    }

    /** The body's task, published by m (else 1219) and in the status given (else 1225). */
    private static Store.Task mine(Store s, Backend.Request req, Store.Member m, String start) {
        Store.Task t = task(s, req);
        if (!t.username.equalsIgnoreCase(m.username)) {
            throw new Refusal(1219, m.username + " did not publish " + t.pid);
        }
        if (!start.equals(t.start)) {
            throw new Refusal(1225, "task " + t.pid + " in status " + t.start);
        }
        return t;
    }

    /** The current take of a taken task, or 1222 (no such information). */
    private static Store.Receipt taker(Store s, Store.Task t) {
        Store.Receipt r = s.receipt(t.pid);
        if (r == null) {
            throw new Refusal(1222, "no take of " + t.pid);
        }
        return r;
    }

    /** 1220 (timed out) once RECEIVE_MINUTES have passed since the take. */
    private static void inTime(Store.Receipt r) {
        if (System.currentTimeMillis() - r.now >= RECEIVE_MINUTES * 60_000L) {
            throw new Refusal(1220, "more than " + RECEIVE_MINUTES + " minutes since the take");
        }
    }
}
