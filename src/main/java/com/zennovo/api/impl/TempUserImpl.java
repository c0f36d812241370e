/*
 * Bridges each callback-style user operation onto the blocking calls of a UserImpl held in mUser.
 * Every public method follows the same path: if a handler is given, it starts an AsyncTask; the
 * worker converts the input where needed, makes one blocking request and unwraps or converts the
 * body. It then passes the Result together with that data to ReceiveHandlerExecutor.doHandler, and
 * turns any exception into doError with SYSTEM_ERROR. The methods share only mUser, and they need
 * no call order among themselves. Results reach the handler from doInBackground, so no
 * onPostExecute step is involved.
 */
package com.zennovo.api.impl;

import android.os.AsyncTask;

import com.zennovo.api.IUser;
import com.zennovo.api.mgr.IOnReceivedHandler;
import com.zennovo.api.mgr.ReceiveHandlerExecutor;
import com.zennovo.api.mgr.Result;
import com.zennovo.api.params.AddZhongXingRequest;
import com.zennovo.api.params.BindMobileParam;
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
import com.zennovo.api.params.GetUserPhoneCodeParam;
import com.zennovo.api.params.Record;
import com.zennovo.api.params.SendIdentityCodeResponse;
import com.zennovo.api.params.SendNoteModel;
import com.zennovo.api.params.UserLoginModel;
import com.zennovo.api.params.UserRegisterModel;
import com.zennovo.api.params.WithdrawRequest;
import com.zennovo.http.api.imp.UserImpl;
import com.zennovo.http.api.param.AddAutoCZFromAppParam;
import com.zennovo.http.api.param.DeleteDepotTaskParam;
import com.zennovo.http.api.param.GetAutoCZCountParam;
import com.zennovo.http.api.param.RecordRequest;
import com.zennovo.http.api.param.SendNoteParam;
import com.zennovo.http.api.param.UpgradeParam;
import com.zennovo.http.api.param.UserLoginParam;
import com.zennovo.http.api.param.UserRegisterParam;
import com.zennovo.http.api.param.VipSetUpResponse;
import com.zennovo.http.api.result.UserLoginBo;
import com.zennovo.http.utils.ErrorCode.SystemStatus;
import com.zennovo.model.GetMyPromotionRewardResponse;
import com.zennovo.model.GetTjrResponse;
import com.zennovo.model.GetUpgradeAmountRequest;
import com.zennovo.model.RecommendBo;
import com.zennovo.model.RecommendResponse;
import com.zennovo.model.RecordBo;
import com.zennovo.model.UpgrateLevelResponse;
import com.zennovo.model.vo.ContinueDeployResponse;
import com.zennovo.model.vo.SendNoteVo;
import com.zennovo.model.vo.UserLoginVo;
import com.zennovo.model.vo.VipSetUpResponseVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Adapts the callback-style IUser API onto the blocking http IUser. Each call runs one request on
 * an AsyncTask and reports to the handler through ReceiveHandlerExecutor. Each call ends in one
 * callback: the (possibly converted, possibly null) body with the state, or null with 65537.
 */
public class TempUserImpl implements IUser {

	/**
	 * The one blocking client used by every task this instance starts. It is created once in the
	 * constructor and never replaced, so all requests from one TempUserImpl go through the same
	 * UserImpl.
	 */
	com.zennovo.http.api.IUser mUser;
	
	/**
	 * Binds the adapter to a fresh UserImpl. No other setup is needed before any method may be
	 * called.
	 */
	public TempUserImpl()
	{
		mUser = new UserImpl();
	}
	
