/*
 * Posts a phone number to two login addresses: the SMS address and the login address. Both methods
 * send a single phone field as UTF-8 form data and carry the caller's Handler and target on a
 * PadMessage. The code on that message is what onData switches on to choose the reply parser.
 */
package cn.aldedor.net.request;

import android.os.Handler;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.moudleData.response.LoginResponse;
import cn.aldedor.moudleData.response.NumResponse;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.url.LoginUrls;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.value.DataMap;

import java.io.UnsupportedEncodingException;

public class PhoneRequest extends BaseResponseHandler {

	public PhoneRequest(ActivityHost act) {
		super(act);
	}

	public PhoneRequest(HttpRequestManager httpManager) {
		super(httpManager);
	}

	/**
	 * Posts phone to LoginUrls.smsUrl(); the reply is read as a NumResponse.
	 */
	public HttpTask sendPhoneCode(String phone, Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "phone" },
					new String[] { phone }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Code 100 must stay paired with the NumResponse case in onData.
		PadMessage padMessage = new PadMessage(100);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(LoginUrls.smsUrl(), this, content, padMessage);
	}

	/**
	 * Same single phone field and encoding as sendPhoneCode, but posted to the login address with
	 * code 101 so the reply becomes a LoginResponse.
	 */
	public HttpTask login(String phone, Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "phone" },
					new String[] { phone }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(101);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(LoginUrls.loginUrl(), this, content, padMessage);
	}

	/**
	 * Any code other than 100 or 101 leaves holder.body unchanged.
	 */
	@Override
    protected void onData(DataMap data, ResultHolder holder, int what) {
		// Codes 100 and 101 use different parsers (NumResponse and LoginResponse). Swapping the codes
		// would hand each response to the other parser.
		switch (what) {
		case 100:
			holder.body = NumResponse.parse(data);
			break;
		case 101:
			holder.body = LoginResponse.parse(data);
			break;
		default:
			break;
		}
	}
}
