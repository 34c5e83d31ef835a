package cn.aldedor.net.task;

/**
 * 线程池
 * 
 */
public class SingleThreadPool extends TaskQueue {
	private WorkerThread worker;

	@Override
	public void shutdown() {
		// The current task finishes before the worker sees stopped.
		synchronized (lock) {
			super.shutdown();
			if (worker != null) {
				worker.stopped = true;
				lock.notifyAll();
			}
		}
	}

	@Override
	public void prepare(Task task, int delay) {
		super.prepare(task, delay);
		// Replaces a worker that exited after idling. It is a daemon, so it does not keep the
		// process alive.
		// Checked and queued under the lock, so an idle worker decides to end either before (and is
		// replaced) or after (and sees the task).
		synchronized (lock) {
			if (worker == null || worker.stopped || !worker.isAlive()) {
				if (worker != null)
					worker.stopped = true;
				worker = null;
				worker = new WorkerThread();
				worker.setDaemon(true);
				worker.start();
			}
			addTask(task);
		}
	}
}