	/**
	 * Logs in and hands the handler a UserLoginVo built from the returned UserLoginBo. When the
	 * body is null, the handler gets null data together with the result state.
	 */
	@Override
	public void UserLogin(final UserLoginModel model,final IOnReceivedHandler<UserLoginVo> handler) {
		// Without a handler no task is started and no request is sent, so a null handler makes the
		// whole call a no-op rather than a fire-and-forget request.
		if(handler != null)
		{
			// AsyncTask.execute() uses the platform's default executor, which runs tasks one after
			// another on a single background thread. A slow request from any of these methods
			// therefore delays the ones queued behind it.
			new AsyncTask<Object, Void, Void>(){

				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The model is converted inside the try block, so a conversion failure is
						// reported through doError in the same way as a network failure.
						UserLoginParam param = UserLoginModel.convert(model);
						Result<UserLoginBo> result = mUser.UserLogin(param);
						UserLoginBo bo = result.body;
						UserLoginVo vo = null;
						if (bo !=null) {
							// The conversion runs only on a non-null body. For example, a failed
							// login whose body is null passes vo = null to doHandler together with
							// the failing state.
							vo =  bo.convert(bo);
						}
						// doHandler is called inside the try block, so an exception thrown while
						// it runs is also caught and leads to doError.
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					} catch (Exception e) {
						// Every exception is reported only as SYSTEM_ERROR. The exception itself
						// is not passed on, so the handler cannot tell a conversion error from a
						// transport error.
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					// The task's Void result is unused because the outcome has already gone to the
					// handler from within doInBackground.
					return null;
				}
				
			}.execute();
		}
	}

	@Override
	public void UserRegister(final UserRegisterModel model,final IOnReceivedHandler<Boolean> handler) {
		if(handler != null)
		{
			new AsyncTask<Object, Void, Void>(){

				@Override
				protected Void doInBackground(Object... params) {
					try {
						// As in UserLogin, the model is converted on the worker thread, so a
						// conversion exception ends in doError rather than being thrown to the
						// caller.
						UserRegisterParam param = UserRegisterModel.convert(model);
						Result<Boolean> result = mUser.UserRegister(param);
						Boolean bo = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, bo);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
				
			}.execute();
		}
	}

	@Override
	public void getSysVipInfo(final IOnReceivedHandler<VipSetUpResponseVo> handler) {
		if(handler != null)
		{
			new AsyncTask<Object, Void, Void>() {

				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The Result carries a raw List, and the handler expects a
						// VipSetUpResponseVo. A wrapper object is therefore allocated on every
						// call, even when the list turns out to be null.
						Result<List<VipSetUpResponse>> result =  mUser.getSysVipInfo();
						List<VipSetUpResponse> list = result.body;
						VipSetUpResponseVo vo = new VipSetUpResponseVo();
						vo.list = list;
						// The wrapper vo is passed only around a non-null list. A null list reaches
						// the handler as null data with the state.
						ReceiveHandlerExecutor.doHandler(handler, result, list != null ? vo : null);
						
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void upgradeVip(final IOnReceivedHandler<UpgrateLevelResponse> handler, final UpgradeParam param) {
		if(handler != null)
		{
			new AsyncTask<Object, Void, Void>() {

				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The UpgradeParam is sent as given, with no conversion step, unlike the
						// model-based methods such as UserLogin.
						Result<UpgrateLevelResponse> result = mUser.upgradeVip(param);
						UpgrateLevelResponse response = result.body;
						// The body is forwarded as is, including null, with the state.
						ReceiveHandlerExecutor.doHandler(handler, result, response);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
				
			}.execute();
		}
	}

	@Override
	public void addAutoCZFromApp(final IOnReceivedHandler<Boolean> handler, final AddAutoCZFromAppParam param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// Calls the client's addAutoCZFronApp, spelled as it is declared there.
						// Both this method and addManualsAutoCZFromApp take the same
						// AddAutoCZFromAppParam.
						Result<Boolean> result = mUser.addAutoCZFronApp(param);
						Boolean isAdd = result.body;
						// The Boolean body is forwarded as is, including null, with the state.
						ReceiveHandlerExecutor.doHandler(handler, result, isAdd);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void addManualsAutoCZFromApp(final IOnReceivedHandler<Boolean> handler, final AddAutoCZFromAppParam param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// This differs from addAutoCZFromApp only in which client call it makes.
						// The null handling and error reporting are the same.
						Result<Boolean> result = mUser.addManualsAutoCZFromApp(param);
						Boolean isAdd = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, isAdd);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void getAutoCZCountByConditions(final IOnReceivedHandler<Long> handler, final GetAutoCZCountParam param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						Result<Long> result = mUser.getAutoCZCountByConditions(param);
						Long count = result.body;
						// The count is forwarded with the state, so a failure reaches the handler
						// as a null count with its state.
						ReceiveHandlerExecutor.doHandler(handler, result, count);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void getMyPromotionReward(final IOnReceivedHandler<GetMyPromotionRewardResponse> handler, final GetMyPromotionRewardRequest param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The response object is handed to the handler unchanged, including null,
						// together with the state.
						Result<GetMyPromotionRewardResponse> result = mUser.getMyPromotionReward(param);
						GetMyPromotionRewardResponse MyPromotionRewardResponse = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, MyPromotionRewardResponse);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void getTop10Tjr(final IOnReceivedHandler<List<GetTjrResponse>> handler) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						Result<List<GetTjrResponse>> result = mUser.getTop10Tjr();
						List<GetTjrResponse> list = result.body;
						// The list is forwarded as is, including null. The shown code does not cap
						// the list at ten.
						ReceiveHandlerExecutor.doHandler(handler, result, list);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void getMyRecommends(final IOnReceivedHandler<List<RecommendResponse>> handler, final GetMyRecommendRequest param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The client returns a paged RecommendBo, while the handler receives only
						// its list. The Result still supplies the state to doHandler even though
						// its body is not what is delivered.
						Result<RecommendBo> result = mUser.getMyRecommends(param);
						RecommendBo bo = result.body;
						// A null body or a null list reaches the handler as null data with the
						// state.
						List<RecommendResponse> pageList = bo != null ? bo.list : null;
						ReceiveHandlerExecutor.doHandler(handler, result, pageList);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void drawReward(final IOnReceivedHandler<BigDecimal> handler, final DrawRewardRequest param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The BigDecimal body is delivered as is. A null body reaches the handler
						// as null, not as zero.
						Result<BigDecimal> result = mUser.drawReward(param);
						BigDecimal cunkuan = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, cunkuan);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void getRecordByConditions(final IOnReceivedHandler<List<Record>> handler, final RecordRequest param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The client's Result holds a RecordBo, but only its list of Record items
						// is given to the handler.
						Result<RecordBo> result = mUser.getRecordByConditions(param);
						RecordBo bo = result.body;
						// Same null handling as getMyRecommends: a null body or a null list
						// reaches the handler as null data with the state.
						List<Record> list = bo != null ? bo.list : null;
						ReceiveHandlerExecutor.doHandler(handler, result, list);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}


	@Override
	public void getUpgradeAmount(final IOnReceivedHandler<BigDecimal> handler, final GetUpgradeAmountRequest param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// No default is applied to the amount, so a handler that does arithmetic
						// must check for null before using it.
						Result<BigDecimal> result = mUser.getUpgradeAmount(param);
						BigDecimal amount = result.body;
						// The amount is forwarded as is, including null.
						ReceiveHandlerExecutor.doHandler(handler, result, amount);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void SendNote(final SendNoteModel model,final IOnReceivedHandler<SendNoteVo> handler) {
		if(handler != null)
		{
			new AsyncTask<Object,Void, Void>(){

				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The model is converted before the request, so a conversion exception is
						// reported through doError.
						SendNoteParam param = SendNoteModel.convert(model);
						Result<SendNoteVo> result = mUser.SendNote(param);
						SendNoteVo vo = null;
						// A non-null body is copied into vo and a null body leaves vo null. The
						// handler receives exactly result.body either way.
						if (result.body != null) {
							vo = result.body;
						}
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
	}
	}

	@Override
	public void getMyDepotTask(final IOnReceivedHandler<DepotResponse> handler, final GetMyTaskRequest param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The DepotResponse is passed through without unwrapping, in contrast to
						// getMyRecommends and getRecordByConditions.
						Result<DepotResponse> result = mUser.getMyDepotTask(param);
						DepotResponse response = result.body;
						// The response is forwarded as is, including null.
						ReceiveHandlerExecutor.doHandler(handler, result, response);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void deleteDepotTask(final IOnReceivedHandler<Boolean> handler, final DeleteDepotTaskParam param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The Boolean body is forwarded as is, so the handler may see true, false
						// or null together with the state.
						Result<Boolean> result = mUser.deleteDepotTask(param);
						Boolean response = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, response);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void continueDeployDepotTask(final IOnReceivedHandler<ContinueDeployResponse> handler, final AddZhongXingRequest request) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The AddZhongXingRequest goes to the client unchanged. Any conversion it
						// needs must happen inside the client.
						Result<ContinueDeployResponse> result = mUser.continueDeployDepotTask(request);
						ContinueDeployResponse response = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, response);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void getStupfaweiok(final IOnReceivedHandler<Integer> handler) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// Takes no input. The Integer body is forwarded as is, null included.
						Result<Integer> result = mUser.getStupfaweiok();
						Integer response = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, response);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void getTotalTaskCount(final IOnReceivedHandler<Long> handler, final GetTotalTaskCountRequest param) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						Result<Long> result = mUser.getTotalTaskCount(param);
						Long response = result.body;
						// Like getAutoCZCountByConditions, this forwards whatever the result holds,
						// with no state check.
						ReceiveHandlerExecutor.doHandler(handler, result, response);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void GetUserPhoneCode(final GetUserPhoneCodeModel model,
			final IOnReceivedHandler<SendIdentityCodeResponse> handler) {
		if(handler != null)
		{
			new AsyncTask<Object,Void, Void>(){

				@Override
				protected Void doInBackground(Object... params) {
					try {
						// Unlike SendNote, this conversion produces a GetUserPhoneCodeParam. Its
						// failure is handled in the same way, through the catch block.
						GetUserPhoneCodeParam param = GetUserPhoneCodeModel.convert(model);
						Result<SendIdentityCodeResponse> result = mUser.GetUserPhoneCode(param);
						SendIdentityCodeResponse vo = null;
						// As in SendNote, vo ends up equal to result.body, whether that is a value
						// or null.
						if (result.body != null) {
							vo = result.body;
						}
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void BindMobile(final BindMobileRequest model, final IOnReceivedHandler<Boolean> handler) {
		if(handler != null)
		{
			new AsyncTask<Object,Void, Void>(){

				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The BindMobileRequest is converted to a BindMobileParam first, so a
						// conversion exception becomes doError.
						BindMobileParam param = BindMobileRequest.convert(model);
						Result<Boolean> result = mUser.BindMobile(param);
						// This is the only method here that replaces a null body with a default. A
						// null body reaches the handler as false, while a body of true or false is
						// delivered unchanged.
						Boolean isBind = false;
						if (result.body != null) {
							isBind = result.body;
						}
						ReceiveHandlerExecutor.doHandler(handler, result, isBind);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void GetUserInfo(final GetUserInfoRequest request, final IOnReceivedHandler<UserLoginVo> handler) {
		if(handler != null)
		{
			new AsyncTask<Object, Void, Void>(){

				@Override
				protected Void doInBackground(Object... params) {
					try {
		        		// The request object goes to the client unconverted, but the body is
		        		// turned into a UserLoginVo in the same way as in UserLogin. That
		        		// conversion runs only on a non-null body.
		        		Result<UserLoginBo> result = mUser.GetUserInfo(request);
						UserLoginBo bo = result.body;
						UserLoginVo vo = null;
						if (bo !=null) {
							vo =  bo.convert(bo);
						}
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
				
			}.execute();
		}
	}

	@Override
	public void HandleWithdraw(final WithdrawRequest request, final IOnReceivedHandler<Boolean> handler) {
		if(handler != null) {

			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// The public name HandleWithdraw maps onto the client's Withdraw. The
						// Boolean body is forwarded as is, null included.
						Result<Boolean> result = mUser.Withdraw(request);
						Boolean bo = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, bo);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void handleExchange(final ExchangeRequest request, final IOnReceivedHandler<Boolean> handler) {
		if (handler != null) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// Maps onto the client's Exchange, with the same forwarding and error
						// reporting as HandleWithdraw.
						Result<Boolean> result = mUser.Exchange(request);
						Boolean bo = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, bo);
					} catch (Exception e) {
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
}
