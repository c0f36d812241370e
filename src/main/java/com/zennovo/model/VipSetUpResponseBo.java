/*
 * Holds a list of VipSetUpResponse items, which starts empty on construction.
 */
package com.zennovo.model;

import com.zennovo.http.api.param.VipSetUpResponse;
import com.zennovo.model.vo.VipSetUpResponseVo;

import java.util.ArrayList;
import java.util.List;

public class VipSetUpResponseBo {

    public List<VipSetUpResponse> list;

    /**
     * Gives the result the same list as bo rather than a copy, so later edits show through both; a
     * null bo throws NullPointerException.
     */
    public static VipSetUpResponseVo convert(VipSetUpResponseBo bo) {
        VipSetUpResponseVo vo = new VipSetUpResponseVo();
        vo.list = bo.list;
        return vo;
    }

    public VipSetUpResponseBo() {
        list = new ArrayList<>();
    }
}
