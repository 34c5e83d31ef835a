package cn.aldedor.controlView.common;

class PageFinishedTask implements Runnable {
	
	final WebViewFragment.WebClient client;

	PageFinishedTask(WebViewFragment.WebClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		// Closes the wait dialog. loadingWaiter stays null until showLoading runs.
		if(client.fragment.loadingWaiter!=null){
			client.fragment.loadingWaiter.release();
		}
	}
	
}
