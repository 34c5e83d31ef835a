/*
 * Declares what a host supplies to its helpers: a Context, image loaders picked by an int type, a
 * local image loader, an HTTP request manager and a listener told on release.
 */
package cn.aldedor.app.baseStruct;

import android.content.Context;

import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.cache.LocalImageLoader;
import cn.aldedor.net.request2.HttpRequestManager;

/**
 * Host that provides a context, loaders and the request manager.
 */
public interface HelperHost {

	interface HostListener {
		public void onHostRelease(HelperHost host);
	}

	public void setHostListener(HostListener listener);

	public Context getContext();

	public ImageLoader getImageManager(int type);

	public LocalImageLoader getLocalImageLoader();

	public HttpRequestManager getNetRequester();

}
