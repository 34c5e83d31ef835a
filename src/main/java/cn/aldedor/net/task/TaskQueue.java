/*
 * Keeps pending tasks in one list that all workers share, guarded by lock. prepare resets a task
 * and sets its expiry. addTask queues it and wakes the waiting workers. A worker takes a task
 * under the lock, skipping cancelled tasks and waiting for delayed ones. It then runs the task
 * outside the lock and always calls cleanup afterwards.
 */
package cn.aldedor.net.task;

import java.util.ArrayList;

public abstract class TaskQueue {
	/**
	 * Subclasses synchronize on this same object and call notifyAll on it to wake workers.
	 */
	protected byte[] lock = new byte[0];
	private ArrayList<Task> tasks = new ArrayList<Task>();
	private boolean lifo;

	public void shutdown() {

	}

	public boolean isEmpty() {
		return this.tasks == null ? true : this.tasks.isEmpty();
	}

	public int size() {
		return this.tasks == null ? 0 : this.tasks.size();
	}

	protected void addTask(Task task) {
		synchronized (lock) {
			// A task queued twice is moved to the end instead of appearing twice.
			if (tasks.contains(task))
				tasks.remove(task);
			tasks.add(task);
			lock.notifyAll();
		}
	}

	public void setLifo(boolean lifo) {
		this.lifo = lifo;
	}

	public void submit(Task task) {
		prepare(task, 0);
	}

	protected void prepare(Task task, int delay) {
		if (task != null) {
			if (lock == null)
				lock = new byte[0];
			if (tasks == null)
				tasks = new ArrayList<Task>();
			task.reset();
			if (delay > 0)
				task.setExpireTime(System.currentTimeMillis() + delay);
		}
	}

	protected class WorkerThread extends Thread {
		boolean stopped;
		private boolean justWait;

		public WorkerThread() {
			super("timerThread");
		}

		@Override
		public void run() {
			while (!stopped) {
				Task task = null;
				synchronized (lock) {
					if (isEmpty()) {
						// 上次等待后仍无任务则结束线程
						if (justWait) {
							stopped = true;
							return;
						}
						try {
							justWait = true;
							lock.wait(10000);
						} catch (Exception e) {}
						continue;
					}
					justWait = false;
					// The flag sets which end of the list is taken: index 0 when set, otherwise
					// the last added.
					int idx = lifo ? 0 : size() - 1;
					task = tasks.get(idx);
					if (task.cancelled) {
						tasks.remove(idx);
						continue;
					}
					// For example, a task queued with delay 500 and examined 200 ms later makes
					// the worker wait 300 ms and check again. A new task wakes it sooner.
					long waitTime = task.getExpireTime() > 0 ? (task.getExpireTime() - System.currentTimeMillis()) : 0;
					if (waitTime > 0) {
						try {
							lock.wait(waitTime);
						} catch (InterruptedException e) {}
						continue;
					}
					tasks.remove(idx);
				}
				// run happens outside the lock so that other workers and submitters are not
				// blocked during the request.
				try {
					task.setRunner(this);
					task.run();
					task.reset();
				} catch (Exception e) {
					Exception exception = new Exception("张三的线程网络数据解析异常");
					if (!task.cancelled)
						task.onError();
					exception.printStackTrace();
					e.printStackTrace();
				} catch (OutOfMemoryError error) {
					Exception exception = new Exception("张三的线程网络数据解析异常");
					if (!task.cancelled)
						task.onError();
					exception.printStackTrace();
					error.printStackTrace();
				} finally {
					// cleanup runs on every path, including an exception or running out of memory.
					task.cleanup();
				}
			}
		}
	}
}
