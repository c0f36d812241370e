/*
 * Holds action, currentPage and sizePage, all boxed Integers that may be null.
 */
package com.zennovo.http.api.param;

public class TaskParam
{
    public Integer action;
    public Integer currentPage;
    public Integer sizePage;
}
