/*
 * Sends one blocking HTTP request with the Apache client and returns its response, or null on
 * failure or abort. Each get or post call builds its own client and keeps that client's connection
 * manager and the request in fields. abort uses those fields to cancel the call and close its
 * connections. markAborted only sets a flag, so another thread can ask for cancellation. The
 * request methods check that flag before and after execute.
 */
package cn.aldedor.net.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

/**
 * 网络请求
 * 
 */

/*package*/class HttpRequester {

	/**
	 * Set by each request method so that abort, possibly called from another thread, can cancel
	 * the call that is running.
	 */
	private HttpRequestBase mCurrentRequest;

	private Context mContext;

	/**
	 * Makes abort act only once for the life of this requester.
	 */
	private boolean mClosed;

	/**
	 * Set through markAborted and read around execute; once true, no later request returns a
	 * response.
	 */
	private boolean mAborted;

	private ClientConnectionManager mConnMgr;

	/*package*/static HttpRequester create(Context context) {
		// Fails fast here because createClient later needs the context to reach the connectivity
		// service.
		if (context == null) {
			throw new IllegalArgumentException("FileTools  Ini()  context==null  ");
		}
		return new HttpRequester(context);
	}

	private HttpRequester(Context context) {
		mContext = context;
	}

	/**
	 * 标记废弃的
	 */
	/*package*/void markAborted() {
		mAborted = true;
	}

	private String formatUrl(String tgUrl) {
		return null;
	}

	/**
	 * get 请求
	 * 
	 * @param url
	 */
	/*package*/HttpResponse get(String url) {
		// Null stands for every failure: an exception, running out of memory, or an abort before
		// or after execute.
		HttpResponse httpResponse = null;
		HttpClient httpClient = createClient(false, false);
		mConnMgr = httpClient.getConnectionManager();

		HttpRequestBase currentRequest = new HttpGet(url);
		mCurrentRequest = currentRequest;
		currentRequest.setHeader("Connection", "close");
		if (mAborted) {
			abort();
		} else {
			try {
				httpResponse = httpClient.execute(currentRequest);
				// An abort that arrives while execute is blocked is caught here: the response is
				// dropped and null is returned.
				if (mAborted) {
					abort();
					httpResponse = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError er) {
				er.printStackTrace();
			}
		}
		return httpResponse;
	}

	/*package*/void setHeaderValue(String key,String value) {

	}
	/**
	 * post 请求
	 * 
	 * @param url
	 * @param parame
	 */
	/*package*/HttpResponse post(String url, byte[] parame) {
		HttpResponse httpResponse = null;
		HttpClient httpClient = createClient(true, true);
		mConnMgr = httpClient.getConnectionManager();

		HttpPost currentRequest = new HttpPost(url);
		mCurrentRequest = currentRequest;
		// The byte array is sent as given; nothing here encodes it.
		currentRequest.setEntity(new ByteArrayEntity(parame));
		currentRequest.setHeader("Connection", "close");
		currentRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (mAborted) {
			abort();
		} else {
			try {
				httpResponse = httpClient.execute(currentRequest);
				if (mAborted) {
					abort();
					httpResponse = null;
				}
			} catch (Exception e) {
			} catch (OutOfMemoryError er) {
				er.printStackTrace();
			}
		}
		return httpResponse;
	}
	
	/*package*/HttpResponse postPlain(String url, byte[] parame) {
		HttpResponse httpResponse = null;
		HttpClient httpClient = createClient(true, false);
		mConnMgr = httpClient.getConnectionManager();

		HttpPost currentRequest = new HttpPost(url);
		mCurrentRequest = currentRequest;
		currentRequest.setEntity(new ByteArrayEntity(parame));
		currentRequest.setHeader("Connection", "close");
		currentRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (mAborted) {
			abort();
		} else {
			try {
				httpResponse = httpClient.execute(currentRequest);
				if (mAborted) {
					abort();
					httpResponse = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError er) {
				er.printStackTrace();
			}
		}
		return httpResponse;
	}

	/*package*/HttpResponse postMultipart(String url, MultipartBody data) {
		HttpResponse httpResponse = null;
		HttpClient httpClient = createClient(true, false);
		mConnMgr = httpClient.getConnectionManager();
		HttpPost currentRequest = new HttpPost(url);
		mCurrentRequest = currentRequest;
		// Unlike the other methods, this one asks for keep-alive and takes its content type and
		// boundary from the multipart body.
		currentRequest.addHeader("Connection", "keep-alive");
		currentRequest.addHeader("Accept", "*/*");
		currentRequest.setHeader("Content-Type", "multipart/form-data; charset=UTF-8;boundary=" + data.getBoundary());
		currentRequest.setEntity(data);
		currentRequest.removeHeaders("Expect");
		if (mAborted) {
			abort();
		} else {
			try {
				httpResponse = httpClient.execute(currentRequest);
				if (mAborted) {
					abort();
					httpResponse = null;
				}
			} catch (Exception e) {
			} catch (OutOfMemoryError er) {
				er.printStackTrace();
			}
		}
		return httpResponse;
	}

	/**
	 * 执行废弃操作
	 */
	/*package*/void abort() {
		// Errors from the abort or shutdown are swallowed, and the requester is still marked
		// closed.
		if (!mClosed) {
			try {
				if (mCurrentRequest != null) {
					mCurrentRequest.abort();
				}
				if (mConnMgr != null) {
					// Closes the connections of the last client this requester built, which the
					// request methods saved in mConnMgr.
					mConnMgr.shutdown();
				}
			} catch (Exception ex) {
			}
			mClosed = true;
		}
	}

	/**
	 * longTimeout wins: 90 s and 32 KB. Otherwise largeBuffer gives 30 s and 32 KB, else 30 s and 8
	 * KB.
	 */
	private HttpClient createClient(boolean largeBuffer, boolean longTimeout) {
		/**
		 * 优化链接
		 */
		BasicHttpParams params = new BasicHttpParams();
		// Picks socket and connect timeouts and the socket buffer size. For example, post passes
		// (true, true) and gets 90 s and 32 KB, while get passes (false, false) and gets 30 s and
		// 8 KB.
		if (longTimeout) {
			params.setIntParameter("http.socket.timeout", 1000 * 90);
			params.setIntParameter("http.connection.timeout", 1000 * 90);
			params.setIntParameter("http.socket.buffer-size", 1024 * 32);
		} else if (largeBuffer) {
			params.setIntParameter("http.socket.timeout", 1000 * 30);
			params.setIntParameter("http.connection.timeout", 1000 * 30);
			params.setIntParameter("http.socket.buffer-size", 1024 * 32);
		} else {
			params.setIntParameter("http.socket.timeout", 1000 * 30);
			params.setIntParameter("http.connection.timeout", 1000 * 30);
			params.setIntParameter("http.socket.buffer-size", 1024 * 8);
		}
		DefaultHttpClient client = new DefaultHttpClient(params);
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = cm.getActiveNetworkInfo();
		// On an active network other than Wi-Fi, the platform's default proxy is set as the route
		// proxy if one is configured.
		if (activeInfo != null && activeInfo.getType() != ConnectivityManager.TYPE_WIFI) {
			/**非WiFi网络时使用系统http代理*/
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			if (proxyHost != null) {
				params.setParameter("http.route.default-proxy", new HttpHost(proxyHost, proxyPort));
			}
		}
		return client;
	}

}
