/*
 * Maps each account-side operation to one server endpoint under the user/, autocz/,
 * autoczfromapp/, zhongxing/ and jieshou/ prefixes. Each method joins Const.ZENNOVO_URL with a
 * fixed path, posts its argument through HttpClientUtil.sendHttpPost, and passes the reply to
 * Result.fromJson with the expected payload type. Nothing is stored between calls, and no method
 * checks its argument before sending. Money results are read as BigDecimal, and counts as Long or
 * Integer.
 */
package com.zennovo.http.api.imp;

import com.google.gson.reflect.TypeToken;
import com.zennovo.api.mgr.Result;
import com.zennovo.api.params.AddZhongXingRequest;
import com.zennovo.api.params.BindMobileParam;
import com.zennovo.api.params.DepotResponse;
import com.zennovo.api.params.DrawRewardRequest;
import com.zennovo.api.params.ExchangeRequest;
import com.zennovo.api.params.GetMyPromotionRewardRequest;
import com.zennovo.api.params.GetMyRecommendRequest;
import com.zennovo.api.params.GetMyTaskRequest;
import com.zennovo.api.params.GetTotalTaskCountRequest;
import com.zennovo.api.params.GetUserInfoRequest;
import com.zennovo.api.params.GetUserPhoneCodeParam;
import com.zennovo.api.params.SendIdentityCodeResponse;
import com.zennovo.api.params.WithdrawRequest;
import com.zennovo.http.api.IUser;
import com.zennovo.http.api.param.AddAutoCZFromAppParam;
import com.zennovo.http.api.param.DeleteDepotTaskParam;
import com.zennovo.http.api.param.GetAutoCZCountParam;
import com.zennovo.http.api.param.HandleRechangeSuccessParam;
import com.zennovo.http.api.param.RecordRequest;
import com.zennovo.http.api.param.SendNoteParam;
import com.zennovo.http.api.param.UpgradeParam;
import com.zennovo.http.api.param.UserLoginParam;
import com.zennovo.http.api.param.UserRegisterParam;
import com.zennovo.http.api.param.VipSetUpResponse;
import com.zennovo.http.api.result.UserLoginBo;
import com.zennovo.http.utils.HttpClientUtil;
import com.zennovo.model.GetMyPromotionRewardResponse;
import com.zennovo.model.GetTjrResponse;
import com.zennovo.model.GetUpgradeAmountRequest;
import com.zennovo.model.RecommendBo;
import com.zennovo.model.RecordBo;
import com.zennovo.model.UpgrateLevelResponse;
import com.zennovo.model.vo.ContinueDeployResponse;
import com.zennovo.model.vo.SendNoteVo;
import com.zennovo.util.Const;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

public class UserImpl implements IUser {

