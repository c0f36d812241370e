/*
 * Declares the user account calls: login, registration, phone binding and codes, profile,
 * recharge, rewards, VIP levels, referrals, depot build tasks, notes, records, exchange and
 * withdrawal. Every call returns its payload inside a Result. handleRechangeSuccess, drawReward
 * and getUpgradeAmount return BigDecimal values, getTotalTaskCount and getAutoCZCountByConditions
 * return Long counts, and actions that only succeed or fail return Boolean. getSysVipInfo and
 * getTop10Tjr take no request, and addAutoCZFronApp and addManualsAutoCZFromApp accept the same
 * AddAutoCZFromAppParam.
 */
package com.zennovo.http.api;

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
import com.zennovo.model.GetMyPromotionRewardResponse;
import com.zennovo.model.GetTjrResponse;
import com.zennovo.model.GetUpgradeAmountRequest;
import com.zennovo.model.RecommendBo;
import com.zennovo.model.RecordBo;
import com.zennovo.model.UpgrateLevelResponse;
import com.zennovo.model.vo.ContinueDeployResponse;
import com.zennovo.model.vo.SendNoteVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Callers get each result as a return value, so any wait for the response happens inside the
 * implementing class.
 */
public interface IUser {

    // 用户登录
    Result<UserLoginBo> UserLogin(UserLoginParam param);

    // 绑定手机号
    Result<Boolean> BindMobile(BindMobileParam param);

    // 用户注册
    Result<Boolean> UserRegister(UserRegisterParam param);

    // 获取验证码
    Result<SendIdentityCodeResponse> GetUserPhoneCode(GetUserPhoneCodeParam param);

    // 获取用户信息
    Result<UserLoginBo> GetUserInfo(GetUserInfoRequest request);

    // 充值
    Result<BigDecimal> handleRechangeSuccess(HandleRechangeSuccessParam param);

    // 提取奖励
    Result<BigDecimal> drawReward(DrawRewardRequest request);

    // 初始化系统vip等级设置和门槛
    Result<List<VipSetUpResponse>> getSysVipInfo();

    // 获取推荐人
    Result<List<GetTjrResponse>> getTop10Tjr();

    // 根据此级升级vip所需金额
    Result<BigDecimal> getUpgradeAmount(GetUpgradeAmountRequest request);

    // 升级vip
    Result<UpgrateLevelResponse> upgradeVip(UpgradeParam param);

    // 获取我的推广奖励记录
    Result<GetMyPromotionRewardResponse> getMyPromotionReward(GetMyPromotionRewardRequest request);

    // 获取我的推荐
    Result<RecommendBo> getMyRecommends(GetMyRecommendRequest request);

    // 获取网点建设的任务
    Result<DepotResponse> getMyDepotTask(GetMyTaskRequest request);

    // 续建任务
    Result<ContinueDeployResponse> continueDeployDepotTask(AddZhongXingRequest request);

    // 增加快速建设任务
    Result<Boolean> addAutoCZFronApp(AddAutoCZFromAppParam param);

    // 增加快速建设任务
    Result<Boolean> addManualsAutoCZFromApp(AddAutoCZFromAppParam param);

    // 发送短信通知
    Result<SendNoteVo> SendNote(SendNoteParam param);

    // 跟据查询条件获取充值申请记录
    Result<RecordBo> getRecordByConditions(RecordRequest request);

    // 删除未通过审核的仓库订单
    Result<Boolean> deleteDepotTask(DeleteDepotTaskParam param);

    // 根据查询条件取得建设任务的总共天数
    Result<Long> getTotalTaskCount(GetTotalTaskCountRequest request);

    // 根据查询条件获取快速调用接口的次数
    Result<Long> getAutoCZCountByConditions(GetAutoCZCountParam param);

    /**
     * Takes no request, like getSysVipInfo and getTop10Tjr, and yields an Integer inside Result.
     */
    Result<Integer> getStupfaweiok();

    // 兑换
    Result<Boolean> Exchange(ExchangeRequest request);

    // 提现
    Result<Boolean> Withdraw(WithdrawRequest request);
}
