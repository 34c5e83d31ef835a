/*
 * When the host activity reports destruction, empties the adapter's bitmap cache, and skips the
 * call if there is no cache.
 */
package cn.aldedor.baselist;

import cn.aldedor.app.baseActivity.ActivityHost;

class CacheClearListener extends ActivityHost.ActivityListenerAdapter {
	final ImageAdapter adapter;

	CacheClearListener(ImageAdapter adapter, ActivityHost host) {
		super(host);
		this.adapter = adapter;
	}

	@Override
	public void onHostDestroy() {
		if (adapter.bitmapCache != null) {
			adapter.bitmapCache.clear();
		}
	}
}
