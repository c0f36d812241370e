/*
 * Wraps the blocking task and advert calls of com.zennovo.http.api.ITask in the callback-style
 * ITask. Each method does nothing when its handler is null; otherwise it starts a fresh AsyncTask.
 * In the background, that task converts the request model to its HTTP parameter type, calls the
 * matching mOrder method, and passes the Result and its body to ReceiveHandlerExecutor.doHandler.
 * A business-object body is turned into a view object only when non-null; other bodies go over as
 * they are. Any Exception there becomes doError with SystemStatus.SYSTEM_ERROR, and every task
 * goes through the one shared mOrder.
 */
package com.zennovo.api.impl;

import android.os.AsyncTask;

import com.zennovo.api.ITask;
import com.zennovo.api.mgr.IOnReceivedHandler;
import com.zennovo.api.mgr.ReceiveHandlerExecutor;
import com.zennovo.api.mgr.Result;
import com.zennovo.api.model.Keeper;
import com.zennovo.api.params.AddXinYunModel;
import com.zennovo.api.params.AddZhongxinTaskRequest;
import com.zennovo.api.params.AdvertIdModel;
import com.zennovo.api.params.AdvertIdParam;
import com.zennovo.api.params.AdvertModel;
import com.zennovo.api.params.GetKeeperListRequest;
import com.zennovo.api.params.GetPayJieShouModel;
import com.zennovo.api.params.GetPayJieShouParam;
import com.zennovo.api.params.GetXinYunModel;
import com.zennovo.api.params.ReceiveAdvertModel;
import com.zennovo.api.params.ReceiveTaskModel;
import com.zennovo.api.params.TaskDetailModel;
import com.zennovo.api.params.TaskModel;
import com.zennovo.http.api.imp.TaskImpl;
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
import com.zennovo.http.utils.ErrorCode.SystemStatus;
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
 * 临时使用，用于回调线程化
 */
public class TempTaskImpl implements ITask {
	/**
	 * Created once per TempTaskImpl and then only read: each background task calls a request
	 * method on this same instance, so several tasks started from one TempTaskImpl all go through
	 * it.
	 */
	com.zennovo.http.api.ITask mOrder = new TaskImpl();
	
