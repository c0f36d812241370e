/*
 * Writes a RecommendVo with only some fields set into an Android Parcel and reads it back through
 * CREATOR. It expects the set values unchanged, and id, jieshouNum and zhongXinNum, which were
 * never set, still null rather than zero.
 */
package com.zennovo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member a promoter opens goes to the member screen as a parcel, counts and all. */
@RunWith(RobolectricTestRunner.class)
public class RecommendVoTest {

    @Test
    public void memberWhoseCountsTheServerLeftOutGoesThroughAParcel() {
        RecommendVo member = new RecommendVo();
        member.setUsername("buyer01");
        member.setNow("1700000000000");
        member.setVip(2);
        member.setJifei(1.5f);
        member.setFabudian(0f);

        Parcel parcel = Parcel.obtain();
        member.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, reading would begin after the written
        // data.
        parcel.setDataPosition(0);
        RecommendVo back = RecommendVo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("buyer01", back.getUsername());
        assertEquals("1700000000000", back.getNow());
        assertEquals(Integer.valueOf(2), back.getVip());
        assertEquals(1.5f, back.getJifei(), 0f);
        assertNull(back.getId());
        assertNull(back.getJieshouNum());
        assertNull(back.getZhongXinNum());
    }
}
