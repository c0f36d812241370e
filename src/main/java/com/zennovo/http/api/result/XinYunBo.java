/*
 * Gives its XinYun list to a new XinYunVo by reference, so both objects share one list.
 */
package com.zennovo.http.api.result;

import com.zennovo.model.XinYun;
import com.zennovo.model.vo.XinYunVo;

import java.util.List;

public class XinYunBo
{
    public List<XinYun> list;

    public static XinYunVo convert(XinYunBo bo)
    {
        XinYunVo vo = new XinYunVo();

        vo.list = bo.list;

        return vo;
    }
}
