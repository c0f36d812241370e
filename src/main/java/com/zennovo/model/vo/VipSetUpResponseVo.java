/*
 * Wraps a VipSetUpResponse list in a public field that is null until assigned.
 */
package com.zennovo.model.vo;

import com.zennovo.http.api.param.VipSetUpResponse;

import java.util.List;

public class VipSetUpResponseVo {
    public List<VipSetUpResponse> list;
}
