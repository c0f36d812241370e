package com.elnoro.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement's whole state, in memory, seeded from seed.json. Fields of the records carry the
 * JSON key names the app reads, so a record can be answered as it is.
 *
 * One lock: the backend runs every handler (and writes its answer) while holding this object's
 * monitor; code outside a handler (a test) that reads or changes the state does the same:
 * {@code synchronized (store) { ... }}. The methods here are synchronized already.
 */
public class Store {

    /** A member (user row). */
    public static class Member {
        public int id;
        public String username;
        /** As the app sends it: chars 8..24 of the lowercase MD5 hex of the plain password. */
        public String password;
        /** Operation password (操作码), plain, as the app sends it. */
        public String czm;
        /** Mobile given at registration. */
        public String mobile;
        /** Bound mobile (bindMobile), null while none is bound. */
        public String dst;
        public String qq;
        public String email;
        public String address;
        public String sex;
        /** Referrer's username, "" for none. */
        public String tjr = "";
        /** Balance (存款). */
        public BigDecimal cunkuan = BigDecimal.ZERO;
        /** Publish points (发布点). */
        public BigDecimal fabudian = BigDecimal.ZERO;
        /** Score (积分). */
        public BigDecimal jifei = BigDecimal.ZERO;
        public int vip;
        /** Registration time, epoch ms. */
        public long now;
        /** Shop keeper names (掌柜) bound on the web site; offered when publishing. */
        public List<String> keepers = new ArrayList<>();
        /** Promotion reward drawn into the balance so far (user/drawReward). */
        public BigDecimal drawed = BigDecimal.ZERO;

        /**
         * Adds this member's contact as the app's task models read it: qq, address, phone, and
         * the bound mobile (dst) as a number, null while none is bound.
         */
        public void addContact(JsonObject o) {
            o.addProperty("qq", qq);
            o.addProperty("address", address);
            o.addProperty("phone", mobile);
            o.addProperty("dst", dst == null || dst.isEmpty() ? null : new BigDecimal(dst));
        }
    }

    /** A published task (zhongxing); field names as the app's Task/ZhongXing models. */
    public static class Task {
        public int id;
        public String pid;
        /** Publisher. */
        public String username;
        /** Status "-1".."5" (MessageUtil.getTaskStatus). */
        public String start = "0";
        /** Publish time, epoch ms. */
        public long now;
        public String shopkeeper;
        public BigDecimal price;
        public String proUrl;
        /** Points paid per take; never null. */
        public BigDecimal jieducm_fb = BigDecimal.ONE;
        /** Extra points 0..5; never null. */
        public Integer addfabu = 0;
        /** Praise delay text, e.g. 二天后收货好评 (see praiseDelayHours). */
        public String bei;
        public String classid = "1";
        public String isprice;
        public String play;
        public String ping;
        public String pingtxt;
        public String tips;
        public Integer Limit = 1;
        /** "1" = the publisher must approve the taker (shenHe). */
        public String baohu2 = "0";
        public Integer IfComeSet = 0;
        public String ComeKey = "";
        public String ComeNote = "";
        public Integer jieshou_num = 0;
        public Integer num = 0;
        public String txtAddress;
        public String title;
    }

    /**
     * A take of a task (jieshou): who took which task (pid) with which buyer account, when, and the
     * take's status. A task has at most one current take (the latest, see {@link #receipt}); its
     * status mirrors the task's start (see {@link #setStatus}).
     */
    public static class Receipt {
        public int id;
        public String pid;
        /** Taker. */
        public String myusername;
        /** The taker's buyer account used. */
        public String taobaohao;
        public String ip;
        /** Take time, epoch ms. */
        public long now;
        /** Status of the take, "1".."5" as the task's start while it is current. */
        public String start = "1";
    }

    /** A row of the VIP table (user/getVipSetUp). */
    public static class Vip {
        public Integer vip;
        public BigDecimal amount;
        public Integer receiveNum;
        public Boolean isCanPublish;
        public Integer publishNum;
    }

    /** An entry of the update list (the app's Version model). */
    public static class Version {
        public Integer versionCode;
        public String versionName;
        /** File name under newproject/android/. */
        public String path;
        /** Installed versions below this one must update. */
        public Integer lastVersion;
        public String packageName;
    }

