/*
 * Passes the given data and the result's state code to a handler, or, through doError, null data
 * with an error code.
 */
package com.zennovo.api.mgr;

public class ReceiveHandlerExecutor {

	public static <T> void doHandler(IOnReceivedHandler<T> handler, Result<?> result, T data) {
		if(result.state != 200) {
			handler.doOnReceived(data, result.state);
		}else {
			handler.doOnReceived(data, result.state);
		}
	}
	
	public static <T> void doError(IOnReceivedHandler<T> handler, int errCode) {
		handler.doOnReceived(null, errCode);
	}
}
