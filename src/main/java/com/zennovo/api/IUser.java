package com.zennovo.api;

import com.zennovo.api.mgr.IOnReceivedHandler;
import com.zennovo.api.params.AddZhongXingRequest;
import com.zennovo.api.params.BindMobileRequest;
import com.zennovo.api.params.DepotResponse;
import com.zennovo.api.params.DrawRewardRequest;
import com.zennovo.api.params.ExchangeRequest;
import com.zennovo.api.params.GetMyPromotionRewardRequest;
import com.zennovo.api.params.GetMyRecommendRequest;
import com.zennovo.api.params.GetMyTaskRequest;
import com.zennovo.api.params.GetTotalTaskCountRequest;
import com.zennovo.api.params.GetUserInfoRequest;
import com.zennovo.api.params.GetUserPhoneCodeModel;
import com.zennovo.api.params.Record;
import com.zennovo.api.params.SendIdentityCodeResponse;
import com.zennovo.api.params.SendNoteModel;
import com.zennovo.api.params.UserLoginModel;
import com.zennovo.api.params.UserRegisterModel;
import com.zennovo.api.params.WithdrawRequest;
import com.zennovo.http.api.param.AddAutoCZFromAppParam;
import com.zennovo.http.api.param.DeleteDepotTaskParam;
import com.zennovo.http.api.param.GetAutoCZCountParam;
import com.zennovo.http.api.param.RecordRequest;
import com.zennovo.http.api.param.UpgradeParam;
import com.zennovo.model.GetMyPromotionRewardResponse;
import com.zennovo.model.GetTjrResponse;
import com.zennovo.model.GetUpgradeAmountRequest;
import com.zennovo.model.RecommendResponse;
import com.zennovo.model.UpgrateLevelResponse;
import com.zennovo.model.vo.ContinueDeployResponse;
import com.zennovo.model.vo.SendNoteVo;
import com.zennovo.model.vo.UserLoginVo;
import com.zennovo.model.vo.VipSetUpResponseVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 用户接口
 *
 */
public interface IUser extends IBase<IUser> {

    /**
     * 登录
     * @param model
     * @param handler
     */
    void UserLogin(UserLoginModel model, IOnReceivedHandler<UserLoginVo> handler);

    /**
     * 注册
     * @param model
     * @param handler
     */
    void UserRegister(UserRegisterModel model, IOnReceivedHandler<Boolean> handler);

    /**
     * 绑定
     * @param request
     * @param handler
     */
    void BindMobile(BindMobileRequest request, IOnReceivedHandler<Boolean> handler);

    /**
     * 获取用户信息
     *
     * @param request
     * @param handler
     */
    void GetUserInfo(GetUserInfoRequest request, IOnReceivedHandler<UserLoginVo> handler);

    
    /**
     * No method here returns a value; each result arrives through its IOnReceivedHandler.
     * Parameter order is not uniform across this interface. This method and the login, register,
     * bind, user info and SendNote calls take the request first and the handler second.
     * getRecordByConditions, the auto recharge, depot, upgrade, promotion, recommend, task count
     * and drawReward calls take the handler first. HandleWithdraw and handleExchange put the
     * request first again. Implementations and callers must follow each declaration as written,
     * because the two parameter types differ and a swapped call will not compile. getSysVipInfo,
     * getStupfaweiok and getTop10Tjr take only a handler.
     */
    void GetUserPhoneCode(GetUserPhoneCodeModel model,IOnReceivedHandler<SendIdentityCodeResponse> handler);
    
	/**
	 * 获取系统中所有vip的信息
	 * 
	 * 
	 * @param handler
	 *            接收器
	 */
	void getSysVipInfo(IOnReceivedHandler<VipSetUpResponseVo> handler);
	
	/**
	 * 根据广告ID查询广告记录
	 * @param param
	 * @param handler
	 */
	void getRecordByConditions(IOnReceivedHandler<List<Record>> handler,RecordRequest param);
	
	/**
	 * 注册人数是否小于等于
	 * @param handler
	 */
	void getStupfaweiok(IOnReceivedHandler<Integer> handler);
	
    /**
     * 发送短信
     *
     * @param model
     * @param handler
     */
    void SendNote(SendNoteModel model, IOnReceivedHandler<SendNoteVo> handler);

    /**
     * 手动设置充值任务
     * @param handler
     * @param param
     */
    void addManualsAutoCZFromApp(IOnReceivedHandler<Boolean> handler,AddAutoCZFromAppParam param);

    /**
     * 启动自动充值
     * @param handler
     * @param param
     */
    void addAutoCZFromApp(IOnReceivedHandler<Boolean> handler, AddAutoCZFromAppParam param);

    /**
     * 根据条件获取自动任务条数
     * @param handler
     * @param param
     */
    void getAutoCZCountByConditions(IOnReceivedHandler<Long> handler, GetAutoCZCountParam param);

    /**
     * 获取我的中心仓任务
     * @param handler
     * @param param
     */
    void getMyDepotTask(IOnReceivedHandler<DepotResponse> handler, GetMyTaskRequest param);

    /**
     * 中心仓任务 继续部署
     * @param handler
     * @param param
     */
    void continueDeployDepotTask(IOnReceivedHandler<ContinueDeployResponse> handler, AddZhongXingRequest param);

    /**
     * 删除 中心仓发布的任务
     * @param handler
     * @param param
     */
    void deleteDepotTask(IOnReceivedHandler<Boolean> handler,DeleteDepotTaskParam param);

    /**
     * 升级VIP
     * @param handler
     * @param param
     */
    void upgradeVip(IOnReceivedHandler<UpgrateLevelResponse> handler, UpgradeParam param);

    /**
     * 获取我的推广奖金信息 列表
     * @param handler
     * @param param
     */
    void getMyPromotionReward(IOnReceivedHandler<GetMyPromotionRewardResponse> handler, GetMyPromotionRewardRequest param);

    /**
     * 获取我的推荐
     * @param handler
     * @param param
     */
    void getMyRecommends(IOnReceivedHandler<List<RecommendResponse>> handler, GetMyRecommendRequest param);

    /**
     * 获取升级金额
     * @param handler
     * @param param
     */
    void getUpgradeAmount(IOnReceivedHandler<BigDecimal> handler, GetUpgradeAmountRequest param);
    
    /**
     * 获取任务总条数
     * @param handler
     * @param param
     */
    void getTotalTaskCount(IOnReceivedHandler<Long> handler, GetTotalTaskCountRequest param);
	
	/**
	 * 获取邀请注册排名前10名
	 * 
	 * 
	 * @param handler
	 *            接收器
	 */
	void getTop10Tjr(IOnReceivedHandler<List<GetTjrResponse>> handler);

    /**
     *  提现
     */
    void HandleWithdraw(WithdrawRequest request, IOnReceivedHandler<Boolean>handler);

    /**
     *  兑换
     */
    void handleExchange(ExchangeRequest request, IOnReceivedHandler<Boolean>handler);

    /**
     *  开宝箱
     */
    void drawReward(IOnReceivedHandler<BigDecimal> handler,DrawRewardRequest request);
}
