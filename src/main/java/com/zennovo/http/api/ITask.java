/*
 * Declares task, credit, advert and order-action calls, each returning its payload wrapped in a
 * Result rather than through a callback. Every order action from Pay to ExitTask takes the same
 * GetPayJieShouParam request, and all of them return a Boolean except Delete, which returns a
 * DeleteZhongXingResponse. The two advert lookups by id share AdvertIdParam, while the list calls
 * each take their own paging or filter parameter.
 */
package com.zennovo.http.api;

import com.zennovo.api.mgr.Result;
import com.zennovo.api.model.Keeper;
import com.zennovo.api.params.AddZhongxinTaskRequest;
import com.zennovo.api.params.AdvertIdParam;
import com.zennovo.api.params.GetKeeperListRequest;
import com.zennovo.api.params.GetPayJieShouParam;
import com.zennovo.http.api.param.AddXinYunParam;
import com.zennovo.http.api.param.GetXinYunParam;
import com.zennovo.http.api.param.MyAdvertParam;
import com.zennovo.http.api.param.MyReceiveAdvertParam;
import com.zennovo.http.api.param.ReceiveTaskParam;
import com.zennovo.http.api.param.TaskDetailBo;
import com.zennovo.http.api.param.TaskDetailParam;
import com.zennovo.http.api.param.TaskParam;
import com.zennovo.http.api.result.MyAdvertBo;
import com.zennovo.http.api.result.MyReceiveAdvertBo;
import com.zennovo.http.api.result.TaskBo;
import com.zennovo.http.api.result.XinYunBo;
import com.zennovo.model.DeleteZhongXingResponse;
import com.zennovo.model.MyAdvert;
import com.zennovo.model.MyReceiveAdvert;

import java.util.List;

public interface ITask {
    // 获取我的任务列表
    Result<TaskBo> GetMyOrderList(TaskParam param);

    // 添加信用额度
    Result<Boolean> AddXinYun(AddXinYunParam param);

    // 获取信用额度
    Result<XinYunBo> GetXinYun(GetXinYunParam param);

    // 领取任务
    Result<Boolean> ReceiveTask(ReceiveTaskParam param);

    // 获取任务对象
    Result<TaskDetailBo> GetOrderDetail(TaskDetailParam param);

    // 获取我发布的广告列表
    Result<MyAdvertBo> GetMyAdvertList(MyAdvertParam param);

    // 根据id获取我发布的广告
    Result<MyAdvert> GetMyAdvertById(AdvertIdParam param);
    
    // 获取我接受的广告列表
    Result<MyReceiveAdvertBo> GetMyReceiveAdvertList(MyReceiveAdvertParam param);

    // 获取我接受的广告详情
    Result<MyReceiveAdvert> GetMyReceiveAdvertById(AdvertIdParam param);

    // 去支付
    Result<Boolean> Pay(GetPayJieShouParam param);

    // 取消支付
    Result<Boolean> CancelPay(GetPayJieShouParam param);

    // 发货
    Result<Boolean> FaHou(GetPayJieShouParam param);

    // 确认收款
    Result<Boolean> Ok(GetPayJieShouParam param);

    // 审核
    Result<Boolean> ShenHe(GetPayJieShouParam param);

    /**
     * Takes the same GetPayJieShouParam as the surrounding order actions and reports only a
     * Boolean outcome.
     */
    Result<Boolean> QingLi(GetPayJieShouParam param);

    // 删除
    Result<DeleteZhongXingResponse> Delete(GetPayJieShouParam param);

    // 评价
    Result<Boolean> HaoPing(GetPayJieShouParam param);

    // 刷新
    Result<Boolean> ShuaXin(GetPayJieShouParam param);

    /**
     * Like QingLi, takes GetPayJieShouParam and returns a Boolean outcome inside Result.
     */
    Result<Boolean> JiaShi(GetPayJieShouParam param);

    // 退出任务
    Result<Boolean> ExitTask(GetPayJieShouParam param);

    // 添加仓库任务
    Result<Boolean> addZhongxinTask(AddZhongxinTaskRequest request);

    // 获取仓管员列表
    Result<List<Keeper>> getKeeperList(GetKeeperListRequest request);

}
