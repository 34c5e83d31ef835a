package cn.aldedor.baselist;

/**
 * Posted by showLastPage so that completeRefresh runs on the UI thread after the current work.
 */
class GridReloadTask implements Runnable {
	final BaseGridFragment fragment;

	GridReloadTask(BaseGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.completeRefresh();
	}
}
