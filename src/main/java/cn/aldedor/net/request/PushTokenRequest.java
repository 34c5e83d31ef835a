/*
 * Both calls post UTF-8 form data through requestManager and carry the caller's Handler and target
 * on a PadMessage. Unlike the other request classes in this package, onData builds no model object
 * here. One reply is reduced to a Boolean, and the other is passed on as the raw DataMap.
 */
package cn.aldedor.net.request;

import android.os.Handler;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.url.SportUrls;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.value.DataMap;

import java.io.UnsupportedEncodingException;

/**
 * Posts the push token and fetches the item resources. Each PadMessage code (10, 120) selects the
 * matching case in onData, so a code and its case must change together.
 */
public class PushTokenRequest extends BaseResponseHandler {
	public PushTokenRequest(ActivityHost act) {
		super(act);
	}

	public PushTokenRequest(HttpRequestManager httpManager) {
		super(httpManager);
	}

	/**
	 * Sends the token as the single pushToken field to SportUrls.setPushTokenUrl().
	 */
	public HttpTask sendPushToken(String pushToken, Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "pushToken" },
					new String[] { pushToken }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(10);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(SportUrls.setPushTokenUrl(), this, content,
				padMessage);
	}

	public HttpTask fetchSportItemResources(Handler handler, Object o) {
		byte[] content = null;
		try {
			// Passes empty name and value arrays, where the other requests with no fields pass
			// null arrays.
			content = ParamEncoder.encode(new String[] {}, new String[] {})
					.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(120);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(SportUrls.sportItemResourceUrl(), this,
				content, padMessage);
	}

	/**
	 * Code 10 stores a Boolean that is true only when the long at "result" equals 1, so 0 or 2
	 * give false. Code 120 stores the DataMap itself, leaving all parsing to whoever reads
	 * holder.body.
	 */
	@Override
	protected void onData(DataMap data, ResultHolder holder, int what) {
		switch (what) {
		case 10:
			holder.body = data.getLong("result") == 1;
			break;
		case 120: {
			holder.body = data;
			break;
		}
		default:
			break;
		}
	}
}
