/*
 * Hands its Task list to a new TaskVo by reference, and convert dereferences bo, so bo must be
 * non-null.
 */
package com.zennovo.http.api.result;

import com.zennovo.model.Task;
import com.zennovo.model.vo.TaskVo;

import java.util.List;

public class TaskBo
{
    public List<Task> list;

    public static TaskVo convert(TaskBo bo)
    {
        TaskVo vo = new TaskVo();

        vo.list = bo.list;

        return vo;
    }
}
