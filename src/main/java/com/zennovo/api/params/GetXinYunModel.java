/*
 * Holds username, class1, start and shopname and converts them to a GetXinYunParam with the same
 * field names.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.GetXinYunParam;

public class GetXinYunModel {

    public String username;
    public Integer class1;
    public Integer start;
    public String shopname;

    public GetXinYunModel() {
    }

    /**
     * class1 and start are boxed Integers, so passing null is allowed, and the null survives
     * convert.
     */
    public GetXinYunModel(String username, Integer class1, Integer start, String shopname) {
        this.username = username;
        this.class1 = class1;
        this.start = start;
        this.shopname = shopname;
    }

    /**
     * Copies the four fields one to one into a new param.
     */
    public static GetXinYunParam convert(GetXinYunModel getXinYunModel) {
        GetXinYunParam getXinYunParam = new GetXinYunParam();
        getXinYunParam.username = getXinYunModel.username;
        getXinYunParam.class1 = getXinYunModel.class1;
        getXinYunParam.start = getXinYunModel.start;
        getXinYunParam.shopname = getXinYunModel.shopname;
        return getXinYunParam;
    }

}