    public final List<Member> members = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    public final List<Receipt> receipts = new ArrayList<>();
    public final List<Vip> vips = new ArrayList<>();
    /** Ascending by versionCode; the app reads the last one. */
    public final List<Version> versions = new ArrayList<>();
    /** Files served under newproject/android/ (path -> bytes). */
    public final Map<String, byte[]> files = new HashMap<>();

    private static final Gson GSON = new Gson();
    private int lastId;

    public Store() {
        reset();
    }

    /** Back to the seed. */
    public synchronized void reset() {
        members.clear();
        tasks.clear();
        receipts.clear();
        xinyus.clear();
        notes.clear();
        vips.clear();
        versions.clear();
        files.clear();
        smsCodes.clear();
        depots.clear();
        lastId = 0;
        load(JsonParser.parseString(seedText()).getAsJsonObject());
        resetMoney();
    }

    private void load(JsonObject seed) {
        long t0 = System.currentTimeMillis();
        for (JsonElement e : array(seed, "members")) {
            Member m = GSON.fromJson(e, Member.class);
            JsonElement plain = e.getAsJsonObject().get("plainPassword");
            if (plain != null) {
                m.password = appPassword(plain.getAsString());
            }
            m.now = seedTime(m.now, t0);
            addMember(m);
        }
        for (JsonElement e : array(seed, "vips")) {
            vips.add(GSON.fromJson(e, Vip.class));
        }
        vips.sort(Comparator.comparing(v -> v.vip));
        for (JsonElement e : array(seed, "tasks")) {
            Task t = GSON.fromJson(e, Task.class);
            t.now = seedTime(t.now, t0);
            addTask(t);
            keep(t);
        }
        for (JsonElement e : array(seed, "versions")) {
            addVersion(GSON.fromJson(e, Version.class));
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** In the seed a time <= 0 means that many minutes before the load. */
    private static long seedTime(long v, long t0) {
        return v > 0 ? v : t0 + v * 60_000L;
    }

    /**
     * seed.json: the file named by system property elnoro.backend.seed, else stubs/backend/seed.json
     * under the working directory (Maven's and the README's), else /seed.json on the class path.
     */
    private static String seedText() {
        try {
            String p = System.getProperty("elnoro.backend.seed");
            Path file = Paths.get(p != null ? p : "stubs/backend/seed.json");
            if (Files.isRegularFile(file)) {
                return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in != null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the backend seed", e);
        }
        throw new IllegalStateException("backend seed not found: set -Delnoro.backend.seed=<path of stubs/backend/seed.json>");
    }

    // ---- ids and look-ups

    public synchronized int nextId() {
        return ++lastId;
    }

    public synchronized Member member(String username) {
        if (username == null) {
            return null;
        }
        for (Member m : members) {
            if (m.username.equalsIgnoreCase(username.trim())) {
                return m;
            }
        }
        return null;
    }

    /** The member or a refusal 1218 (no such user). */
    /** The member a request names as its user: 1217 (log in first) when none, 1218 when unknown. */
    public synchronized Member loggedIn(String username) {
        if (username == null || username.trim().isEmpty()) {
            throw new Refusal(1217, "请先登录");
        }
        return needMember(username);
    }

    public synchronized Member needMember(String username) {
        Member m = member(username);
        if (m == null) {
            throw new Refusal(1218, "no such user: " + username);
        }
        return m;
    }

    public synchronized Task task(String pid) {
        for (Task t : tasks) {
            if (t.pid.equals(pid)) {
                return t;
            }
        }
        return null;
    }

    public synchronized Task taskById(int id) {
        for (Task t : tasks) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    // ---- changes

    /** Adds a member, giving it an id when it has none. */
    public synchronized Member addMember(Member m) {
        m.id = m.id > 0 ? m.id : nextId();
        lastId = Math.max(lastId, m.id);
        if (m.now == 0) {
            m.now = System.currentTimeMillis();
        }
        members.add(m);
        return m;
    }

    /** Adds a task, filling in id, pid, time and the fields the app unboxes when missing. */
    public synchronized Task addTask(Task t) {
        t.id = t.id > 0 ? t.id : nextId();
        lastId = Math.max(lastId, t.id);
        if (t.now == 0) {
            t.now = System.currentTimeMillis();
        }
        if (t.pid == null) {
            t.pid = new SimpleDateFormat("yyyyMMdd").format(new Date(t.now)) + String.format("%04d", t.id);
        }
        if (t.start == null) t.start = "0";
        if (t.jieducm_fb == null) t.jieducm_fb = BigDecimal.ONE;
        if (t.addfabu == null) t.addfabu = 0;
        if (t.price == null) t.price = BigDecimal.ZERO;
        tasks.add(t);
        return t;
    }

    /**
     * Adds a version to the update list (kept ascending, so the app sees the newest last) and a
     * placeholder APK for its path.
     */
    public synchronized Version addVersion(Version v) {
        if (v.path == null) v.path = "elnoro-" + v.versionName + ".apk";
        if (v.lastVersion == null) v.lastVersion = 1;
        if (v.packageName == null) v.packageName = "com.elnoro";
        versions.add(v);
        versions.sort(Comparator.comparing(x -> x.versionCode));
        files.put(v.path, PLACEHOLDER_APK);
        return v;
    }

    /** A newer version for a test: versionCode/versionName, forcing the update below lastVersion. */
    public synchronized Version addVersion(int versionCode, String versionName, int lastVersion) {
        Version v = new Version();
        v.versionCode = versionCode;
        v.versionName = versionName;
        v.lastVersion = lastVersion;
        return addVersion(v);
    }

    /** An empty zip archive: enough to download, not an installable APK. */
    private static final byte[] PLACEHOLDER_APK = {0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // ---- the task hall

    /**
     * The hall list for a TaskConst action, cancelled tasks left out: -1 all (newest first), 0
     * waiting (status 0), 1 price high to low, 2 price low to high, 3 price up to 30, 4 over 30 up
     * to 100, 5 over 100, 6 delayed praise (bei asks to wait a day or more), 7 praise at once.
     * Lists other than 1 and 2 are newest first. Another action is refused (1102).
     */
    public synchronized List<Task> hall(int action) {
        if (action < -1 || action > 7) {
            throw new Refusal(1102, "unknown action " + action);
        }
        List<Task> out = new ArrayList<>();
        for (Task t : tasks) {
            if (!"-1".equals(t.start) && inHall(t, action)) {
                out.add(t);
            }
        }
        Comparator<Task> newest = Comparator.comparingLong((Task t) -> t.now).thenComparingInt(t -> t.id).reversed();
        if (action == 1) {
            out.sort(Comparator.comparing((Task t) -> t.price).reversed().thenComparing(newest));
        } else if (action == 2) {
            out.sort(Comparator.comparing((Task t) -> t.price).thenComparing(newest));
        } else {
            out.sort(newest);
        }
        return out;
    }

    private static boolean inHall(Task t, int action) {
        BigDecimal p = t.price;
        switch (action) {
            case 0: return "0".equals(t.start);
            case 3: return p.compareTo(BigDecimal.valueOf(30)) <= 0;
            case 4: return p.compareTo(BigDecimal.valueOf(30)) > 0 && p.compareTo(BigDecimal.valueOf(100)) <= 0;
            case 5: return p.compareTo(BigDecimal.valueOf(100)) > 0;
            case 6: return praiseDelayHours(t.bei) > 0;
            case 7: return praiseDelayHours(t.bei) == 0;
            default: return true;
        }
    }

    /** Hours the taker waits after the take before praising, as the app reads bei; other text 0. */
    public static int praiseDelayHours(String bei) {
        if ("一天后收货好评".equals(bei)) return 24;
        if ("二天后收货好评".equals(bei)) return 48;
        if ("三天后收货好评".equals(bei)) return 72;
        return 0;
    }

    /** The password as the app sends it: Encoder.encryptByMd5(plain).substring(8, 24), lowercase hex. */
    public static String appPassword(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(8, 24);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- money: recharge orders, withdrawals and the members' operation records (MoneyApi)

    /** A recharge order (AutoCZ): an Alipay order of the app, or a manual entry of a trade number. */
    public static class AutoCZ {
        public int id;
        public String username;
        /** The Alipay trade number typed for a manual entry, "" for an app order. */
        public String tradeNo;
        /** The app's order number for an Alipay order, "" for a manual entry. */
        public String autoCZNo;
        public BigDecimal money;
        /** 0 = pending (not paid / not yet checked). */
        public Integer status = 0;
        public String ip;
        /** Epoch ms. */
        public long now;
    }

    /** A withdrawal request: the amount is taken from the balance when it is made. */
    public static class Withdrawal {
        public int id;
        public String userName;
        /** "1" bank card, "2" Alipay, "3" Tenpay. */
        public String class1;
        public String realName;
        /** The account number, for any of the three types. */
        public String reZfb;
        public BigDecimal amount;
        /** 0 = pending (a later one is refused, 1275), 1 = paid out. */
        public Integer status = 0;
        public long now;
    }

    /** A row of a member's operation records (the app's Record); class1 is the type's label. */
    public static class Record {
        public Integer id;
        public String class1;
        /** The number of the order or request the movement belongs to. */
        public String num;
        /** The amount with its sign, e.g. "+100.00" or "-50.00". */
        public String price;
        public String content;
        public long now;
        public String username;
        /** The result, e.g. 成功, 待审核. */
        public String jiegou;
    }

    /**
     * The record types: the action code the records screen filters on (jieshou/getRecordByConditions)
     * and the label stored in Record.class1.
     */
    public static final Map<String, String> RECORD_TYPES = new java.util.LinkedHashMap<>();
    static {
        RECORD_TYPES.put("ren", "任务");
        RECORD_TYPES.put("chong", "充值");
        RECORD_TYPES.put("chongmanage", "后台充值");
        RECORD_TYPES.put("zeng", "增值");
        RECORD_TYPES.put("ti", "提现");
        RECORD_TYPES.put("manage", "管理");
    }

    public final List<AutoCZ> autoCZs = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    /** Oldest first. */
    public final List<Record> records = new ArrayList<>();

    private void resetMoney() {
        autoCZs.clear();
        withdrawals.clear();
        records.clear();
    }

    /** Writes a record of a money movement; action is one of RECORD_TYPES' codes (e.g. "ti"). */
    public synchronized Record addRecord(String username, String action, String num, BigDecimal amount,
            String content, String jiegou) {
        String label = RECORD_TYPES.get(action);
        if (label == null) {
            throw new IllegalArgumentException("unknown record type " + action);
        }
        Record r = new Record();
        r.id = nextId();
        r.username = username;
        r.class1 = label;
        r.num = num;
        r.price = (amount.signum() >= 0 ? "+" : "") + amount.setScale(2, java.math.RoundingMode.HALF_UP);
        r.content = content;
        r.jiegou = jiegou;
        r.now = System.currentTimeMillis();
        records.add(r);
        return r;
    }

    /** A member's records of one action code ("" = all), newest first; another code is refused (1102). */
    public synchronized List<Record> records(String username, String action) {
        String label = action == null || action.isEmpty() ? null : RECORD_TYPES.get(action);
        if (action != null && !action.isEmpty() && label == null) {
            throw new Refusal(1102, "unknown action " + action);
        }
        List<Record> out = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            if (r.username.equalsIgnoreCase(username) && (label == null || label.equals(r.class1))) {
                out.add(r);
            }
        }
        return out;
    }

    // ---- accounts

    /** SMS codes sent and not yet used, by mobile (AccountApi). */
    public final Map<String, String> smsCodes = new HashMap<>();

    // ---- takes (jieshou), buyer accounts (xinyu) and SMS notes

    /** A buyer account (淘宝买号) bound by a member; field names as the app's XinYun model. */
    public static class XinYu {
        public int id;
        public String username;
        public String shopname;
        public String prourl;
        public Integer num = 0;
        public Integer class1 = 1;
        public Integer start = 0;
        public long now;
    }

    /** An SMS note sent from a detail screen (written to the log, not sent). */
    public static class Note {
        public int id;
        public String username;
        public String tousername;
        public String mobile;
        public String templateId;
        public BigDecimal cost;
        public long now;
    }

    public final List<XinYu> xinyus = new ArrayList<>();
    public final List<Note> notes = new ArrayList<>();

    /** Takes a member below VIP1 may make a day (the VIP table starts at 1). */
    public static final int RECEIVE_PER_DAY_VIP0 = 3;

    /** The current (latest) take of a task, or null. */
    public synchronized Receipt receipt(String pid) {
        Receipt last = null;
        for (Receipt r : receipts) {
            if (r.pid.equals(pid)) {
                last = r;
            }
        }
        return last;
    }

    /** Records a take of a waiting task: the task goes to status 1 and counts one more take. */
    public synchronized Receipt receive(Task t, String username, String taobaohao, String ip) {
        Receipt r = new Receipt();
        r.id = nextId();
        r.pid = t.pid;
        r.myusername = username;
        r.taobaohao = taobaohao;
        r.ip = ip;
        r.now = System.currentTimeMillis();
        receipts.add(r);
        t.jieshou_num = (t.jieshou_num == null ? 0 : t.jieshou_num) + 1;
        setStatus(r, "1");
        return r;
    }

    /** Sets a take's status and its task's. */
    public synchronized void setStatus(Receipt r, String start) {
        r.start = start;
        task(r.pid).start = start;
    }

    /** Takes the member made since midnight (local time). */
    public synchronized int takenToday(String username) {
        long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int n = 0;
        for (Receipt r : receipts) {
            if (r.myusername.equalsIgnoreCase(username) && r.now >= midnight) {
                n++;
            }
        }
        return n;
    }

    /** The VIP table's row for a level, or null (level 0). */
    public synchronized Vip vip(int level) {
        for (Vip v : vips) {
            if (v.vip == level) {
                return v;
            }
        }
        return null;
    }

    /** Takes a day the member's VIP level allows. */
    public synchronized int receiveLimit(Member m) {
        Vip v = vip(m.vip);
        return v == null ? RECEIVE_PER_DAY_VIP0 : v.receiveNum;
    }

    public synchronized List<XinYu> xinyus(String username) {
        List<XinYu> out = new ArrayList<>();
        for (XinYu x : xinyus) {
            if (x.username.equalsIgnoreCase(username)) {
                out.add(x);
            }
        }
        return out;
    }

    /** The buyer account of that name, whoever bound it, or null. */
    public synchronized XinYu xinyu(String shopname) {
        for (XinYu x : xinyus) {
            if (x.shopname.equalsIgnoreCase(shopname.trim())) {
                return x;
            }
        }
        return null;
    }

    public synchronized XinYu addXinYu(String username, String shopname) {
        XinYu x = new XinYu();
        x.id = nextId();
        x.username = username;
        x.shopname = shopname;
        x.now = System.currentTimeMillis();
        xinyus.add(x);
        return x;
    }

    /** Publish points a task costs: its points per take plus its extra points. */
    public static BigDecimal points(Task t) {
        return t.jieducm_fb.add(BigDecimal.valueOf(t.addfabu));
    }

    /**
     * Publishes a task for a member by the VIP table and the balances: refused (1258) when the
     * level may not publish, (1264) when the member's unfinished tasks (status 0..4) reach the
     * level's publishNum, (1267) with a score below 1, (1261) when the price exceeds the balance,
     * (1262) when the points exceed the publish points. Takes the price from the balance and the
     * points from the publish points, then adds the task and keeps its template in the depot.
     */
    public synchronized Task publish(Member m, Task t) {
        Vip v = vip(m.vip);
        if (v == null || !Boolean.TRUE.equals(v.isCanPublish)) {
            throw new Refusal(1258, "VIP" + m.vip + " may not publish");
        }
        int open = 0;
        for (Task o : tasks) {
            int st = Integer.parseInt(o.start);
            if (o.username.equalsIgnoreCase(m.username) && st >= 0 && st <= 4) {
                open++;
            }
        }
        if (open >= v.publishNum) {
            throw new Refusal(1264, open + " unfinished tasks");
        }
        if (m.jifei.compareTo(BigDecimal.ONE) < 0) {
            throw new Refusal(1267, "score below 1");
        }
        if (t.price.compareTo(m.cunkuan) > 0) {
            throw new Refusal(1261, "price over the balance");
        }
        if (points(t).compareTo(m.fabudian) > 0) {
            throw new Refusal(1262, "publish points short");
        }
        m.cunkuan = m.cunkuan.subtract(t.price);
        m.fabudian = m.fabudian.subtract(points(t));
        t.username = m.username;
        addTask(t);
        keep(t);
        addRecord(m.username, "ren", t.pid, t.price.negate(), "发布任务，扣除发布点" + points(t), "成功");
        return t;
    }

    public synchronized Note addNote(String username, String tousername, String mobile, String templateId, BigDecimal cost) {
        Note n = new Note();
        n.id = nextId();
        n.username = username;
        n.tousername = tousername;
        n.mobile = mobile;
        n.templateId = templateId;
        n.cost = cost;
        n.now = System.currentTimeMillis();
        notes.add(n);
        return n;
    }

    // ---- received tasks and the depot (ReceiveApi)

    /**
     * A member's takes that are still theirs (status 1..5), newest first, by the app's start
     * filter: "-1" all, "6" in progress (1..4), "1".."5" that status; another is refused (1102).
     */
    public synchronized List<Receipt> receipts(String username, String start) {
        if (!start.matches("-1|[1-6]")) {
            throw new Refusal(1102, "unknown start " + start);
        }
        List<Receipt> out = new ArrayList<>();
        for (int i = receipts.size() - 1; i >= 0; i--) {
            Receipt r = receipts.get(i);
            int st = Integer.parseInt(r.start);
            boolean shown = start.equals("-1") ? st >= 1 && st <= 5 : start.equals("6") ? st >= 1 && st <= 4 : r.start.equals(start);
            if (r.myusername.equalsIgnoreCase(username) && shown) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * A task template in its publisher's depot (the app's Depot): one row per distinct template
     * the member published; num counts its deployments, pid and now are the latest one's, id is
     * the first one's task id.
     */
    public static class Depot {
        public Integer id;
        public String username;
        public String pid;
        public long now;
        public Integer num;
        public String classid;
        public BigDecimal price;
        public String shopkeeper;
        public String proUrl;
        public String bei;
        public String title;
        public String baohu2;
        public String isprice;
        public String play;
        public String ping;
        public String pingtxt;
        public String tips;
        public Integer Limit;
        public Integer addfabu;
        public BigDecimal jieducm_fb;
        public Integer IfComeSet;
        public String ComeKey;
        public String ComeNote;
        public String txtAddress;
    }

    public final List<Depot> depots = new ArrayList<>();

    /** Copies by field name, nulls included (so a copy's defaults don't replace them). */
    private static final Gson COPY = new com.google.gson.GsonBuilder().serializeNulls().create();

    /** The template of a depot row: all but id, pid, now and num. */
    private static String template(Depot d) {
        JsonObject o = COPY.toJsonTree(d).getAsJsonObject();
        for (String k : new String[] {"id", "pid", "now", "num"}) {
            o.remove(k);
        }
        return o.toString();
    }

    /**
     * Keeps a published task's template in the depot: the publisher's row of the same template
     * counts one more deployment, else a new row is added.
     */
    private void keep(Task t) {
        Depot kept = COPY.fromJson(COPY.toJsonTree(t), Depot.class);
        for (Depot d : depots) {
            if (template(d).equals(template(kept))) {
                d.num++;
                d.pid = t.pid;
                d.now = t.now;
                return;
            }
        }
        kept.num = 1;
        depots.add(kept);
    }

    /** A member's depot, latest deployed first. */
    public synchronized List<Depot> depots(String username) {
        List<Depot> out = new ArrayList<>();
        for (Depot d : depots) {
            if (d.username.equalsIgnoreCase(username)) {
                out.add(d);
            }
        }
        out.sort(Comparator.comparingLong((Depot d) -> d.now).thenComparingInt(d -> d.id).reversed());
        return out;
    }

    public synchronized Depot depot(int id) {
        for (Depot d : depots) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /** Publishes a depot row's template again for the member (Store.publish's rules); the row counts it. */
    public synchronized Task redeploy(Member m, Depot d) {
        Task t = COPY.fromJson(COPY.toJsonTree(d), Task.class);
        t.id = 0;
        t.pid = null;
        t.now = 0;
        t.num = 0;
        t.start = "0";
        return publish(m, t);
    }
}
