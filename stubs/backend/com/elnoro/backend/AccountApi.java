package com.elnoro.backend;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * The account endpoints: SMS codes, register, log in,
 * the profile and binding a mobile. Handlers run while holding the store's lock.
 *
 * Rules: a code is kept per mobile (Store.smsCodes, written to the log instead of an SMS) and used
 * up by the register or bind it verifies; a wrong or missing one is 1265. A name already taken is
 * 1107, a mobile already registered or bound 1108; a referrer that is no member 1189. Log in: an
 * unknown name or a wrong password is 1104. Bind: the member's own bound number again is 1251,
 * another member's bound number 1253; the code request for a bind needs the member (1250) and its
 * operation code (1252).
 */
final class AccountApi {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // {mobile, username ("" on the register screen), czm, ...} -> {msg}; screens toast
        // body.msg on a refusal, so refusals carry it too.
        b.on("user/member_send_identifying_note", req -> {
            String mobile = req.str("mobile");
            if (mobile == null || mobile.trim().isEmpty()) {
                throw refusal(1249, "手机号码格式不能为空!");
            }
            mobile = mobile.trim();
            if (!MOBILE.matcher(mobile).matches()) {
                throw refusal(1248, "手机号码格式不正确!");
            }
            String username = req.str("username");
            if (username != null && !username.trim().isEmpty()) {
                Store.Member m = s.member(username);
                if (m == null) {
                    throw refusal(1250, "绑定手机的会员不存在!");
                }
                if (m.czm == null || !m.czm.equals(req.str("czm"))) {
                    throw refusal(1252, "请输入正确的操作码!");
                }
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            s.smsCodes.put(mobile, code);
            Backend.log("SMS to " + mobile + ": 验证码 " + code);
            return msg("验证码已发送");
        });

        // {username, password (md5 middle 16), czm, qq, email, tjr, phone, code, registerip} -> true
        b.on("user/regist", req -> {
            String username = req.need("username");
            String password = req.need("password");
            String czm = req.need("czm");
            String phone = req.need("phone");
            String code = req.need("code");
            if (s.member(username) != null) {
                throw new Refusal(1107, "name taken: " + username);
            }
            if (mobileTaken(s, phone)) {
                throw new Refusal(1108, "mobile taken: " + phone);
            }
            String tjr = req.str("tjr");
            tjr = tjr == null ? "" : tjr.trim();
            if (!tjr.isEmpty() && s.member(tjr) == null) {
                throw new Refusal(1189, "no referrer " + tjr);
            }
            useCode(s, phone, code);
            Store.Member m = new Store.Member();
            m.username = username;
            m.password = password;
            m.czm = czm;
            m.mobile = phone;
            m.qq = req.str("qq");
            m.email = req.str("email");
            m.tjr = tjr;
            s.addMember(m);
            Backend.log("registered " + username + " (" + phone + ")");
            return true;
        });

        // {accountName, password, lastLoginIP} -> the profile (UserLoginBo)
        b.on("user/login", req -> {
            Store.Member m = s.member(req.str("accountName"));
            String password = req.str("password");
            if (m == null || password == null || !password.equalsIgnoreCase(m.password)) {
                throw new Refusal(1104, "wrong account or password");
            }
            return profile(m);
        });

        // {username} -> the profile (UserLoginBo)
        b.on("user/getUserInfo", req -> profile(s.needMember(req.need("username"))));

        // {dst (mobile), username, code} -> true
        b.on("user/bindMobile", req -> {
            Store.Member m = s.member(req.str("username"));
            if (m == null) {
                throw new Refusal(1250, "no member to bind");
            }
            String dst = req.str("dst");
            if (dst == null || dst.trim().isEmpty()) {
                throw new Refusal(1249, "no mobile");
            }
            dst = dst.trim();
            if (!MOBILE.matcher(dst).matches()) {
                throw new Refusal(1248, "bad mobile " + dst);
            }
            if (dst.equals(m.dst)) {
                throw new Refusal(1251, "already bound: " + dst);
            }
            for (Store.Member other : s.members) {
                if (other != m && dst.equals(other.dst)) {
                    throw new Refusal(1253, dst + " is bound by " + other.username);
                }
            }
            useCode(s, dst, req.need("code"));
            m.dst = dst;
            Backend.log(m.username + " bound " + dst);
            return true;
        });
    }

    /** The profile as login and getUserInfo answer it. */
    static Map<String, Object> profile(Store.Member m) {
        Map<String, Object> p = new HashMap<>();
        p.put("id", m.id);
        p.put("username", m.username);
        p.put("mail", m.email);
        p.put("sex", m.sex);
        p.put("qq", m.qq);
        p.put("phone", m.mobile);
        p.put("address", m.address);
        p.put("islogin", 1);
        p.put("activestart", 1);
        p.put("cunkuan", m.cunkuan);
        p.put("fabudian", m.fabudian);
        p.put("vip", m.vip);
        p.put("jifei", m.jifei);
        p.put("isfa", 0);
        p.put("dst", m.dst == null ? BigDecimal.ZERO : new BigDecimal(m.dst));
        return p;
    }

    private static boolean mobileTaken(Store s, String mobile) {
        for (Store.Member m : s.members) {
            if (mobile.equals(m.mobile) || mobile.equals(m.dst)) {
                return true;
            }
        }
        return false;
    }

    /** The code sent to this mobile, used up; otherwise 1265. */
    private static void useCode(Store s, String mobile, String code) {
        if (!code.equals(s.smsCodes.get(mobile))) {
            throw new Refusal(1265, "wrong code for " + mobile);
        }
        s.smsCodes.remove(mobile);
    }

    private static Map<String, Object> msg(String text) {
        Map<String, Object> body = new HashMap<>();
        body.put("msg", text);
        return body;
    }

    private static Refusal refusal(int code, String text) {
        return new Refusal(code, text, msg(text));
    }
}
