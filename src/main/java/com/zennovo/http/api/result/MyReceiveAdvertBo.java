/*
 * Moves its MyReceiveAdvert list into MyReceiveAdvertVo by reference rather than by copy, so both
 * objects share one list, and convert requires a non-null bo.
 */
package com.zennovo.http.api.result;

import com.zennovo.model.MyReceiveAdvert;
import com.zennovo.model.vo.MyReceiveAdvertVo;

import java.util.List;

public class MyReceiveAdvertBo
{
    public List<MyReceiveAdvert> list;

    public static MyReceiveAdvertVo convert(MyReceiveAdvertBo bo)
    {
        MyReceiveAdvertVo vo = new MyReceiveAdvertVo();

        vo.list = bo.list;

        return vo;
    }
}
