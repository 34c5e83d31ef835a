/*
 * Runnable posted by showLastPage that ends the grid's refresh state through completeRefresh().
 */
package cn.aldedor.baselist;

class GridRefreshCompleteTask implements Runnable {
	final BaseGridFragment fragment;

	GridRefreshCompleteTask(BaseGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.completeRefresh();
	}
}
