/*
 * Holds one task detail record as public fields, and its static convert method maps that record
 * onto a new TaskDetailVo. Every field is copied across, so the Vo shares the same String and
 * BigDecimal instances as this object. Only price gets a fallback, and every other nullable field
 * reaches the Vo unchanged, including null.
 */
package com.zennovo.http.api.param;

import com.zennovo.model.vo.TaskDetailVo;
import com.zennovo.util.PriceMaths;

import java.math.BigDecimal;

public class TaskDetailBo
{
    /**
     * Primitive int, so an id that was never set reaches the Vo as 0, not null.
     */
    public int id;
    public BigDecimal price;
    public String classid;
    public String shopkeeper;
    public String proUrl;
    public String bei;
    public String baohu2;
    public String start;
    public String username;
    public String pid;
    public Integer num;
    /**
     * Primitive long, so an unset value is 0 and is copied as 0.
     */
    public long now;
    public Integer zuan;
    public Integer jieshou_num;//接受数量
    public String isprice;//改价变量
    public String play;
    public String tips;
    public Integer activestart;
    public Integer islogin;//用户是否登录？ 1登录， 0未登录
    public String token;
    public Integer addfabu;
    public Integer Limit;
    public String qq;
    public String address;
    public String phone;
    public String mail;
    public String txtAddress;
    public String ping;
    public String pingtxt;
    public String sex;
    public Integer level1;
    public BigDecimal fabudian;
    public BigDecimal jieducm_fb;
    public Integer IfComeSet;
    public String ComeKey;
    public String ComeNote;
    public BigDecimal dst;
    public BigDecimal cunkuan;

    /**
     * Builds a new Vo on every call, and bo must be non-null because the field reads on null throw
     * NullPointerException.
     */
    public static TaskDetailVo convert(TaskDetailBo bo)
    {
        TaskDetailVo vo = new TaskDetailVo();

        vo.id = bo.id;
        // A null price is replaced with PriceMaths.build("0.0"), while a set price such as 12.50
        // passes through as the same instance.
        vo.price = bo.price == null ? PriceMaths.build("0.0") : bo.price;
        vo.classid = bo.classid;
        vo.shopkeeper = bo.shopkeeper;
        vo.proUrl = bo.proUrl;
        vo.bei = bo.bei;
        vo.baohu2 = bo.baohu2;
        vo.start = bo.start;
        vo.username = bo.username;
        vo.pid = bo.pid;
        vo.now = bo.now;
        vo.isprice = bo.isprice;
        vo.num = bo.num;
        vo.play = bo.play;
        vo.tips = bo.tips;
        vo.Limit = bo.Limit;
        vo.addfabu = bo.addfabu;
        vo.jieshou_num = bo.jieshou_num;
        vo.ping = bo.ping;
        vo.pingtxt = bo.pingtxt;
        // Unlike price, jieducm_fb gets no default, so null stays null in the Vo.
        vo.jieducm_fb = bo.jieducm_fb;

        vo.IfComeSet = bo.IfComeSet;
        vo.ComeKey = bo.ComeKey;
        vo.ComeNote = bo.ComeNote;

        vo.txtAddress = bo.txtAddress;
        vo.mail = bo.mail;
        vo.sex = bo.sex;
        vo.level1 = bo.level1;
        vo.qq = bo.qq;
        vo.address = bo.address;
        vo.phone = bo.phone;
        vo.islogin = bo.islogin;
        vo.activestart = bo.activestart;
        vo.token = bo.token;
        vo.zuan = bo.zuan;
        // The same holds for cunkuan, fabudian and dst, which are copied raw, so callers of the Vo
        // must still expect null in them.
        vo.cunkuan = bo.cunkuan;
        vo.fabudian = bo.fabudian;
        vo.dst = bo.dst;

        return vo;
    }
}