	/**
	 * Returns at once in every case; with a null handler no request is sent and nothing is ever
	 * reported, so a caller that needs the outcome must pass a handler.
	 */
	@Override
	public void GetMyOrderList(final TaskModel model, final IOnReceivedHandler<TaskVo> handler) {
		if (null != handler) {
			// A new AsyncTask is built per call because an AsyncTask instance can be executed only
			// once; model and handler are final so the anonymous class can capture them.
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					// Any Exception in this block goes to doError with SystemStatus.SYSTEM_ERROR.
					// That includes a null response, which fails with NullPointerException, and an
					// exception thrown by the handler callback itself. Errors are not caught.
					try {
						// model is read here on the worker thread, after GetMyOrderList has
						// already returned, so any change the caller makes to it before this point
						// is what gets converted and sent.
						TaskParam param = TaskModel.convert(model);
						// 返回结果
						Result<TaskBo> response = mOrder.GetMyOrderList(param);
						TaskVo vo= null;
						TaskBo body = response.body;
						// With a null body, doHandler still runs, with vo left null, so the
						// handler receives the response (and its state) next to a null value
						// rather than a doError call.
						if (body != null) {
							vo = TaskBo.convert(body);
						}
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, vo);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					// The Void result is unused and onPostExecute is not overridden; everything
					// the handler learns comes from the calls above, made inside doInBackground.
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Same flow as GetMyOrderList: TaskDetailModel becomes TaskDetailParam, and a non-null
	 * TaskDetailBo body becomes the TaskDetailVo handed to the handler.
	 */
	@Override
	public void GetOrderDetail(final TaskDetailModel model, final IOnReceivedHandler<TaskDetailVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						TaskDetailParam param = TaskDetailModel.convert(model);
						// 返回结果
						Result<TaskDetailBo> response = mOrder.GetOrderDetail(param);
						TaskDetailVo vo= null;
						TaskDetailBo body = response.body;
						// The view object is built only from a non-null body; otherwise the
						// handler gets the response with a null TaskDetailVo.
						if (body != null) {
							vo = TaskDetailBo.convert(body);
						}
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, vo);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Same flow again for GetXinYunModel, with a non-null XinYunBo body converted to XinYunVo
	 * before the callback.
	 */
	@Override
	public void GetXinYun(final GetXinYunModel model, final IOnReceivedHandler<XinYunVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetXinYunParam param = GetXinYunModel.convert(model);
						// 返回结果
						Result<XinYunBo> response = mOrder.GetXinYun(param);
						XinYunVo vo= null;
						XinYunBo body = response.body;
						if (body != null) {
							vo = XinYunBo.convert(body);
						}
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, vo);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * A Boolean body needs no view conversion, so response.body is forwarded unchanged; it may be
	 * null, which the handler has to allow for as a Boolean rather than a boolean.
	 */
	@Override
	public void AddXinYun(final AddXinYunModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						AddXinYunParam param = AddXinYunModel.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.AddXinYun(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Same shape as AddXinYun: ReceiveTaskModel is converted to ReceiveTaskParam and the Boolean
	 * body from mOrder.ReceiveTask goes to the handler as it is.
	 */
	@Override
	public void ReceiveTask(final ReceiveTaskModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						ReceiveTaskParam param = ReceiveTaskModel.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.ReceiveTask(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
	
	
	/**
	 * Delegates to mOrder.GetMyAdvertList; a non-null MyAdvertBo body is converted to MyAdvertVo,
	 * and a null body reaches the handler as a null MyAdvertVo.
	 */
	@Override
	public void GetMyAdvertrList(final AdvertModel model, final IOnReceivedHandler<MyAdvertVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						MyAdvertParam param = AdvertModel.convert(model);
						// 返回结果
						Result<MyAdvertBo> response = mOrder.GetMyAdvertList(param);
						MyAdvertVo vo= null;
						MyAdvertBo body = response.body;
						if (body != null) {
							vo = MyAdvertBo.convert(body);
						}
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, vo);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Delegates to mOrder.GetMyReceiveAdvertList, converting a non-null MyReceiveAdvertBo body to
	 * MyReceiveAdvertVo before the callback.
	 */
	@Override
	public void GetMyReceiveAdvertrList(final ReceiveAdvertModel model, final IOnReceivedHandler<MyReceiveAdvertVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						MyReceiveAdvertParam param = ReceiveAdvertModel.convert(model);
						// 返回结果
						Result<MyReceiveAdvertBo> response = mOrder.GetMyReceiveAdvertList(param);
						MyReceiveAdvertVo vo= null;
						MyReceiveAdvertBo body = response.body;
						if (body != null) {
							vo = MyReceiveAdvertBo.convert(body);
						}
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, vo);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * The handler gets the MyReceiveAdvert body straight from the response, with no view-object
	 * step, so it sees exactly what mOrder returned, null included.
	 */
	@Override
	public void GetMyReceiveAdvertById(final AdvertIdModel model,	final IOnReceivedHandler<MyReceiveAdvert> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// convert is reached through the model reference here, while the list
						// methods above call it through the class name; the resulting
						// AdvertIdParam is what GetMyReceiveAdvertById receives.
						AdvertIdParam param = model.convert(model);
						// 返回结果
						Result<MyReceiveAdvert> response = mOrder.GetMyReceiveAdvertById(param);
						MyReceiveAdvert body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
	

	/**
	 * Same as GetMyReceiveAdvertById but for the MyAdvert body from mOrder.GetMyAdvertById; both
	 * take the same AdvertIdModel and convert it the same way.
	 */
	@Override
	public void GetMyAdvertById(final AdvertIdModel model,	final IOnReceivedHandler<MyAdvert> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						AdvertIdParam param = model.convert(model);
						// 返回结果
						Result<MyAdvert> response = mOrder.GetMyAdvertById(param);
						MyAdvert body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
	

	/**
	 * Among the GetPayJieShouModel actions this one alone yields a DeleteZhongXingResponse body
	 * rather than a Boolean; that body is forwarded unchanged.
	 */
	@Override
	public void Delete(final GetPayJieShouModel model, final IOnReceivedHandler<DeleteZhongXingResponse> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<DeleteZhongXingResponse> response = mOrder.Delete(param);
						DeleteZhongXingResponse body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
	

	/**
	 * ShuaXin through JiaShi all follow one pattern: a GetPayJieShouModel converted to
	 * GetPayJieShouParam, one mOrder call of the same name, and a Boolean body passed on as is.
	 * Only the mOrder method differs.
	 */
	@Override
	public void ShuaXin(final GetPayJieShouModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.ShuaXin(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
	

	/**
	 * Calls mOrder.QingLi with the converted GetPayJieShouParam and forwards its Boolean body to
	 * the handler.
	 */
	@Override
	public void QingLi(final GetPayJieShouModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.QingLi(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
	

	/**
	 * Calls mOrder.FaHou and forwards its Boolean body; a failure anywhere in the step reaches the
	 * handler as SYSTEM_ERROR.
	 */
	@Override
	public void FaHou(final GetPayJieShouModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.FaHou(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
	

	/**
	 * Calls mOrder.Ok with the converted parameter and forwards its Boolean body.
	 */
	@Override
	public void Ok(final GetPayJieShouModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.Ok(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
	

	/**
	 * Each call starts its own task and sends its own request; repeated calls with the same model
	 * are not merged or filtered here, so each one reaches mOrder.Pay.
	 */
	@Override
	public void Pay(final GetPayJieShouModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.Pay(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
	

	/**
	 * Calls mOrder.CancelPay and forwards its Boolean body. It runs in a separate task from any
	 * earlier Pay call, so the order between them is up to the AsyncTask executor.
	 */
	@Override
	public void CancelPay(final GetPayJieShouModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.CancelPay(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}
	

	/**
	 * Calls mOrder.ExitTask with the converted parameter and forwards its Boolean body.
	 */
	@Override
	public void ExitTask(final GetPayJieShouModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.ExitTask(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Calls mOrder.HaoPing and forwards its Boolean body to the handler.
	 */
	@Override
	public void HaoPing(final GetPayJieShouModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.HaoPing(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Calls mOrder.ShenHe with the converted parameter and forwards its Boolean body.
	 */
	@Override
	public void ShenHe(final GetPayJieShouModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.ShenHe(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Calls mOrder.JiaShi, the last of the Boolean GetPayJieShouModel actions, and forwards its
	 * body.
	 */
	@Override
	public void JiaShi(final GetPayJieShouModel model, final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						GetPayJieShouParam param = model.convert(model);
						// 返回结果
						Result<Boolean> response = mOrder.JiaShi(param);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * The request object goes to mOrder.getKeeperList unchanged, with no model-to-param
	 * conversion; the resulting list, possibly null, is handed to the handler as is.
	 */
	@Override
	public void getKeeperList(final GetKeeperListRequest request,final IOnReceivedHandler<List<Keeper>> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// 返回结果
						Result<List<Keeper>> response = mOrder.getKeeperList(request);
						List<Keeper> body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Like getKeeperList, passes its request straight through to mOrder.addZhongxinTask and
	 * forwards the Boolean body without any conversion.
	 */
	@Override
	public void addZhongxinTask(final AddZhongxinTaskRequest request,
			final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// 返回结果
						Result<Boolean> response = mOrder.addZhongxinTask(request);
						Boolean body = response.body;
						// 回调获取到的数据
						ReceiveHandlerExecutor.doHandler(handler, response, body);
					} catch (Exception e) {
						// 回调抛出异常
						ReceiveHandlerExecutor.doError(handler, SystemStatus.SYSTEM_ERROR);
					}
					// As in every method here, null is returned only to satisfy the Void
					// signature; the outcome was already reported through doHandler or doError.
					return null;
				}
			}.execute();
		}
		
	}

}
