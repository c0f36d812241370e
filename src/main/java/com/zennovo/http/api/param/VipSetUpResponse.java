/*
 * Describes one VIP setting row through public fields that also have bean getters and setters, and
 * collects such rows into a VipSetUpResponseVo. The convert method walks a BoList and appends each
 * row to the Vo's list, so the Vo holds the same instances and not copies.
 */
package com.zennovo.http.api.param;

import com.zennovo.model.BaseBoList;
import com.zennovo.model.vo.VipSetUpResponseVo;

import java.math.BigDecimal;

public class VipSetUpResponse
{
    public Integer vip;

    public Integer getVip()
    {
        return vip;
    }

    public void setVip(Integer vip)
    {
        this.vip = vip;
    }

    public BigDecimal amount;

    public BigDecimal getAmount()
    {
        return amount;
    }

    public void setAmount(BigDecimal amount)
    {
        this.amount = amount;
    }

    public Integer receiveNum;

    public Integer getReceiveNum()
    {
        return receiveNum;
    }

    public void setReceiveNum(Integer receiveNum)
    {
        this.receiveNum = receiveNum;
    }

    /**
     * Boxed Boolean, so this can be null as well as true or false.
     */
    public Boolean isCanPublish;

    public Boolean getIsCanPublish()
    {
        return isCanPublish;
    }

    public void setIsCanPublish(Boolean isCanPublish)
    {
        this.isCanPublish = isCanPublish;
    }

    public Integer publishNum;

    public Integer getPublishNum()
    {
        return publishNum;
    }

    public void setPublishNum(Integer publishNum)
    {
        this.publishNum = publishNum;
    }

    /**
     * A null boList returns a Vo with no rows added. Otherwise rows are appended in the BoList's
     * iteration order, and duplicates are kept.
     */
    public static VipSetUpResponseVo convert(BoList boList)
    {
        VipSetUpResponseVo vo = new VipSetUpResponseVo();

        if (boList != null)
        {
            for (VipSetUpResponse bo : boList.List)
            {
                vo.list.add(bo);
            }
        }

        return vo;
    }

    /**
     * Typed BaseBoList of these rows, whose List field is what convert iterates.
     */
    public static class BoList extends BaseBoList<VipSetUpResponse>
    {
    }
}
