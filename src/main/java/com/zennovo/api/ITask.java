package com.zennovo.api;

import com.zennovo.api.mgr.IOnReceivedHandler;
import com.zennovo.api.model.Keeper;
import com.zennovo.api.params.AddXinYunModel;
import com.zennovo.api.params.AddZhongxinTaskRequest;
import com.zennovo.api.params.AdvertIdModel;
import com.zennovo.api.params.AdvertModel;
import com.zennovo.api.params.GetKeeperListRequest;
import com.zennovo.api.params.GetPayJieShouModel;
import com.zennovo.api.params.GetXinYunModel;
import com.zennovo.api.params.ReceiveAdvertModel;
import com.zennovo.api.params.ReceiveTaskModel;
import com.zennovo.api.params.TaskDetailModel;
import com.zennovo.api.params.TaskModel;
import com.zennovo.model.DeleteZhongXingResponse;
import com.zennovo.model.MyAdvert;
import com.zennovo.model.MyReceiveAdvert;
import com.zennovo.model.vo.MyAdvertVo;
import com.zennovo.model.vo.MyReceiveAdvertVo;
import com.zennovo.model.vo.TaskDetailVo;
import com.zennovo.model.vo.TaskVo;
import com.zennovo.model.vo.XinYunVo;

import java.util.List;

/**
 * 任务接口
 * 
 */
public interface ITask extends IBase<ITask> {

	/**
	 * 获取任务列表
	 * @param handler
	 *            接收器
	 */
	void GetMyOrderList(TaskModel model, IOnReceivedHandler<TaskVo> handler);

	/**
	 * 获取任务详情
	 * 
	 * @param model
	 *            获取我的详情
	 * @param handler
	 *            接收器
	 */
	void GetOrderDetail(TaskDetailModel model,
			IOnReceivedHandler<TaskDetailVo> handler);

	/**
	 * 
	 * 付款
	 * 
	 * @param handler
	 *            接收器
	 */
	void Pay(GetPayJieShouModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 取消付款
	 * 
	 * @param handler
	 *            接收器
	 */
	void CancelPay(GetPayJieShouModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 发货
	 * 
	 * @param handler
	 *            接收器
	 */
	void FaHou(GetPayJieShouModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 申请加时
	 * 
	 * @param handler
	 *            接收器
	 */
	void JiaShi(GetPayJieShouModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 拒绝加时
	 * 
	 * @param handler
	 *            接收器
	 */
	void Ok(GetPayJieShouModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 好评收货
	 * 
	 * @param handler
	 *            接收器
	 */
	void HaoPing(GetPayJieShouModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 申请评价
	 * 
	 * @param handler
	 *            接收器
	 */
	void QingLi(GetPayJieShouModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 申请删除
	 * 
	 * @param handler
	 *            接收器
	 */
	void Delete(GetPayJieShouModel model,
			IOnReceivedHandler<DeleteZhongXingResponse> handler);

	/**
	 * 
	 * 刷新任务
	 * 
	 * @param handler
	 *            接收器
	 */
	void ShuaXin(GetPayJieShouModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 退出任务
	 * 
	 * @param handler
	 *            接收器
	 */
	void ExitTask(GetPayJieShouModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 申诉
	 * 
	 * @param handler
	 *            接收器
	 */
	void ShenHe(GetPayJieShouModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 发布返手广告
	 * 
	 * @param handler
	 *            接收器
	 */
	void AddXinYun(AddXinYunModel model, IOnReceivedHandler<Boolean> handler);

	/**
	 * 
	 * 信云信息
	 * 
	 * @param handler
	 *            接收器
	 */
	void GetXinYun(GetXinYunModel model, IOnReceivedHandler<XinYunVo> handler);

	/**
	 *接收任务
	 * 
	 */
	void ReceiveTask(ReceiveTaskModel model,
			IOnReceivedHandler<Boolean> handler);

	/**
	 *发布中心任务
	 * 
	 */
	void addZhongxinTask(AddZhongxinTaskRequest request,
			IOnReceivedHandler<Boolean> handler);

	/**
	 *管理专员任务
	 * @param request
	 * @param handler
	 */
	void getKeeperList(GetKeeperListRequest request,
			IOnReceivedHandler<List<Keeper>> handler);
	
	/**
	 * 获取我发布的广告分页
	 * @param handler
	 *            接收器
	 */
	void GetMyAdvertrList(AdvertModel model, IOnReceivedHandler<MyAdvertVo> handler);

	/**
	 * 获取我发布的广告详情
	 * @param model
	 * @param handler
	 */
	void GetMyAdvertById(AdvertIdModel model,
			IOnReceivedHandler<MyAdvert> handler);

	/**
	 * 获取我领取的广告分页
	 * @param handler
	 *            接收器
	 */
	void GetMyReceiveAdvertrList(ReceiveAdvertModel model, IOnReceivedHandler<MyReceiveAdvertVo> handler);

	/**
	 * 获取我领取的广告详情 领取的广告id
	 * @param model
	 * @param handler
	 */
	void GetMyReceiveAdvertById(AdvertIdModel model,
			IOnReceivedHandler<MyReceiveAdvert> handler);
}
