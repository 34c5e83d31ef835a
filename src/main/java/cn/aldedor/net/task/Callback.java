package cn.aldedor.net.task;

/**
 * onResult runs on the worker thread, or on the thread that calls cancel.
 */
public interface Callback {

	/**
	 * 响应请求结果
	 *
	 * @param msg
	 *            请求响应结果
	 * @param task
	 *            任务
	 * @param tag
	 *            {@link RequestData}设置的tag
	 */
	void onResult(TaskResult msg, HttpTask task, Object tag);

}
