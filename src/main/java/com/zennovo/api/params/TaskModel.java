/*
 * Holds a page number, a page size and an action code, and maps them onto a TaskParam.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.TaskParam;

public class TaskModel {
    public int currentPage;
    public int maxResult;
    public int action;

    public TaskModel() {

    }

    public TaskModel(int currentPage, int maxResult) {
        this.currentPage = currentPage;
        this.maxResult = maxResult;
    }

    /**
     * action is taken from the fourth argument, orderClsId.
     */
    public TaskModel(int currentPage, int maxResult, String orderStatus, int orderClsId) {
        this.currentPage = currentPage;
        this.maxResult = maxResult;
        this.action = orderClsId;
    }

    /**
     * maxResult goes to sizePage. For example, new TaskModel(1, 20) gives currentPage 1, sizePage
     * 20 and action 0, because that constructor leaves action at its default.
     */
    public static TaskParam convert(TaskModel orderModel) {
        TaskParam orderParam = new TaskParam();
        orderParam.currentPage = orderModel.currentPage;
        orderParam.sizePage = orderModel.maxResult;

        orderParam.action = orderModel.action;

        return orderParam;
    }

}
