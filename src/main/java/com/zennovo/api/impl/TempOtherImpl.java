/*
 * Runs the blocking version check of com.zennovo.http.api.IOther on an AsyncTask and reports to
 * the handler through ReceiveHandlerExecutor; with a null handler nothing runs. Since the backing
 * call returns a bare list, the Result passed to the handler is built here.
 */
package com.zennovo.api.impl;

import android.os.AsyncTask;

import com.zennovo.api.IOther;
import com.zennovo.api.mgr.IOnReceivedHandler;
import com.zennovo.api.mgr.ReceiveHandlerExecutor;
import com.zennovo.api.mgr.Result;
import com.zennovo.http.api.imp.OtherImpl;
import com.zennovo.http.api.result.VersionBo;
import com.zennovo.http.utils.ErrorCode.SystemStatus;
import com.zennovo.model.Version;
import com.zennovo.model.vo.VersionVo;

import java.util.List;

/**
 * 临时使用，用于回调线程化
 */
public class TempOtherImpl implements IOther {
	com.zennovo.http.api.IOther mOther = new OtherImpl();
	
	@Override
	public void VersionUp(final IOnReceivedHandler<VersionVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// 返回结果
						Result<List<Version>> response = new Result<List<Version>>();
						VersionVo vo= null;
						List<Version> result = mOther.VersionUp();
						// A null list leaves response with a null body and whatever state a new
						// Result starts with, and vo stays null. Only a non-null list sets state
						// to 200 and the body to the converted vo.list.
						if (result != null) {
							vo = VersionBo.convert(result);
							response.body = vo.list;
							response.state = 200;
						}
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
}
