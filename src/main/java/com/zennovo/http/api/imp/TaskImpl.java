/*
 * Maps each task operation to one server endpoint and keeps no state between calls. Every method
 * joins Const.ZENNOVO_URL with a fixed relative path, posts its argument through
 * HttpClientUtil.sendHttpPost, and passes the returned string to Result.fromJson with the payload
 * type expected for that path. Paths fall under two prefixes, zhongxing/ and jieshou/. Each method
 * returns only once the reply string is back, so callers choose the thread and the order of calls.
 */
package com.zennovo.http.api.imp;

import com.google.gson.reflect.TypeToken;
import com.zennovo.api.mgr.Result;
import com.zennovo.api.model.Keeper;
import com.zennovo.api.params.AddZhongxinTaskRequest;
import com.zennovo.api.params.AdvertIdParam;
import com.zennovo.api.params.GetKeeperListRequest;
import com.zennovo.api.params.GetPayJieShouParam;
import com.zennovo.http.api.ITask;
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
import com.zennovo.http.utils.HttpClientUtil;
import com.zennovo.model.DeleteZhongXingResponse;
import com.zennovo.model.MyAdvert;
import com.zennovo.model.MyReceiveAdvert;
import com.zennovo.util.Const;

import java.util.List;

public class TaskImpl implements ITask {

    /**
     * The whole TaskParam object goes out as the request body. The path string and the TaskBo
     * class must match the server's endpoint and reply shape, since nothing here checks either.
     */
    @Override
    public Result<TaskBo> GetMyOrderList(TaskParam model) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "zhongxing/getZhongXingByConditions";
        String json = HttpClientUtil.sendHttpPost(url, model);
        return Result.fromJson(json, TaskBo.class);
    }

    /**
     * Same pattern as GetMyOrderList. To add an endpoint, copy one of these methods and change the
     * path and the class handed to Result.fromJson together, as both describe the same reply.
     */
    @Override
    public Result<MyAdvertBo> GetMyAdvertList(MyAdvertParam model) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "zhongxing/getMyAdvertByConditions";
        String json = HttpClientUtil.sendHttpPost(url, model);
        return Result.fromJson(json, MyAdvertBo.class);
    }

    @Override
    public Result<MyReceiveAdvertBo> GetMyReceiveAdvertList(MyReceiveAdvertParam model) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "zhongxing/getMyReceiveAdvertByConditions";
        String json = HttpClientUtil.sendHttpPost(url, model);
        return Result.fromJson(json, MyReceiveAdvertBo.class);
    }

    /**
     * GetMyReceiveAdvertById and GetMyAdvertById take the same AdvertIdParam. They differ only in
     * the ByPid path and in whether the payload is read as MyReceiveAdvert or MyAdvert.
     */
    @Override
    public Result<MyReceiveAdvert> GetMyReceiveAdvertById(AdvertIdParam param) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "zhongxing/getMyReceiveAdvertByPid";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, MyReceiveAdvert.class);
    }

    @Override
    public Result<MyAdvert> GetMyAdvertById(AdvertIdParam param) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "zhongxing/getMyAdvertByPid";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, MyAdvert.class);
    }

    /**
     * Among the methods taking GetPayJieShouParam, Delete alone reads an object payload,
     * DeleteZhongXingResponse; the others read a Boolean.
     */
    @Override
    public Result<DeleteZhongXingResponse> Delete(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "zhongxing/delete";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, DeleteZhongXingResponse.class);
    }

    /**
     * ShuaXin, QingLi, FaHou and Ok post the same GetPayJieShouParam to sibling zhongxing/ paths.
     * Only the path selects the server action, so each path literal must stay distinct.
     */
    @Override
    public Result<Boolean> ShuaXin(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "zhongxing/shuaxin";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }

    @Override
    public Result<Boolean> QingLi(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "zhongxing/qingli";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }

    @Override
    public Result<Boolean> FaHou(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "zhongxing/fahou";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }

    @Override
    public Result<Boolean> Ok(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "zhongxing/ok";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }

    /**
     * Pay, CancelPay, ExitTask, HaoPing, ShenHe and JiaShi follow the same shape but post to
     * jieshou/ paths. Those paths are written in camelCase, unlike the lowercase zhongxing/ action
     * paths, and each literal must match the server's path exactly.
     */
    @Override
    public Result<Boolean> Pay(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "jieshou/pay";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }

    @Override
    public Result<Boolean> CancelPay(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "jieshou/cancelPay";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }

    @Override
    public Result<Boolean> ExitTask(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "jieshou/exitTask";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }

    @Override
    public Result<Boolean> HaoPing(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "jieshou/haoPing";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }

    @Override
    public Result<Boolean> ShenHe(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "jieshou/shenHe";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }

    @Override
    public Result<Boolean> JiaShi(GetPayJieShouParam param) {
        String url = Const.ZENNOVO_URL + "jieshou/jiaShi";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }

    /**
     * Reads the detail payload as TaskDetailBo, which is imported from the param package rather
     * than the result package where the list payload types live.
     */
    @Override
    public Result<TaskDetailBo> GetOrderDetail(TaskDetailParam model) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "zhongxing/getZhongXingById";
        String json = HttpClientUtil.sendHttpPost(url, model);
        return Result.fromJson(json, TaskDetailBo.class);
    }

    /**
     * Queries by the conditions carried in GetXinYunParam and reads the payload as a single
     * XinYunBo.
     */
    @Override
    public Result<XinYunBo> GetXinYun(GetXinYunParam model) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "zhongxing/getXinYuByConditions";
        String json = HttpClientUtil.sendHttpPost(url, model);
        return Result.fromJson(json, XinYunBo.class);
    }

    /**
     * Posts under jieshou/ like Pay, but takes its own ReceiveTaskParam rather than
     * GetPayJieShouParam.
     */
    @Override
    public Result<Boolean> ReceiveTask(ReceiveTaskParam model) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "jieshou/receiveTask";
        String json = HttpClientUtil.sendHttpPost(url, model);
        return Result.fromJson(json, Boolean.class);
    }

    /**
     * Posts the AddXinYunParam; only a Boolean comes back.
     */
    @Override
    public Result<Boolean> AddXinYun(AddXinYunParam model) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "zhongxing/addXinYu";
        String json = HttpClientUtil.sendHttpPost(url, model);
        return Result.fromJson(json, Boolean.class);
    }

    /**
     * The payload is a generic List<Keeper>, and erasure leaves no Class that names the element
     * type. An anonymous TypeToken subclass therefore captures it, and the Type overload of
     * Result.fromJson is called instead of the Class one.
     */
    @Override
    public Result<List<Keeper>> getKeeperList(GetKeeperListRequest request) {
        String url =  Const.ZENNOVO_URL + "zhongxing/getKeeperList";
        String json = HttpClientUtil.sendHttpPost(url, request);
        return Result.fromJson(json, new TypeToken<List<Keeper>>(){}.getType());
    }

    /**
     * Only a Boolean returns; no data on the created task comes back to the caller.
     */
    @Override
    public Result<Boolean> addZhongxinTask(AddZhongxinTaskRequest request) {
        String url =  Const.ZENNOVO_URL + "zhongxing/addZhongxinTask";
        String json = HttpClientUtil.sendHttpPost(url, request);
        return Result.fromJson(json, Boolean.class);
    }

}
