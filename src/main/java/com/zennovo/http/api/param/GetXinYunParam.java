/*
 * Public-field holder of username, shopname and the nullable Integers class1 and start.
 */
package com.zennovo.http.api.param;

public class GetXinYunParam
{
    public String username;
    public String shopname;
    public Integer class1;
    public Integer start;
}
