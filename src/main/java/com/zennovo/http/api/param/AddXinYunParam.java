/*
 * Public-field holder of username, shopname, prourl and the nullable Integers class1, start and
 * num.
 */
package com.zennovo.http.api.param;

public class AddXinYunParam
{
    public String username;
    public String shopname;
    public String prourl;
    public Integer class1;
    public Integer start;
    public Integer num;
}
