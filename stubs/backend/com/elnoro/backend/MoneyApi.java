package com.elnoro.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Money and membership: recharge orders, withdraw,
 * exchange publish points, the VIP table and upgrade, and the members' operation records. Every
 * movement of money or points writes a record (Store.addRecord) under the action code the records
 * screen filters on: recharge orders "chong", withdrawals "ti", exchanges "zeng", upgrades "manage".
 *
 * Calls whose app side drops an answer without a body (addAutoCZFromApp, addAutoCZ, upgradeVip)
 * get their refusal with a body (false / {isSuccess:false}), so the screen sees the code.
 */
final class MoneyApi {

    /** Balance (元) given for one publish point, as ExchangeActivity credits it. */
    static final BigDecimal EXCHANGE_RATE = new BigDecimal("0.9");
    /** The smallest withdrawal (元); below it 1270. */
    static final BigDecimal MIN_WITHDRAW = BigDecimal.TEN;
    /** Manual recharge entries a member may submit per day; more are refused (1241). */
    static final int MANUAL_PER_DAY = 6;

    private MoneyApi() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // the VIP table, a bare array ascending by vip
        b.on("user/getVipSetUp", req -> s.vips);

        // {currentVip, targetVip} -> the price of the upgrade: the target's table amount less the
        // current level's (level 0 costs nothing); a target not above the current one 1227
        b.on("user/getUpgradeAmount", req -> upgradePrice(s, req.integer("currentVip", 0), req.integer("targetVip", -1)));

        // {accountName, vip (target), deductMethod 1 points / 2 balance} -> {isSuccess, cunkuan, fabudian, vip};
        // the price is paid as that many yuan from the balance, or that many publish points
        b.on("user/upgradeVip", req -> {
            Map<String, Object> no = Collections.singletonMap("isSuccess", false);
            Store.Member m = s.member(req.str("accountName"));
            if (m == null) {
                throw new Refusal(1218, "no such user", no);
            }
            BigDecimal price;
            try {
                price = upgradePrice(s, m.vip, req.integer("vip", -1));
            } catch (Refusal r) {
                throw new Refusal(r.code, r.getMessage(), no);
            }
            boolean points = req.integer("deductMethod", 2) == 1;
            if (points ? m.fabudian.compareTo(price) < 0 : m.cunkuan.compareTo(price) < 0) {
                throw new Refusal(points ? 1228 : 1229, points ? "points short" : "balance short", no);
            }
            int from = m.vip;
            m.vip = req.integer("vip", -1);
            if (points) {
                m.fabudian = m.fabudian.subtract(price);
            } else {
                m.cunkuan = m.cunkuan.subtract(price);
            }
            s.addRecord(m.username, "manage", "VIP" + m.vip, price.negate(),
                    "会员升级：VIP" + from + "升到VIP" + m.vip + "，" + (points ? "扣发布点" + price.stripTrailingZeros().toPlainString() + "点" : "扣存款" + price + "元"), "成功");
            Map<String, Object> out = new HashMap<>();
            out.put("isSuccess", true);
            out.put("cunkuan", m.cunkuan);
            out.put("fabudian", m.fabudian);
            out.put("vip", m.vip);
            return out;
        });

        // an Alipay order of the app {username, money, autoCZNo, ...} -> true; kept pending: the
        // payment itself is never reported to the server (the app credits its own copy)
        b.on("autoczfromapp/addAutoCZFromApp", req -> {
            Store.Member m = rechargeMember(s, req);
            BigDecimal money = rechargeMoney(req);
            String no = req.str("autoCZNo");
            if (isBlank(no) || order(s, null, no.trim()) != null) {
                throw new Refusal(1233, "order number missing or used", false);
            }
            Store.AutoCZ o = addOrder(s, m, "", no.trim(), money, req);
            s.addRecord(m.username, "chong", o.autoCZNo, money, "支付宝充值" + money.setScale(2, RoundingMode.HALF_UP) + "元", "未支付");
            return true;
        });

        // a manual entry {username, tradeNo, money} -> true; kept pending until checked
        b.on("autocz/addAutoCZ", req -> {
            Store.Member m = rechargeMember(s, req);
            String tradeNo = req.str("tradeNo");
            if (isBlank(tradeNo)) {
                throw new Refusal(1238, "trade number missing", false);
            }
            BigDecimal money = rechargeMoney(req);
            if (order(s, tradeNo.trim(), null) != null) {
                throw new Refusal(1240, "trade number used", false);
            }
            long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            int today = 0;
            for (Store.AutoCZ o : s.autoCZs) {
                if (o.username.equals(m.username) && o.autoCZNo.isEmpty() && o.now >= dayStart) {
                    today++;
                }
            }
            if (today >= MANUAL_PER_DAY) {
                throw new Refusal(1241, "six entries today", false);
            }
            Store.AutoCZ o = addOrder(s, m, tradeNo.trim(), "", money, req);
            s.addRecord(m.username, "chong", o.tradeNo, money, "手动录入充值" + money.setScale(2, RoundingMode.HALF_UP) + "元", "待审核");
            return true;
        });

