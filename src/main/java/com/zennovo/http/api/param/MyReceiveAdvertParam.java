/*
 * Same shape as MyAdvertParam, except that the user field is named myusername instead of username.
 */
package com.zennovo.http.api.param;

public class MyReceiveAdvertParam
{
    public String myusername;
    public String classid;
    public String start;
    public Integer currentPage;
    public Integer sizePage;
}
