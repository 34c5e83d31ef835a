/*
 * Sends the account requests for guardian info and assistant phone accounts, and turns each reply
 * into a model object. Each public method form-encodes its arguments with ParamEncoder as UTF-8
 * bytes. It then wraps the caller's Handler and target object in a HandlerTarget on a PadMessage
 * carrying a numeric code, and posts through requestManager with this object as the response
 * handler. onData picks the parser by the same number, so each code and its case must change
 * together.
 */
package cn.aldedor.net.request;

import android.os.Handler;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.moudleData.assistant.AssistantList;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.url.AssistUrls;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.value.DataMap;

import java.io.UnsupportedEncodingException;

/**
 * Both constructors pass their argument straight to BaseResponseHandler; the requestManager used
 * by every method below is inherited from that base class.
 */
public class AccountRequest extends BaseResponseHandler {

	public AccountRequest(ActivityHost act) {
		super(act);
	}

	public AccountRequest(HttpRequestManager httpManager) {
		super(httpManager);
	}

	/**
	 * Sends name and role as two form fields, matched to their names by position; code 106 makes
	 * onData read the reply as a BaseResponse.
	 */
	public HttpTask modifyGenearchInfo(String name, String role, Handler handler,
			Object o) {
		byte[] content = null;
		// UTF-8 is a charset every Java platform must support, so this catch is not expected to
		// run; if it did, content would stay null and the request would still be sent with it.
		try {
			content = ParamEncoder.encode(new String[] { "name", "role" },
					new String[] { name, role }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(106);
		HandlerTarget handlerTarget = new HandlerTarget();
		handlerTarget.handler = handler;
		handlerTarget.target = o;
		padMessage.obj = handlerTarget;
		return requestManager.sendWithData(AssistUrls.modGenearchInfoUrl(), this, content,
				padMessage);
	}

	/**
	 * Posts no form fields, since both arrays given to ParamEncoder are null; code 108 makes
	 * onData build an AssistantList.
	 */
	public HttpTask fetchAssistList(Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode((String[]) null, (String[]) null).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(108);
		HandlerTarget handlerTarget = new HandlerTarget();
		handlerTarget.handler = handler;
		handlerTarget.target = o;
		padMessage.obj = handlerTarget;
		return requestManager.sendWithData(AssistUrls.assistListUrl(), this, content,
				padMessage);
	}

	/**
	 * Adds an assistant phone together with a role; the reply under code 109 is read as a
	 * BaseResponse.
	 */
	public HttpTask bindAssistPhone(String assist_phone, String role,
			Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "assist_phone", "role" },
					new String[] { assist_phone, role }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(109);
		HandlerTarget handlerTarget = new HandlerTarget();
		handlerTarget.handler = handler;
		handlerTarget.target = o;
		padMessage.obj = handlerTarget;
		return requestManager.sendWithData(AssistUrls.addAssistAccountUrl(), this,
				content, padMessage);
	}

	/**
	 * Removes an assistant phone by its number alone; code 110 is also read back as a
	 * BaseResponse.
	 */
	public HttpTask deleteAssistPhone(String assist_phone, Handler handler,
			Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "assist_phone" },
					new String[] { assist_phone }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(110);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(AssistUrls.delAssistAccountUrl(), this,
				content, padMessage);
	}

	/**
	 * Codes 106, 109 and 110 share BaseResponse and 108 gets an AssistantList; any other code
	 * leaves holder.body as it was.
	 */
	@Override
	protected void onData(DataMap data, ResultHolder holder, int what) {
		switch (what) {
		case 106:
			holder.body = BaseResponse.parse(data);
			break;
		case 108:
			holder.body = AssistantList.parse(data);
			break;
		case 109:
			holder.body = BaseResponse.parse(data);
			break;
		case 110:
			holder.body = BaseResponse.parse(data);
			break;
		default:
			break;
		}
	}
}
