package cn.aldedor.net.task;

/**
 * The outcome of one task: code 1 no network, 2 no url, 3 ok, 4 failed or HTTP status not 200,
 * 5 unreadable, 6 cancelled; result is the payload (bytes, a parsed value, a bitmap or an error
 * text).
 */
public class TaskResult {
	public int code;
	public Object result;
	public String url;
	public HttpTask task;
}
