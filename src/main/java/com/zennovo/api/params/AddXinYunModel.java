/*
 * Holds the six values of one add request and turns them into an AddXinYunParam through the static
 * convert. The fields are private and reached by getter/setter pairs, while convert reads them
 * directly, which Java allows inside the same class. The six-argument constructor is the only one
 * declared, so Java provides no no-argument constructor, and every instance starts from all six
 * values.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.AddXinYunParam;

public class AddXinYunModel {

    private String username;
    private String shopname;
    private String prourl;
    private Integer num;
    private Integer class1;
    private Integer start;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getProurl() {
        return prourl;
    }

    public void setProurl(String prourl) {
        this.prourl = prourl;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getClass1() {
        return class1;
    }

    public void setClass1(Integer class1) {
        this.class1 = class1;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public AddXinYunModel(String username, String shopname, String prourl, Integer num, Integer class1, Integer start) {
        this.username = username;
        this.shopname = shopname;
        this.prourl = prourl;
        this.num = num;
        this.class1 = class1;
        this.start = start;
    }

    /**
     * Builds a fresh AddXinYunParam and copies each field by reference under the same name, so
     * null fields stay null. A null argument throws NullPointerException on the first read.
     */
    public static AddXinYunParam convert(AddXinYunModel addXinYunModel){
        AddXinYunParam addXinYunParam = new AddXinYunParam();
        addXinYunParam.username = addXinYunModel.username;
        addXinYunParam.shopname = addXinYunModel.shopname;
        addXinYunParam.prourl = addXinYunModel.prourl;
        addXinYunParam.num = addXinYunModel.num;
        addXinYunParam.class1 = addXinYunModel.class1;
        addXinYunParam.start = addXinYunModel.start;
        return addXinYunParam;
    }
}
