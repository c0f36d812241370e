/*
 * Holds only a primitive int id, which defaults to 0 when it is not set.
 */
package com.zennovo.http.api.param;

public class TaskDetailParam
{
    public int id;
}
