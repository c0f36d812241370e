/*
 * Wraps a single int id and copies it into a TaskDetailParam.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.TaskDetailParam;

public class TaskDetailModel {

    public int id;

    public TaskDetailModel() {

    }

    /**
     * The orderId argument becomes id; the no-argument constructor leaves id at 0.
     */
    public TaskDetailModel(int orderId) {
        this.id = orderId;
    }

    public static TaskDetailParam convert(TaskDetailModel taskDetailModel) {
        TaskDetailParam orderParam = new TaskDetailParam();
        orderParam.id = taskDetailModel.id;
        return orderParam;
    }

}
