package com.elnoro.backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The zhongxing/* and jieshou/* endpoints, and the SMS note of the detail
 * screens. Each is registered on the backend by its path; it reads the request body and the store
 * and returns the answer's body or throws a Refusal. Handlers run while holding the store's lock.
 */
final class TaskApi {

    /** What an SMS note takes from the sender's balance (元). */
    static final BigDecimal NOTE_PRICE = new BigDecimal("0.10");

    private TaskApi() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // the task hall: {action (TaskConst.ACTION_*), currentPage, sizePage} -> {list: [Task]}
        b.on("zhongxing/getZhongXingByConditions",
                req -> Backend.list(req.page(s.hall(req.integer("action", -1)))));

        // a task's detail: {id} -> the task with its publisher's qq, address, phone, mail, sex
        // and bound mobile (dst, a number); 1266 when there is no such task
        b.on("zhongxing/getZhongXingById", req -> {
            Store.Task t = s.taskById(req.integer("id", 0));
            if (t == null) {
                throw new Refusal(1266, "no task " + req.str("id"));
            }
            Store.Member m = s.needMember(t.username);
            JsonObject o = Backend.GSON.toJsonTree(t).getAsJsonObject();
            m.addContact(o);
            o.addProperty("mail", m.email);
            o.addProperty("sex", m.sex);
            return o;
        });

        // the member's buyer accounts: {username, class1, start} -> {list: [XinYun]}
        b.on("zhongxing/getXinYuByConditions", req -> Backend.list(s.xinyus(s.loggedIn(req.str("username")).username)));

        // bind a buyer account: {username, shopname} -> true; 1195 empty name, 1212 bound by
        // this member already, 1213 bound by another
        b.on("zhongxing/addXinYu", req -> {
            Store.Member m = s.loggedIn(req.str("username"));
            String name = req.str("shopname");
            if (name == null || name.trim().isEmpty()) {
                throw new Refusal(1195, "no buyer account");
            }
            Store.XinYu x = s.xinyu(name);
            if (x != null) {
                throw new Refusal(x.username.equalsIgnoreCase(m.username) ? 1212 : 1213, "bound already: " + name);
            }
            s.addXinYu(m.username, name.trim());
            return true;
        });

        // take a task: {username, taskid (the pid), taobaohao, ip} -> true, the task goes to
        // status 1. Refused: 1195 no buyer account, 1222 an account not the member's, 1266 no such
        // task, 1197 one's own task, 1196 not waiting, 1198/1199/1202 the task's Limit (score 100,
        // score 300, VIP only), 1231 the VIP level's takes a day reached
        b.on("jieshou/receiveTask", req -> {
            Store.Member m = s.loggedIn(req.str("username"));
            String buyhao = req.str("taobaohao");
            if (buyhao == null || buyhao.trim().isEmpty()) {
                throw new Refusal(1195, "no buyer account");
            }
            Store.XinYu x = s.xinyu(buyhao);
            if (x == null || !x.username.equalsIgnoreCase(m.username)) {
                throw new Refusal(1222, "not a buyer account of " + m.username);
            }
            Store.Task t = s.task(req.need("taskid"));
            if (t == null) {
                throw new Refusal(1266, "no task " + req.str("taskid"));
            }
            if (t.username.equalsIgnoreCase(m.username)) {
                throw new Refusal(1197, "own task");
            }
            if (!"0".equals(t.start)) {
                throw new Refusal(1196, "task in status " + t.start);
            }
            int limit = t.Limit == null ? 1 : t.Limit;
            if (limit == 2 && m.jifei.compareTo(BigDecimal.valueOf(100)) < 0) {
                throw new Refusal(1198, "score below 100");
            }
            if (limit == 3 && m.jifei.compareTo(BigDecimal.valueOf(300)) < 0) {
                throw new Refusal(1199, "score below 300");
            }
            if (limit == 4 && m.vip < 1) {
                throw new Refusal(1202, "VIP only");
            }
            if (s.takenToday(m.username) >= s.receiveLimit(m)) {
                throw new Refusal(1231, "takes a day reached");
            }
            PushApi.push(b, t, s.receive(t, m.username, x.shopname, req.str("ip")), "releaser_rec");
            return true;
        });

