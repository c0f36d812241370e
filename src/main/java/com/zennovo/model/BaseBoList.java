/*
 * Abstract generic holder for one page of Bo items plus its paging counters.
 */
package com.zennovo.model;

import java.util.List;

public abstract class BaseBoList<Bo> {

    public int PageIndex;
    /**
     * 每页的数量
     */
    public int PageSize;
    /**
     * 计算页
     */
    public int TotalPages;

    public int TotleCount;

    public List<Bo> List;

}
