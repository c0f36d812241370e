/*
 * Android Parcelable form of a member record, with now as a String and jifei and fabudian as
 * Float. writeToParcel and CREATOR must handle the fields in exactly the same order, which differs
 * from declaration order, because a Parcel carries values by position and not by name.
 */
package com.zennovo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 直接讲Intent序列化
 */
public class RecommendVo implements Parcelable {
    private Integer id; // 会员的id

    private String username;// 会员用户名

    private String now;   // 加入时间

    private Long jieshouNum;

    private Long zhongXinNum;

    private Integer vip;

    private Float jifei;

    private Float fabudian;

    private String qq;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public Long getJieshouNum() {
        return jieshouNum;
    }

    public void setJieshouNum(Long jieshouNum) {
        this.jieshouNum = jieshouNum;
    }

    public Long getZhongXinNum() {
        return zhongXinNum;
    }

    public void setZhongXinNum(Long zhongXinNum) {
        this.zhongXinNum = zhongXinNum;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    /**
     * Unboxes jifei, so it throws NullPointerException if jifei was never set or was read back as
     * null.
     */
    public float getJifei() {
        return jifei;
    }

    public void setJifei(float jifei) {
        this.jifei = jifei;
    }

    /**
     * Unboxes the same way as getJifei; setFabudian takes a boxed Float, while setJifei takes a
     * primitive float.
     */
    public float getFabudian() {
        return fabudian;
    }

    public void setFabudian(Float fabudian) {
        this.fabudian = fabudian;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no CONTENTS_FILE_DESCRIPTOR flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed field with its type and also records null, so readValue can
        // restore nulls; zhongXinNum is written last.
        dest.writeValue(id);
        dest.writeString(username);
        dest.writeString(now);
        dest.writeValue(jieshouNum);
        dest.writeValue(vip);
        dest.writeValue(jifei);
        dest.writeValue(fabudian);
        dest.writeString(qq);
        dest.writeValue(zhongXinNum);
    }

    /**
     * 反序列
     */
    public static final Creator<RecommendVo> CREATOR = new Creator<RecommendVo>() {
        @Override
        public RecommendVo createFromParcel(Parcel source) {
            RecommendVo u = new RecommendVo();
            // Reads must mirror the order in writeToParcel, since swapping two reads would
            // misassign fields or fail the casts; a null loader suffices because only boxed
            // platform types are read.
            u.id = (Integer) source.readValue(null);
            u.username = source.readString();
            u.now = source.readString();
            u.jieshouNum = (Long) source.readValue(null);
            u.vip = (Integer) source.readValue(null);
            u.jifei = (Float) source.readValue(null);
            u.fabudian = (Float) source.readValue(null);
            u.qq = source.readString();
            u.zhongXinNum = (Long) source.readValue(null);
            return u;
        }

        @Override
        public RecommendVo[] newArray(int size) {
            // Elements start null and are filled when arrays are unparceled.
            return new RecommendVo[size];
        }
    };
}
