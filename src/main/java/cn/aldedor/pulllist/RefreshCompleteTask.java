/*
 * Runnable posted by showLastPage that ends the list's refresh state through completeRefresh().
 */
package cn.aldedor.pulllist;

class RefreshCompleteTask implements Runnable {
	final BaseListFragment fragment;

	RefreshCompleteTask(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.completeRefresh();
	}
}
