package com.elnoro.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The taker's side of a received task and the depot of task templates. An action on a take is
 * refused when the pid names no task (1266), when the task's current take is not the member's
 * (1222), or when the take is not in the status the action needs (1225). Handlers run while
 * holding the store's lock.
 */
final class ReceiveApi {

    /** Minutes after the take within which the taker may pay (the screens' window). */
    static final int PAY_MINUTES = 20;

    private ReceiveApi() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // my takes: {myusername, classid, start ("-1" all, "6" in progress, "1".."5"),
        // currentPage, sizePage} -> {list: [MyReceiveAdvert]}, newest first
        b.on("zhongxing/getMyReceiveAdvertByConditions", req -> {
            Store.Member m = s.loggedIn(req.str("myusername"));
            String start = req.str("start");
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Receipt r : req.page(s.receipts(m.username, start == null ? "-1" : start))) {
                rows.add(advert(s, r));
            }
            return Backend.list(rows);
        });

        // a take by the task's pid: {pid} -> the task's current take (MyReceiveAdvert), with
        // the publisher's qq, address, phone and bound mobile; 1266 when there is none
        b.on("zhongxing/getMyReceiveAdvertByPid", req -> {
            Store.Receipt r = s.receipt(req.need("pid"));
            if (r == null) {
                throw new Refusal(1266, "no take of " + req.str("pid"));
            }
            return advert(s, r);
        });

        // pay: {pid, username} -> true, status 1 -> 2. Refused also while the publisher has
        // still to approve the taker (baohu2 "1", 1219) and after the pay window (1220)
        b.on("jieshou/pay", req -> {
            Store.Receipt r = take(s, req, "1");
            if ("1".equals(s.task(r.pid).baohu2)) {
                throw new Refusal(1219, "the publisher has not approved the taker yet");
            }
            if (System.currentTimeMillis() - r.now >= PAY_MINUTES * 60_000L) {
                throw new Refusal(1220, "pay window over");
            }
            s.setStatus(r, "2");
            PushApi.push(b, s.task(r.pid), r, "releaser_pay");
            return true;
        });

        // cancel the payment: {pid, username} -> true, status 2 -> 1
        b.on("jieshou/cancelPay", req -> {
            Store.Receipt r = take(s, req, "2");
            s.setStatus(r, "1");
            PushApi.push(b, s.task(r.pid), r, "releaser_cancelpay");
            return true;
        });

        // quit: {pid, username} -> true, status 1 -> 0: the take is given up and the task
        // waits in the hall again; an approval of this taker (baohu2 "2") goes with them, the
        // next taker needs one again ("1")
        b.on("jieshou/exitTask", req -> {
            Store.Receipt r = take(s, req, "1");
            s.setStatus(r, "0");
            Store.Task t = s.task(r.pid);
            if ("2".equals(t.baohu2)) {
                t.baohu2 = "1";
            }
            PushApi.push(b, t, r, "releaser_exit");
            return true;
        });

        // good review: {pid, username} -> true, status 3 -> 4, once the hours the task's bei
        // asks to wait after the take are over (1224 before)
        b.on("jieshou/haoPing", req -> {
            Store.Receipt r = take(s, req, "3");
            long hours = (System.currentTimeMillis() - r.now) / 3_600_000L;
            if (hours < Store.praiseDelayHours(s.task(r.pid).bei)) {
                throw new Refusal(1224, "praise too early");
            }
            s.setStatus(r, "4");
            PushApi.push(b, s.task(r.pid), r, "releaser_haoping");
            return true;
        });

        // the member's depot: {username, currentPage, sizePage, id} -> {list: [Depot]}
        b.on("zhongxing/getMyDepotTask", req -> Backend.list(req.page(s.depots(s.loggedIn(req.str("username")).username))));

        // delete a depot row: {username, id} -> true; 1255 when the member has no such row.
        // Refusals answer false (the row's screen reads the body first)
        b.on("zhongxing/deleteDepotTask", req -> {
            try {
                s.depots.remove(depot(s, req));
                return true;
            } catch (Refusal r) {
                throw new Refusal(r.code, r.getMessage(), false);
            }
        });

        // publish a depot row's template again: {id, username} -> {cunkuan, fabudian, num (the
        // row's deployments), recentDeployTime}; 1255 when the member has no such row, and the
        // rules of publishing (Store.publish)
        b.on("zhongxing/continueDeployDepotTask", req -> {
            Store.Depot d = depot(s, req);
            Store.Member m = s.needMember(d.username);
            s.redeploy(m, d);
            JsonObject o = new JsonObject();
            o.addProperty("cunkuan", m.cunkuan);
            o.addProperty("fabudian", m.fabudian);
            o.addProperty("num", d.num);
            o.addProperty("recentDeployTime", d.now);
            return o;
        });
    }


    /** The body's pid's current take, when it is the body's username's and in that status. */
    private static Store.Receipt take(Store s, Backend.Request req, String status) {
        Store.Member m = s.loggedIn(req.str("username"));
        String pid = req.need("pid");
        Store.Receipt r = s.receipt(pid);
        if (s.task(pid) == null) {
            throw new Refusal(1266, "no task " + pid);
        }
        if (r == null || !r.myusername.equalsIgnoreCase(m.username)) {
            throw new Refusal(1222, "not a take of " + m.username);
        }
        if (!r.start.equals(status)) {
            throw new Refusal(1225, "take in status " + r.start);
        }
        return r;
    }

    /** The body's id's depot row, when it is the body's username's; else 1255. */
    private static Store.Depot depot(Store s, Backend.Request req) {
        Store.Member m = s.loggedIn(req.str("username"));
        Store.Depot d = s.depot(req.integer("id", 0));
        if (d == null || !d.username.equalsIgnoreCase(m.username)) {
            throw new Refusal(1255, "no depot row " + req.str("id") + " of " + m.username);
        }
        return d;
    }

    /** A take as the app's MyReceiveAdvert: the task's fields, the take's, and the publisher's contact. */
    private static JsonObject advert(Store s, Store.Receipt r) {
        Store.Task t = s.task(r.pid);
        Store.Member seller = s.needMember(t.username);
        JsonObject o = Backend.GSON.toJsonTree(t).getAsJsonObject();
        o.addProperty("id", r.id);
        o.addProperty("start", r.start);
        o.addProperty("now", r.now);
        o.addProperty("zhongxinnow", t.now);
        o.addProperty("myusername", r.myusername);
        o.addProperty("sellername", t.username);
        seller.addContact(o);
        o.addProperty("vip", seller.vip);
        o.addProperty("jifei", seller.jifei);
        return o;
    }
}
