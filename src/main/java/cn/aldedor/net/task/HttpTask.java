/*
 * Runs one HTTP request on a worker thread and reports it through the Callback as a TaskResult
 * code. Codes: 1 no network, 2 no URL, 3 success, 4 request failed or non-200 status, 5 body could
 * not be read, 6 cancelled. run picks a requester method from the request type. cancel and cleanup
 * share the requester and stream fields, and the finished flag keeps cleanup one-shot.
 */
package cn.aldedor.net.task;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求
 * 
 * 
 */
public class HttpTask extends Task {
	private Callback callback;
	private RequestData request;
	private Context context;
	private InputStream stream;
	private boolean finished;
	private HttpRequester requester;

	public HttpTask(Callback callback, RequestData data, Context context) {
		this.callback = callback;
		this.request = data;
		this.context = context;
	}

	public RequestData getRequest() {
		return this.request;
	}

	@Override
	public void reset() {
		super.reset();
		finished = false;
	}

	@Override
	public void run() {
		// Both early exits return before any requester exists, so cleanup has nothing to abort.
		if (!isNetworkAvailable()) {
			// 网络不可用
			notifyResult(1, null);
			return;
		} else if (request == null || request.url == null) {
			// 请求地址为空
			notifyResult(2, null);
			return;
		}
		// Trimming writes back into the shared RequestData, so the callback sees the trimmed URL.
		request.url = request.url.trim();
		// Kept in a field so that cancel on another thread can mark it aborted while execute
		// blocks.
		requester = HttpRequester.create(context);
		HttpResponse response = null;
		switch (request.type) {
		case RequestData.TYPE_GET:
			response = requester.get(request.url);
			break;
		case RequestData.TYPE_POST:
			byte[] postData = (byte[]) request.data;
			response = requester.postPlain(request.url, postData);
			break;
		case RequestData.TYPE_POST_PLAIN:
			byte[] plainPostData = (byte[]) request.data;
			response = requester.post(request.url, plainPostData);
			break;	
		case RequestData.TYPE_MULTIPART:
			MultipartBody multipartData = (MultipartBody) request.data;
			response = requester.postMultipart(request.url, multipartData);
			break;
		}
		// A null response is reported as code 4, then the worker is held 500 ms before it can take
		// the next task.
		if (response == null) {
			// 请求失败
			notifyResult(4, null);
			cleanup();
			try {
				Thread.sleep(500);
			} catch (Exception e) {}
		} else if (cancelled)
			return;
		else {
			if (response.getStatusLine().getStatusCode() != 200) {
				notifyResult(4, null);
			} else {
				// Sync mode reads the whole body into a byte array. Async mode hands over the open
				// stream. The worker calls cleanup right after run, which closes that stream, so
				// the callback must read it before it returns.
				switch (request.responseMode) {
				case RequestData.MODE_SYNC:
					byte[] data = null;
					try {
						data = EntityUtils.toByteArray(response.getEntity());
					} catch (Exception e) {
					} catch (OutOfMemoryError e) {
					}
					if (cancelled)
						break;
					else if (data == null) {
						// 读取响应失败
						notifyResult(5, null);
					} else {
						// 成功
						notifyResult(3, data);
					}
					break;
				case RequestData.MODE_ASYNC:
					InputStream is = openStream(response);
					if (cancelled)
						break;
					else if (is == null) {
						notifyResult(5, null);
					} else {
						notifyResult(3, is);
					}
					break;
				}
			}
		}
	}

	private InputStream openStream(HttpResponse response) {
		InputStream is = null;
		if (!cancelled) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					is = entity.getContent();
				} catch (IllegalStateException e) {
				} catch (IOException e) {
				}
				this.stream = is;
			}
		}
		return is;
	}

	@Override
	public void onError() {

	}

	@Override
	public void cancel() {
		// Code 6 is sent only if cleanup has not yet run; notifyResult stays silent once cancelled
		// is set.
		if (!cancelled) {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {}
			}
			stream = null;
			super.cancel();
			HttpRequester requester = this.requester;
			if (requester != null)
				requester.markAborted();
			if (!this.finished) {
				// 已取消
				TaskResult msg = new TaskResult();
				msg.code = 6;
				msg.result = null;
				msg.task = this;
				callback.onResult(msg, this, request.tag);
			}
		}
	}

	/**
	 * Synchronized so that results from the worker go to the callback one at a time.
	 */
	private synchronized void notifyResult(int resultCode, Object resultData) {
		if (!cancelled) {
			TaskResult msg = new TaskResult();
			msg.code = resultCode;
			msg.result = resultData;
			msg.url = request.url;
			msg.task = this;
			this.callback.onResult(msg, this, this.request.tag);
		}
	}

	/**
	 * 对网络状态的判断
	 * 
	 * @return boolean
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() == null ? false : cm.getActiveNetworkInfo().isAvailable();
	}

	@Override
	public void cleanup() {
		// Runs once per run; reset clears finished so a resubmitted task can clean up again.
		if (!finished) {
			finished = true;
			if (this.requester != null) {
				this.requester.abort();
				this.requester = null;
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
			stream = null;
		}
	}
}
