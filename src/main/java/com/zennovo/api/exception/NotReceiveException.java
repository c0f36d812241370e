package com.zennovo.api.exception;

/**
 * 错误异常
 * 
 */

public class NotReceiveException extends Exception {

	/**
	 * 错误异常
	 */
	public NotReceiveException() {
		super();
	}

	/**
	 * 错误异常
	 * 
	 * @param detailMessage
	 *            消息
	 */
	public NotReceiveException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * 错误异常
	 * 
	 * @param detailMessage
	 *            消息
	 * @param throwable
	 *            抛出
	 */
	public NotReceiveException(String detailMessage, Throwable throwable) {
		// The cause is kept, so getCause() returns the given throwable when this wraps another
		// failure.
		super(detailMessage, throwable);
	}

	/**
	 * 错误异常
	 * 
	 * @param throwable
	 *            throwable
	 */
	public NotReceiveException(Throwable throwable) {
		super(throwable);
	}
}
