/*
 * Turns a finished HTTP task into a Message for the caller's Handler. onMessage unwraps the task
 * result and the original request, whose obj must be a HandlerTarget. Any task code other than 3
 * goes straight to sendResult. Received data instead passes through handleResult, which validates
 * it with ResponseChecker and may cache the raw text. It then lets the subclass parse the data
 * section in onData and sends the Message with arg2 set to ARG_SUCCESS. Once the request manager
 * is released, no Message is sent.
 */
package cn.aldedor.net.request;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.app.baseStruct.MyApplication;
import cn.aldedor.log.DebugLog;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.value.DataMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseResponseHandler implements MessageCallback {
	public static final int REQUEST_CODE_119 = 119;
	public static final int REQUEST_CODE_120 = 120;
	public static final int REQUEST_CODE_121 = 121;
	public static final int REQUEST_CODE_122 = 122;
	public static final int REQUEST_CODE_123 = 123;
	public static final int REQUEST_CODE_124 = 124;

	/**
	 * 表示请求失败的结果码
	 */
	public static final int ARG_FAILURE_CODE = 999;

	/**
	 * 表示请求成功的结果码
	 */
	public static final int ARG_SUCCESS = 998;
	/**
	 * 表示请求出错的结果码
	 */
	public static final int ARG_ERROR_CODE = 997;

	public static final int REQUEST_CODE_10 = 10;
	public static final int REQUEST_CODE_11 = 11;

	public static final int REQUEST_CODE_100 = 100;
	public static final int REQUEST_CODE_101 = 101;
	public static final int REQUEST_CODE_102 = 102;
	public static final int REQUEST_CODE_103 = 103;
	public static final int REQUEST_CODE_104 = 104;
	public static final int REQUEST_CODE_105 = 105;
	public static final int REQUEST_CODE_106 = 106;
	public static final int REQUEST_CODE_107 = 107;
	public static final int REQUEST_CODE_108 = 108;
	public static final int REQUEST_CODE_109 = 109;
	public static final int REQUEST_CODE_110 = 110;
	public static final int REQUEST_CODE_111 = 111;
	public static final int REQUEST_CODE_112 = 112;
	public static final int REQUEST_CODE_113 = 113;
	public static final int REQUEST_CODE_114 = 114;
	public static final int REQUEST_CODE_115 = 115;
	public static final int REQUEST_CODE_116 = 116;
	public static final int REQUEST_CODE_117 = 117;
	public static final int REQUEST_CODE_118 = 118;

	/**
	 * Placed in the outgoing Message's obj. extra always receives the caller's
	 * HandlerTarget.target. body receives the error text in sendResult and is left for onData to
	 * fill on success.
	 */
	public static class ResultHolder {
		public Object body;
		public Object extra;
	}

	/**
	 * Travels as the original request PadMessage's obj. handler receives the result and target is
	 * echoed back. cacheEnabled and cacheKey decide whether handleResult stores the raw response
	 * and under which name.
	 */
	public static class HandlerTarget {
		public boolean cacheEnabled = false;// 是否需要缓存数据
		public String cacheKey;
		public Handler handler;
		public Object target;
	}

	public static class RequestConfig {
		public int pageIndex = 1;
		public final static int DEFAULT_RETRY_COUNT = 20;
	}
	protected HttpRequestManager requestManager;
	protected ActivityHost baseActivity;
	/**
	 * Used without an activity, so baseActivity stays null and handleResult neither shows a toast
	 * nor caches anything.
	 */
	public BaseResponseHandler(HttpRequestManager requestManager) {
		super();
		this.requestManager = requestManager;
	}

	/**
	 * A null activity falls back to the application's top activity, and the manager then comes
	 * from that activity's network requester.
	 */
	public BaseResponseHandler(ActivityHost activity) {
		super();
		if (activity == null) {
			activity = (ActivityHost) MyApplication.getInstance().getTopActivity();
			if (activity == null) {
				// With no activity in front, requests go through a manager of the application.
				this.requestManager = new HttpRequestManager(MyApplication.getInstance());
				return;
			}
		}

		this.requestManager = activity.getActivity().getNetRequester();
		this.baseActivity = activity;

	}

	//抽象方法 所有子类都需要实现这个方法
	// 交由但请求类型请求得到的数据处理
	protected abstract void onData(DataMap dataMap, ResultHolder result,
			int msgType);
	public final String responseTag = "com.moduleLogin.Register.NetResponse";
	public final String successCode = "0";
	public final String failureCode = "-1";
	
	@Override
	public void onMessage(PadMessage innerResultMessage) {
		TaskResult response = HttpRequestManager.unwrapResponse(innerResultMessage);
		PadMessage initMessage = HttpRequestManager.unwrapMessage(innerResultMessage);
		HttpTask requestInfo = response.task;
		Message resultMessage = Message.obtain();
		resultMessage.what = initMessage.what;

		// The cast throws ClassCastException unless the request was sent with a HandlerTarget as
		// its obj.
		HandlerTarget handlerTarget = (HandlerTarget) initMessage.obj;
		Handler responseHandler = handlerTarget.handler;
		Object source = handlerTarget.target;

		// 请求出现错误
		if (response.code != 3) {
			// The task result is passed on as a String message. sendResult turns only code 6 into
			// ARG_ERROR_CODE; every other code becomes ARG_FAILURE_CODE.
			sendResult(response.code, (String) response.result, responseHandler,
					source, resultMessage);
			return;
		}
		DataMap dataMap = null;
		// A result that is not a DataMap leaves dataMap null, which ResponseChecker reports as
		// empty data.
		if (response.result != null && response.result instanceof DataMap) {
			dataMap = (DataMap) response.result;
		}
		handleResult(dataMap, initMessage, requestInfo, response.url);
	}

	/**
	 * Parses a trimmed "yyyy-MM-dd HH:mm:ss" string in the default time zone. Empty input or a
	 * parse failure yields null; for example, a string with only the date part returns null.
	 */
	@SuppressLint("SimpleDateFormat")
	protected Date parseDate(String dateStr) {
		Date date = null;
		if (!TextUtils.isEmpty(dateStr)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				date = format.parse(dateStr.trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	protected void handleResult(DataMap result, PadMessage request,
			HttpTask requestInfo, String causedTag) {
		// 请求已经成功处理，找到并解析数据
		Message resultMessage = Message.obtain();
		resultMessage.what = request.what;

		HandlerTarget handlerTarget = (HandlerTarget) request.obj;
		Handler responseHandler = handlerTarget.handler;

		Object source = handlerTarget.target;
		String content = null;

		// The raw text is captured before validation but is written to disk only after the check
		// passes.
		if (handlerTarget.cacheEnabled && result != null) {
			content = result.getText();
		}
		if (result != null) {
			DebugLog.log("wzg", "==" + request.what + "=/n" + result.getText());
		}
		// 服务器存在错误
		String errorMsg = ResponseChecker.checkResponse(result, baseActivity,
				request, this, requestInfo, requestManager);

		if (errorMsg != null) {
			// Code 8 is not 6, so the caller sees arg2 = ARG_FAILURE_CODE (999) with the server
			// message in holder.body.
			sendResult(8, errorMsg, responseHandler,
					source, resultMessage);
			if (baseActivity != null) {
				baseActivity.showToast(errorMsg);
			}
			return;
		}
		// 是否缓存响应数据
		if (handlerTarget.cacheEnabled && baseActivity != null) {
			if (!TextUtils.isEmpty(handlerTarget.cacheKey)) {
				causedTag = causedTag + handlerTarget.cacheKey;
			}
			// The file name is the hash of the request URL with cacheKey appended, so one URL can
			// keep several cached variants. For example, cacheKey "2" stores the text under (url +
			// "2").hashCode().
			baseActivity.getActivity().getImageManager().saveToDisk(content, "" + causedTag.hashCode());
		}

		// Once the manager is released, neither onData nor the Handler runs.
		if (requestManager.isReleased())
			return;

		ResultHolder holder = new ResultHolder();
		holder.extra = source;
		resultMessage.obj = holder;
		// result cannot be null here, because checkResponse returns a message for a null map. It
		// returns null only when the header code is STATUS_OK and data exists.
		DataMap dataMap = result.getMap("data");
		if (dataMap != null) {
			onData(dataMap, holder, request.what);
		}
		if (responseHandler != null) {
			resultMessage.arg2 = ARG_SUCCESS;
			responseHandler.sendMessage(resultMessage);
		}
	}

	/**
	 * Reports a non-success outcome. Only errorCode 6 sets arg2 to ARG_ERROR_CODE (997), and every
	 * other code sets ARG_FAILURE_CODE (999). Nothing is sent when there is no Handler or the
	 * manager has been released.
	 */
	protected void sendResult(int errorCode, String message,
			Handler responseHandler, Object source, Message resultMessage) {
		boolean isError = false;
		switch (errorCode) {
		case 6:
			isError = true;
			break;
		}

		if (responseHandler == null) {
			return;
		}
		if (requestManager.isReleased()) {
			return;
		}
		if (isError) {
			resultMessage.arg2 = ARG_ERROR_CODE;
		} else {
			resultMessage.arg2 = ARG_FAILURE_CODE;
		}
		ResultHolder holder = new ResultHolder();
		holder.extra = source;
		holder.body = message;
		resultMessage.obj = holder;
		responseHandler.sendMessage(resultMessage);

	}
}
