/*
 * Runs queued tasks on a fixed number of worker threads that all take from the list and lock
 * inherited from TaskQueue. Every submit first replaces any worker that has stopped or died, since
 * idle workers end themselves, and then queues the task.
 */
package cn.aldedor.net.task;

/**
 * 线程池
 * 
 */
public class FixedThreadPool extends TaskQueue {
	private WorkerThread[] workers;
	private int poolSize;

	public FixedThreadPool(int poolSize) {
		// Values below one are raised to one, so 0 or -3 gives a single worker.
		this.poolSize = poolSize < 1 ? 1 : poolSize;
	}

	public int getPoolSize() {
		return this.poolSize;
	}

	@Override
	public void shutdown() {
		synchronized (lock) {
			super.shutdown();
			if (workers != null) {
				for (int i = 0; i < workers.length; i++) {
					if (workers[i] != null)
						workers[i].stopped = true;
				}
				lock.notifyAll();
			}
		}
	}

	@Override
	public void submit(Task task) {
		prepare(task, 0);
	}

	@Override
	public void prepare(Task task, int delay) {
		super.prepare(task, delay);
		ensureWorkers();
		addTask(task);
	}

	private void ensureWorkers() {
		if (this.workers == null) {
			this.workers = new WorkerThread[this.poolSize];
		}
		for (int i = 0; i < workers.length; i++) {
			// A worker that returned after idling is dead but still in its slot, so it is dropped
			// and a new one started.
			if (workers[i] != null
					&& (!workers[i].isAlive() || workers[i].stopped)) {
				workers[i].stopped = true;
				workers[i] = null;
			}
			if (workers[i] == null) {
				workers[i] = new WorkerThread();
				workers[i].start();
			}
		}
	}
}