    /**
     * UserLogin and GetUserInfo both read the payload as UserLoginBo, so a field added to that
     * class takes part in parsing both replies.
     */
    @Override
    public Result<UserLoginBo> UserLogin(UserLoginParam param) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "user/login";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, UserLoginBo.class);
    }

    /**
     * The path is spelled regist. Registration yields only a Boolean, not a login payload.
     */
    @Override
    public Result<Boolean> UserRegister(UserRegisterParam param) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "user/regist";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json, Boolean.class);
    }


    /**
     * 获取vip的会员配置
     * @return vip的会员配置
     */
    @Override
    public Result<List<VipSetUpResponse>> getSysVipInfo() {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "user/getVipSetUp";
        // Endpoints that take no input post an empty string rather than a parameter object;
        // getStupfaweiok and getTop10Tjr do the same.
        String json = HttpClientUtil.sendHttpPost(url,"");
        // A List payload needs a TypeToken because a Class literal loses the element type to
        // erasure; the Type overload of Result.fromJson then gets the full generic type.
        Type type = new TypeToken<List<VipSetUpResponse>>() {}.getType();
        return Result.fromJson(json,type);
    }

    /**
     * Takes UpgradeParam. The amount for an upgrade is fetched separately through getUpgradeAmount
     * with GetUpgradeAmountRequest, and this class does not link the two calls.
     */
    @Override
    public Result<UpgrateLevelResponse> upgradeVip(UpgradeParam params){
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "user/upgradeVip";
        String json = HttpClientUtil.sendHttpPost(url, params);
        return Result.fromJson(json,UpgrateLevelResponse.class);
    }

    /**
     * The payload is read as BigDecimal, so an amount such as 0.10 can be held as an exact decimal
     * instead of a binary double that would round it.
     */
    @Override
    public Result<BigDecimal> handleRechangeSuccess(HandleRechangeSuccessParam params){
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "user/handleRechangeSuccess";
        String json = HttpClientUtil.sendHttpPost(url, params);
        return Result.fromJson(json,BigDecimal.class);
    }

    /**
     * addAutoCZFronApp and addManualsAutoCZFromApp take the same AddAutoCZFromAppParam and differ
     * only in target. This one posts to autoczfromapp/addAutoCZFromApp and the next to
     * autocz/addAutoCZ, so the method chosen decides which endpoint receives the parameters.
     */
    @Override
    public Result<Boolean> addAutoCZFronApp(AddAutoCZFromAppParam params) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "autoczfromapp/addAutoCZFromApp";
        String json = HttpClientUtil.sendHttpPost(url, params);
        return Result.fromJson(json,Boolean.class);
    }

    @Override
    public Result<Boolean> addManualsAutoCZFromApp(AddAutoCZFromAppParam params) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "autocz/addAutoCZ";
        String json = HttpClientUtil.sendHttpPost(url, params);
        return Result.fromJson(json,Boolean.class);
    }

    /**
     * The count comes back as a Long; getTotalTaskCount reads its count the same way.
     */
    @Override
    public Result<Long> getAutoCZCountByConditions(GetAutoCZCountParam params){
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "autocz/getAutoCZCountByConditions";
        String json = HttpClientUtil.sendHttpPost(url, params);
        return Result.fromJson(json,Long.class);
    }

    /**
     * 获取应付金额
     * @param param 入参
     * @return 需要充值的金额
     */
    @Override
    public Result<BigDecimal> getUpgradeAmount(GetUpgradeAmountRequest param) {
        String url = Const.ZENNOVO_URL + "user/getUpgradeAmount";
        String json = HttpClientUtil.sendHttpPost(url,param);
        return Result.fromJson(json,BigDecimal.class);
    }

    /**
     * 查询仓库任务
     * @param param 入参
     * @return 仓库任务信息
     */
    @Override
    public Result<DepotResponse> getMyDepotTask(GetMyTaskRequest param) {
        // Though declared in the user interface, the depot calls post under zhongxing/, beside the
        // task endpoints used by TaskImpl.
        String url = Const.ZENNOVO_URL + "zhongxing/getMyDepotTask";
        String json = HttpClientUtil.sendHttpPost(url,param);
        return Result.fromJson(json,DepotResponse.class);
    }

    /**
     * 删除仓库任务
     */
    @Override
    public Result<Boolean> deleteDepotTask(DeleteDepotTaskParam param) {
        String url = Const.ZENNOVO_URL + "zhongxing/deleteDepotTask";
        String json = HttpClientUtil.sendHttpPost(url,param);
        return Result.fromJson(json,Boolean.class);
    }

    /**
     * 继续部署任务
     * @param param 入参
     * @return 结果
     */
    @Override
    public Result<ContinueDeployResponse> continueDeployDepotTask(AddZhongXingRequest param) {
        // Continuing a depot task reuses AddZhongXingRequest as its body and reads a
        // ContinueDeployResponse, while deleteDepotTask gets only a Boolean.
        String url = Const.ZENNOVO_URL + "zhongxing/continueDeployDepotTask";
        String json = HttpClientUtil.sendHttpPost(url,param);
        return Result.fromJson(json,ContinueDeployResponse.class);
    }

    /**
     * Posts an empty body and reads a plain Integer payload.
     */
    @Override
    public Result<Integer> getStupfaweiok() {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "zhongxing/getStupfaweiok";
        String json = HttpClientUtil.sendHttpPost(url,"");
        return Result.fromJson(json,Integer.class);
    }

    /**
     * 获取总共的任务数量
     */
    @Override
    public Result<Long> getTotalTaskCount(GetTotalTaskCountRequest param) {
        String url = Const.ZENNOVO_URL + "zhongxing/getTotalTaskCount";
        String json = HttpClientUtil.sendHttpPost(url,param);
        return Result.fromJson(json,Long.class);
    }

    /**
     * 获取所赚取的推荐奖励总金额
     * 以及未领取的金额
     * @param param 入参
     * @return 奖励金额
     */
    @Override
    public Result<GetMyPromotionRewardResponse> getMyPromotionReward(GetMyPromotionRewardRequest param) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "user/getMyPromotionReward";
        String json = HttpClientUtil.sendHttpPost(url,param);
        return Result.fromJson(json,GetMyPromotionRewardResponse.class);
    }

    /**
     * 推荐账户排行榜 - 前十
     *
     * @return 前十推荐账户
     */
    @Override
    public Result<List<GetTjrResponse>> getTop10Tjr() {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "user/getTop10Tjr";
        String json = HttpClientUtil.sendHttpPost(url,"");
        Type type = new TypeToken<List<GetTjrResponse>>() {}.getType();
        return Result.fromJson(json,type);
    }

    /**
     * 查询推荐列表（我的推荐）
     * @param param 入参
     * @return 我的推荐列表
     */
    @Override
    public Result<RecommendBo> getMyRecommends(GetMyRecommendRequest param) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "user/getMyRecommends";
        String json = HttpClientUtil.sendHttpPost(url,param);
        return Result.fromJson(json,RecommendBo.class);
    }

    /**
     * 领取推荐奖励
     * @param param 入参
     * @return 领取的奖励
     */
    @Override
    public Result<BigDecimal> drawReward(DrawRewardRequest param) {
        // The drawn amount is read as BigDecimal like the other money results, so it keeps its
        // decimal digits.
        String url = Const.ZENNOVO_URL + "user/drawReward";
        String json = HttpClientUtil.sendHttpPost(url,param);
        return Result.fromJson(json,BigDecimal.class);
    }

    @Override
    public Result<RecordBo> getRecordByConditions(RecordRequest param) {
        // Records are fetched from the jieshou/ prefix, although most calls in this class use
        // user/.
        String url = Const.ZENNOVO_URL + "jieshou/getRecordByConditions";
        String json = HttpClientUtil.sendHttpPost(url,param);
        return Result.fromJson(json,RecordBo.class);
    }

    /**
     * SendNote and GetUserPhoneCode post to two different member_send paths, each with its own
     * parameter and reply type (SendNoteVo and SendIdentityCodeResponse). These paths use
     * snake_case, unlike the camelCase user/ paths.
     */
    @Override
    public Result<SendNoteVo> SendNote(SendNoteParam param) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "user/member_send_note";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json,SendNoteVo.class);
    }

    @Override
    public Result<SendIdentityCodeResponse> GetUserPhoneCode(GetUserPhoneCodeParam param) {
        // 获取数据路径
        String url = Const.ZENNOVO_URL + "user/member_send_identifying_note";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json,SendIdentityCodeResponse.class);
    }

    /**
     * Binding a number gives back only a Boolean.
     */
    @Override
    public Result<Boolean> BindMobile(BindMobileParam param) {
        String url = Const.ZENNOVO_URL + "user/bindMobile";
        String json = HttpClientUtil.sendHttpPost(url, param);
        return Result.fromJson(json,Boolean.class);
    }

    @Override
    public Result<UserLoginBo> GetUserInfo(GetUserInfoRequest request) {
        String url = Const.ZENNOVO_URL + "user/getUserInfo";
        String json = HttpClientUtil.sendHttpPost(url, request);
        return Result.fromJson(json,UserLoginBo.class);
    }

    /**
     * Withdraw and Exchange post to user/handleWithdraw and user/handleExchange and return only a
     * Boolean; no amount comes back with it.
     */
    @Override
    public Result<Boolean> Withdraw(WithdrawRequest request) {
        String url = Const.ZENNOVO_URL + "user/handleWithdraw";
        String json = HttpClientUtil.sendHttpPost(url, request);
        return Result.fromJson(json,Boolean.class);
    }

    @Override
    public Result<Boolean> Exchange(ExchangeRequest request) {
        String url =  Const.ZENNOVO_URL + "user/handleExchange";
        String json = HttpClientUtil.sendHttpPost(url, request);
        return Result.fromJson(json,Boolean.class);
    }
}