        // {amount, class1, userName, realName, czm, reZfb} -> true; the amount leaves the balance
        b.on("user/handleWithdraw", req -> {
            Store.Member m = czmMember(s, req);
            String type = req.str("class1");
            if (isBlank(req.str("realName"))) {
                throw new Refusal(1271, "real name missing");
            }
            if (isBlank(req.str("reZfb"))) {
                throw new Refusal("1".equals(type) ? 1273 : "2".equals(type) ? 1272 : 1274, "account missing");
            }
            if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
                throw new Refusal(1102, "unknown class1 " + type);
            }
            BigDecimal amount = req.num("amount");
            if (amount == null || amount.compareTo(MIN_WITHDRAW) < 0) {
                throw new Refusal(1270, "below " + MIN_WITHDRAW);
            }
            if (amount.compareTo(m.cunkuan) > 0) {
                throw new Refusal(1269, "more than the balance");
            }
            for (Store.Withdrawal w : s.withdrawals) {
                if (w.userName.equals(m.username) && w.status == 0) {
                    throw new Refusal(1275, "last withdrawal pending");
                }
            }
            Store.Withdrawal w = new Store.Withdrawal();
            w.id = s.nextId();
            w.userName = m.username;
            w.class1 = type;
            w.realName = req.str("realName").trim();
            w.reZfb = req.str("reZfb").trim();
            w.amount = amount;
            w.now = System.currentTimeMillis();
            s.withdrawals.add(w);
            m.cunkuan = m.cunkuan.subtract(amount);
            String to = "1".equals(type) ? "银行卡" : "2".equals(type) ? "支付宝" : "财付通";
            s.addRecord(m.username, "ti", String.valueOf(w.id), amount.negate(), "提现到" + to + " " + w.reZfb + "（" + w.realName + "）", "处理中");
            return true;
        });

        // {userName, amount (publish points), czm} -> true; points become balance at EXCHANGE_RATE
        b.on("user/handleExchange", req -> {
            Store.Member m = czmMember(s, req);
            BigDecimal amount = req.num("amount");
            if (amount == null || amount.signum() <= 0) {
                throw new Refusal(1102, "amount must be above 0");
            }
            if (amount.compareTo(m.fabudian) > 0) {
                throw new Refusal(1281, "points short");
            }
            BigDecimal credit = amount.multiply(EXCHANGE_RATE);
            m.fabudian = m.fabudian.subtract(amount);
            m.cunkuan = m.cunkuan.add(credit);
            s.addRecord(m.username, "zeng", "", credit, "发布点" + amount.stripTrailingZeros().toPlainString() + "点兑换存款", "成功");
            return true;
        });

        // {currentPage, sizePage, action, userName} -> {list: [Record]}, newest first
        b.on("jieshou/getRecordByConditions", req -> {
            Store.Member m = s.needMember(req.str("userName"));
            List<Store.Record> rows = s.records(m.username, req.str("action"));
            return Backend.list(req.page(rows));
        });
    }

    /** The price from the current level to the target: the difference of their table amounts. */
    private static BigDecimal upgradePrice(Store s, int current, int target) {
        Store.Vip to = vip(s, target);
        if (to == null) {
            throw new Refusal(1226, "no VIP level " + target);
        }
        if (target <= current) {
            throw new Refusal(1227, "target not above the current level");
        }
        Store.Vip at = vip(s, current);
        return to.amount.subtract(at == null ? BigDecimal.ZERO : at.amount).max(BigDecimal.ZERO);
    }

    private static Store.Vip vip(Store s, int level) {
        for (Store.Vip v : s.vips) {
            if (v.vip == level) {
                return v;
            }
        }
        return null;
    }

    private static Store.Member rechargeMember(Store s, Backend.Request req) {
        Store.Member m = s.member(req.str("username"));
        if (m == null) {
            throw new Refusal(1232, "no such member", false);
        }
        return m;
    }

    /** The member of a withdrawal or an exchange, {userName}, whose operation code is {czm}. */
    private static Store.Member czmMember(Store s, Backend.Request req) {
        Store.Member m = s.member(req.str("userName"));
        if (m == null) {
            throw new Refusal(1276, "no such user");
        }
        if (!m.czm.equals(req.str("czm"))) {
            throw new Refusal(1252, "wrong operation code");
        }
        return m;
    }

    private static BigDecimal rechargeMoney(Backend.Request req) {
        BigDecimal money = req.num("money");
        if (money == null || money.signum() <= 0) {
            throw new Refusal(1239, "money must be above 0", false);
        }
        return money;
    }

    /** The order with this trade number, or with this order number. */
    private static Store.AutoCZ order(Store s, String tradeNo, String autoCZNo) {
        for (Store.AutoCZ o : s.autoCZs) {
            if (tradeNo != null && tradeNo.equals(o.tradeNo) || autoCZNo != null && autoCZNo.equals(o.autoCZNo)) {
                return o;
            }
        }
        return null;
    }

    private static Store.AutoCZ addOrder(Store s, Store.Member m, String tradeNo, String autoCZNo, BigDecimal money,
            Backend.Request req) {
        Store.AutoCZ o = new Store.AutoCZ();
        o.id = s.nextId();
        o.username = m.username;
        o.tradeNo = tradeNo;
        o.autoCZNo = autoCZNo;
        o.money = money;
        o.ip = req.str("ip");
        o.now = System.currentTimeMillis();
        s.autoCZs.add(o);
        return o;
    }

    private static boolean isBlank(String v) {
        return v == null || v.trim().isEmpty();
    }
}
