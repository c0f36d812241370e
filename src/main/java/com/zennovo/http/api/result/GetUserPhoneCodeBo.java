/*
 * Wraps a single code string into a new GetUserPhoneCodeVo, and a null input leaves code null.
 */
package com.zennovo.http.api.result;

import com.zennovo.model.vo.GetUserPhoneCodeVo;

public class GetUserPhoneCodeBo
{
    public static GetUserPhoneCodeVo convert(String bo)
    {
        GetUserPhoneCodeVo vo = new GetUserPhoneCodeVo();

        vo.code = bo;

        return vo;
    }
}
