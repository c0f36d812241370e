/*
 * Passes its MyAdvert list to MyAdvertVo by reference, and convert requires a non-null bo.
 */
package com.zennovo.http.api.result;

import com.zennovo.model.MyAdvert;
import com.zennovo.model.vo.MyAdvertVo;

import java.util.List;

public class MyAdvertBo
{
    public List<MyAdvert> list;

    public static MyAdvertVo convert(MyAdvertBo bo)
    {
        MyAdvertVo vo = new MyAdvertVo();

        vo.list = bo.list;

        return vo;
    }
}
