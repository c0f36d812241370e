/*
 * Puts one BigDecimal into the cunkuan field of a new SendNoteVo, and null passes through
 * unchanged.
 */
package com.zennovo.http.api.result;

import com.zennovo.model.vo.SendNoteVo;

import java.math.BigDecimal;

public class SendNoteBo
{
    public static SendNoteVo convert(BigDecimal bo)
    {
        SendNoteVo vo = new SendNoteVo();

        vo.cunkuan = bo;

        return vo;
    }
}
