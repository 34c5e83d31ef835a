/*
 * Validates the response envelope before it reaches a subclass's onData. It also supplies a
 * main-thread Handler that resends a bound request when a success message arrives.
 */
package cn.aldedor.net.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.app.baseActivity.MonitoredActivity;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.session.SessionManager;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.url.UrlBase;
import cn.aldedor.value.DataMap;

public class ResponseChecker {
	public final String tag = "com.fasthand.netRequstManager.checkResponseData";

	/**
	 * Returns null only when the header code equals STATUS_OK and a data map is present. Otherwise
	 * it returns the server's msg, or a fixed empty-data text if that msg is empty; a null map or
	 * a missing header also yields that text. On success the header's sid is stored as the session
	 * id before data is checked.
	 */
	public final static String checkResponse(DataMap dataMap,
			ActivityHost baseActivity, PadMessage reuest,
			BaseResponseHandler dataProcessor, HttpTask requestInfo,
			HttpRequestManager httpRequestManager) {
		if (dataMap == null) {
			return "接收到空数据";// 接收到空数据
		}
		DataMap header = dataMap.getMap("header");
		if (header == null) {
			return "接收到空数据";
		}
		// The number is truncated to int, so 200.0 still matches STATUS_OK.
		int code = (int) header.getNumber("code");
		String msg = null;
		msg = header.getString("msg");
		switch (code) {
			case UrlBase.STATUS_OK :
				// 得到会话id
				saveSessionId(header, baseActivity);
				DataMap data = dataMap.getMap("data");
				if (data == null) {
					msg = "接收到空数据";
				}else{
					 msg = null;
				}
				break;
			// The listed codes fall through to default, so every non-OK code, including unlisted
			// ones such as 600, is handled identically.
			case UrlBase.STATUS_BAD_REQUEST:
			case UrlBase.STATUS_NOT_FOUND:
			case UrlBase.STATUS_SERVER_ERROR:
			case UrlBase.STATUS_CODE_510:
			case UrlBase.STATUS_CODE_511:
			case UrlBase.STATUS_CODE_512:
			default :
				if (TextUtils.isEmpty(msg)) {
					msg = "接收到空数据";
				}
				break;
		}
		return msg;
	}

	/**
	 * The Handler runs on the main looper whatever thread calls this. bind must be called first,
	 * or incoming messages are ignored.
	 */
	public static ResultHandler createHandler(MonitoredActivity act) {
		return new ResultHandler(Looper.getMainLooper(), act);
	}

	private static void saveSessionId(DataMap resultData,
			ActivityHost baseActivity) {
		String sessionId = resultData.getString("sid");
		SessionManager.getInstance().setSessionId(sessionId);
	}

	static class ResultHandler extends Handler {
		private PadMessage request;
		private BaseResponseHandler dataProcessor;
		private HttpTask requestInfo;
		private HttpRequestManager httpRequestManager;
		private MonitoredActivity mActivity;

		public ResultHandler(Looper looper, MonitoredActivity activity) {
			super(looper);
			mActivity = activity;
		}

		public void bind(PadMessage request,
				BaseResponseHandler dataProcessor, HttpTask requestInfo,
				HttpRequestManager httpRequestManager) {
			this.request = request;
			this.dataProcessor = dataProcessor;
			this.requestInfo = requestInfo;
			this.httpRequestManager = httpRequestManager;
		}

		/**
		 * Only arg2 == ARG_SUCCESS (998) resends the bound request through the bound manager; 997
		 * and 999 are dropped.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (httpRequestManager != null) {
				super.handleMessage(msg);
				switch (msg.arg2) {
					case BaseResponseHandler.ARG_SUCCESS :
						httpRequestManager.resendRequest(requestInfo,
								dataProcessor, request);
						break;
					default :
						break;
				}
			}
		}
	}
}
