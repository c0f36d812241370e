/*
 * Serializable record with public fields, plus a static converter to TaskDetailVo.
 * serialVersionUID is fixed, so serialized instances stay readable as long as the field layout
 * stays compatible.
 */
package com.zennovo.model;

import com.zennovo.model.vo.TaskDetailVo;

import java.io.Serializable;
import java.math.BigDecimal;

public class Task implements Serializable{

    /**
     * Same number as in MyAdvert and MyReceiveAdvert, but each class's stream identity is
     * separate, so sharing it links nothing.
     */
    public final static long serialVersionUID = 123456L;

    public Integer addfabu;

    public int id;

    public String play;

    public long now;

    public String username;

    public String tips;

    public Integer Limit;

    public String ping;

    public Integer jieshou_num;

    public String pid;

    public String classid;

    public BigDecimal jieducm_fb;

    public BigDecimal price;

    public String isprice;

    public String baohu2;

    public String shopkeeper;

    public String pingtxt;

    public String start;

    public Integer num;

    public String proUrl;

    public String bei;

    public Integer IfComeSet;

    public String ComeKey;

    public String ComeNote;

    /**
     * Copies each of the 24 instance fields by plain assignment, so a field added to Task stays at
     * its default in the result unless a line is added here; a null t throws NullPointerException.
     */
    public static TaskDetailVo toTaskDetailVo(Task t){
        TaskDetailVo task=new TaskDetailVo();
        task.id=t.id;
        task.classid=t.classid;
        task.price=t.price;
        task.shopkeeper=t.shopkeeper;
        task.proUrl=t.proUrl;
        task.bei=t.bei;
        task.baohu2=t.baohu2;
        task.start=t.start;
        task.username=t.username;
        task.pid=t.pid;
        task.now=t.now;
        task.isprice=t.isprice;
        task.num=t.num;
        task.play=t.play;
        task.tips=t.tips;
        task.Limit=t.Limit;
        task.addfabu=t.addfabu;
        task.jieshou_num=t.jieshou_num;
        task.ping=t.ping;
        task.pingtxt=t.pingtxt;
        task.jieducm_fb=t.jieducm_fb;
        task.IfComeSet=t.IfComeSet;
        task.ComeKey=t.ComeKey;
        task.ComeNote=t.ComeNote;
       return  task;
    }
}
