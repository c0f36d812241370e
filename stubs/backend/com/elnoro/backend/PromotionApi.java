package com.elnoro.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The promotion endpoints: rewards, drawing them, the top ten
 * referrers and the members one referred. A member who registered with another as referrer (tjr)
 * is that member's referred member.
 *
 * The reward rule: each task a referred member took that is finished (the task's status "5", a
 * receipt of it by that member) brings the referrer {@link #REWARD_PER_TASK} 元 of reward and one
 * promotion point. What can be drawn is the reward less what was drawn; drawing moves it into the
 * balance (cunkuan). Referrers are ranked by the reward their referred members brought, then by
 * how many members they referred.
 */
final class PromotionApi {

    /** Reward for each finished task taken by a referred member. */
    static final BigDecimal REWARD_PER_TASK = new BigDecimal("1.00");

    private PromotionApi() {
    }

    /** A row of user/getMyRecommends (the app's RecommendResponse). */
    static final class Recommend {
        Integer id;
        String username;
        long now;
        Long jieshouNum;
        Long zhongXinNum;
        Integer vip;
        BigDecimal jifei;
        BigDecimal fabudian;
        String qq;
    }

    /** A row of user/getTop10Tjr (the app's GetTjrResponse). */
    static final class Tjr {
        String username;
        Integer count;
    }

    static void register(Backend b) {
        Store s = b.store();

        // {username} -> {total, canDraw, drawed, promotionJiFei}
        b.on("user/getMyPromotionReward", req -> {
            Store.Member m = s.needMember(req.need("username"));
            int tasks = finishedTasks(s, m);
            BigDecimal total = REWARD_PER_TASK.multiply(BigDecimal.valueOf(tasks));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("total", total);
            body.put("canDraw", total.subtract(m.drawed));
            body.put("drawed", m.drawed);
            body.put("promotionJiFei", BigDecimal.valueOf(tasks));
            return body;
        });

        // {username} -> the new balance; nothing to draw: 1234
        b.on("user/drawReward", req -> {
            Store.Member m = s.needMember(req.need("username"));
            BigDecimal canDraw = reward(s, m).subtract(m.drawed);
            if (canDraw.signum() <= 0) {
                throw new Refusal(1234, "nothing to draw");
            }
            m.drawed = m.drawed.add(canDraw);
            m.cunkuan = m.cunkuan.add(canDraw);
            s.addRecord(m.username, "zeng", "", canDraw, "领取推广奖励", "成功");
            return m.cunkuan;
        });

        // the ten referrers whose referred members brought the most, a bare array
        b.on("user/getTop10Tjr", req -> {
            List<Tjr> rows = new ArrayList<>();
            Map<Tjr, BigDecimal> brought = new HashMap<>();
            for (Store.Member m : s.members) {
                int count = referred(s, m).size();
                if (count > 0) {
                    Tjr row = new Tjr();
                    row.username = m.username;
                    row.count = count;
                    rows.add(row);
                    brought.put(row, reward(s, m));
                }
            }
            rows.sort(Comparator.comparing((Tjr r) -> brought.get(r)).reversed()
                    .thenComparing(Comparator.comparingInt((Tjr r) -> r.count).reversed())
                    .thenComparing(r -> r.username));
            return new ArrayList<>(rows.subList(0, Math.min(10, rows.size())));
        });

        // {userName, currentPage, sizePage} -> {list: [RecommendResponse]}, newest first
        b.on("user/getMyRecommends", req -> {
            Store.Member me = s.needMember(req.need("userName"));
            List<Store.Member> mine = referred(s, me);
            mine.sort(Comparator.comparingLong((Store.Member m) -> m.now).reversed());
            List<Recommend> rows = new ArrayList<>();
            for (Store.Member m : req.page(mine)) {
                Recommend row = new Recommend();
                row.id = m.id;
                row.username = m.username;
                row.now = m.now;
                row.jieshouNum = s.receipts.stream().filter(r -> m.username.equalsIgnoreCase(r.myusername)).count();
                row.zhongXinNum = s.tasks.stream().filter(t -> m.username.equalsIgnoreCase(t.username)).count();
                row.vip = m.vip;
                row.jifei = m.jifei;
                row.fabudian = m.fabudian;
                row.qq = m.qq;
                rows.add(row);
            }
            return Backend.list(rows);
        });
    }

    /** The members who registered with m as referrer. */
    static List<Store.Member> referred(Store s, Store.Member m) {
        List<Store.Member> out = new ArrayList<>();
        for (Store.Member x : s.members) {
            if (m.username.equalsIgnoreCase(x.tjr)) {
                out.add(x);
            }
        }
        return out;
    }

    /** Finished tasks (status "5") taken by the members m referred. */
    static int finishedTasks(Store s, Store.Member m) {
        int n = 0;
        for (Store.Member x : referred(s, m)) {
            for (Store.Receipt r : s.receipts) {
                Store.Task t = s.task(r.pid);
                if (x.username.equalsIgnoreCase(r.myusername) && t != null && "5".equals(t.start)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** m's whole reward so far. */
    static BigDecimal reward(Store s, Store.Member m) {
        return REWARD_PER_TASK.multiply(BigDecimal.valueOf(finishedTasks(s, m)));
    }
}