        // the member's shop keepers: {username} -> [{keeper}]
        b.on("zhongxing/getKeeperList", req -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (String k : s.needMember(req.str("username")).keepers) {
                out.add(Collections.singletonMap("keeper", k));
            }
            return out;
        });

        // publish: AddZhongxinTaskRequest (lowercase ifComeSet/comeKey/comeNote/limit) -> true.
        // Refusals answer false, as the screen reads the code only then: 1254 no price (or not
        // above 0), 1222 a shop keeper not the member's, and Store.publish's rules
        b.on("zhongxing/addZhongxinTask", req -> {
            try {
                Store.Member m = s.needMember(req.str("username"));
                BigDecimal price = req.num("price");
                if (price == null || price.signum() <= 0) {
                    throw new Refusal(1254, "no price");
                }
                if (!m.keepers.contains(req.str("shopkeeper"))) {
                    throw new Refusal(1222, "not a shop keeper of " + m.username);
                }
                Store.Task t = new Store.Task();
                t.shopkeeper = req.str("shopkeeper");
                t.price = price;
                t.proUrl = req.str("proUrl");
                t.IfComeSet = req.integer("ifComeSet", 0);
                t.ComeKey = req.str("comeKey");
                t.ComeNote = req.str("comeNote");
                t.addfabu = req.integer("addfabu", 0);
                t.isprice = req.str("isprice");
                t.play = req.str("play");
                t.ping = req.str("ping");
                t.pingtxt = req.str("pingtxt");
                t.bei = req.str("bei");
                t.Limit = req.integer("limit", 1);
                t.tips = req.str("tips");
                t.baohu2 = req.str("baohu2");
                t.title = req.str("title");
                s.publish(m, t);
                return true;
            } catch (Refusal r) {
                throw new Refusal(r.code, r.getMessage(), false);
            }
        });

        // SMS note to the other party: {mobile, username, tousername, templateId} ->
        // {cunkuan: the new balance, msg}. The note is recorded and logged, and NOTE_PRICE is taken
        // from the balance. Refusals carry {msg} (the screen shows it): 1217 no sender, 1245 to
        // oneself, 1244 no such member or mobile not the member's bound one, 1254 no template,
        // 1246 balance short
        b.on("user/member_send_note", req -> {
            try {
                Store.Member m = s.loggedIn(req.str("username"));
                String to = req.str("tousername");
                if (m.username.equalsIgnoreCase(to)) {
                    throw new Refusal(1245, "不能给自己发送短信！");
                }
                Store.Member other = s.member(to);
                if (other == null || other.dst == null || !other.dst.equals(req.str("mobile"))) {
                    throw new Refusal(1244, "无此会员或对方还没有进行手机认证！");
                }
                String template = req.str("templateId");
                if (template == null || template.isEmpty()) {
                    throw new Refusal(1254, "传入的数据不完整!");
                }
                if (m.cunkuan.compareTo(NOTE_PRICE) < 0) {
                    throw new Refusal(1246, "对不起你的存款不足!");
                }
                m.cunkuan = m.cunkuan.subtract(NOTE_PRICE);
                s.addNote(m.username, other.username, other.dst, template, NOTE_PRICE);
                s.addRecord(m.username, "ren", template, NOTE_PRICE.negate(), "短信通知" + other.username, "成功");
                Backend.log("SMS note " + template + " from " + m.username + " to " + other.username + " " + other.dst);
                JsonObject o = new JsonObject();
                o.addProperty("cunkuan", m.cunkuan);
                o.addProperty("msg", "发送成功");
                return o;
            } catch (Refusal r) {
                throw new Refusal(r.code, r.getMessage(), Collections.singletonMap("msg", r.getMessage()));
            }
        });
    }
}
