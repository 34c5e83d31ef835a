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
		if (worker == null || !worker.isAlive()) {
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
