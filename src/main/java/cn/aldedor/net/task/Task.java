/*
 * Base for queued work: the queue sets the expiry time and the runner thread. cancel sets a
 * volatile flag that both the worker and run check.
 */
package cn.aldedor.net.task;

public abstract class Task {
	private long expireTime;
	protected volatile boolean cancelled;
	protected Thread runner;

	void setRunner(Thread thread) {
		this.runner = thread;
	}

	void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	long getExpireTime() {
		return this.expireTime;
	}

	public void cancel() {
		if (!cancelled) {
			cancelled = true;
			// Interrupts the worker thread so that a sleep or wait inside run ends early.
			if (runner != null)
				runner.interrupt();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Called by the queue before the task is queued and by the worker after run.
	 */
	public void reset() {
		runner = null;
		cancelled = false;
		expireTime = 0;
	}

	public abstract void run();

	public abstract void cleanup();

	public abstract void onError();
}
