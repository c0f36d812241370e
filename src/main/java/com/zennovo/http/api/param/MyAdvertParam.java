/*
 * Holds username, classid and start as strings, plus the boxed Integers currentPage and sizePage.
 */
package com.zennovo.http.api.param;

public class MyAdvertParam
{
    public String username;
    public String classid;
    public String start;
    public Integer currentPage;
    public Integer sizePage;
}
