package com.zennovo.api.mgr;

/**
 * Receives an operation's result with a status code. After doClose no further results are
 * delivered.
 */
public interface IOnReceivedHandler<T> {
	/**
	 * 处理结果
	 * @param obj 操作返回来的对象
	 * @param errorCode 状态码
	 */
	public void doOnReceived(T obj, int errorCode);

	/**
	 * 使handler失效，不再接收消息
	 */
	public void doClose();
}
