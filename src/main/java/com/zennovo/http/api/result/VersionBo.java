/*
 * Wraps a given Version list into a new VersionVo by reference, and a null list stays null.
 */
package com.zennovo.http.api.result;

import com.zennovo.model.Version;
import com.zennovo.model.vo.VersionVo;

import java.util.List;

public class VersionBo
{
    public static VersionVo convert(List<Version> list)
    {
        VersionVo vo = new VersionVo();

        vo.list = list;

        return vo;
    }
}
