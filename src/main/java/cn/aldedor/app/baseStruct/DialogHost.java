package cn.aldedor.app.baseStruct;

import android.content.Context;

import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.cache.LocalImageLoader;
import cn.aldedor.net.request2.HttpRequestManager;

/**
 * Host that provides a context, loaders and the request manager.
 */
public interface DialogHost {

	interface HostListener {
		public void onHostReady(DialogHost host);
	}

	public void setHostListener(HostListener listener);

	public Context getContext();

	public ImageLoader createRequest(int type);

	public LocalImageLoader getResponse();

	public HttpRequestManager getApiClient();

}
