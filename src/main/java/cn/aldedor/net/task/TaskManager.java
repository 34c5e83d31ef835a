/*
 * Creates a queue and turns callbacks plus request data into HttpTasks. Pool sizes below two use
 * one worker thread, and larger sizes use a FixedThreadPool. Tasks can be submitted at once or
 * with a delay in milliseconds. Resubmitting a task that is already queued moves it rather than
 * adding a copy.
 */
package cn.aldedor.net.task;

import android.content.Context;

/**
 * 请求任务管理（1.请求分配管理；2.回调结果）,这个级别不是对象池。
 * 
 * 
 */
public class TaskManager {
	private TaskQueue queue;
	private Context context;

	public static TaskManager create(Context ctx) {
		return createWithPoolSize(ctx, 0);
	}

	public static TaskManager createWithPoolSize(Context ctx, int poolSize) {
		// Returns null rather than throwing when ctx is null, so callers must check the result.
		return ctx == null ? null : new TaskManager(ctx, poolSize, false);
	}

	public static TaskManager createWithOptions(Context ctx, int poolSize, boolean lifo) {
		return ctx == null ? null : new TaskManager(ctx, poolSize, lifo);
	}

	public void setLifo(boolean lifo) {
		if (this.queue != null)
			this.queue.setLifo(lifo);
	}

	private TaskManager(Context ctx, int poolSize, boolean lifo) {
		this.context = ctx;
		// create passes 0, so the default is one worker thread; passing 4 gives four workers.
		if (poolSize < 2)
			queue = new SingleThreadPool();
		else
			queue = new FixedThreadPool(poolSize);
		setLifo(lifo);
	}

	/**
	 * 创建一个网络请求
	 * 
	 * @param callback 回调
	 * @param data 请求
	 */
	public synchronized HttpTask newTask(Callback callback, RequestData data) {
		HttpTask task = new HttpTask(callback, data, context);
		this.queue.submit(task);
		return task;
	}

	public void submitDelayed(HttpTask task, int delay) {
		this.queue.prepare(task, delay);
	}

	public void submit(HttpTask task) {
		this.queue.submit(task);
	}

	public void shutdown() {
		if (this.queue != null) {
			this.queue.shutdown();
		}
	}

	/**
	 * 获取网络请求队列中的请求数
	 */
	public synchronized int getQueueSize() {
		return this.queue == null ? 0 : this.queue.size();
	}
}
