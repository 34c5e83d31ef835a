/*
 * Reads the profile and uploads a student image. fetchProfile takes the usual path of UTF-8 form
 * data through sendWithData. uploadStudentImage instead builds a multipart body and posts it
 * through sendWithPayload. Both put the caller's Handler and target on a PadMessage, and onData
 * reads the reply by its code.
 */
package cn.aldedor.net.request;

import android.os.Handler;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.moudleData.me.ProfileParser;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.task.MultipartBody;
import cn.aldedor.net.url.ProfileUrls;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.value.DataMap;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Profile and student image upload. Code 105 reads the profile, and code 119 reads the
 * upload result.
 */
public class UploadRequest extends BaseResponseHandler {

	public UploadRequest(ActivityHost act) {
		super(act);
	}

	public UploadRequest(HttpRequestManager httpManager) {
		super(httpManager);
	}

	/**
	 * No form fields; the reply is parsed by ProfileParser.
	 */
	public HttpTask fetchProfile(Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode((String[]) null, (String[]) null).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(105);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(ProfileUrls.meUrl(), this, content, padMessage);
	}

	public HttpTask uploadStudentImage(String type, String student_id,
			String value, Handler handler, Object o) {

		// buildDigest fills names and values in parallel; the loop below pairs them by index and
		// relies on both lists having the same length.
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		// fills the common parameters and returns their digest
		String digest = ParamEncoder.buildDigest(names, values);
		// The digest covers only what buildDigest put in the lists; type, student_img_id and the
		// file are added afterwards and never pass through buildDigest.
		MultipartBody multipartBuilder = MultipartBody.create("UTF-8",
				MultipartBody.defaultBoundary());
		for (int i = 0; i < names.size(); i++) {
			multipartBuilder.addField(names.get(i), values.get(i));
		}
		multipartBuilder.addField("digest", digest);
		multipartBuilder.addField("type", type);
		// The student_id argument goes out under the field name student_img_id.
		multipartBuilder.addField("student_img_id", student_id);
		// The value argument is handed to addFile for the part named value, sent with content type
		// image/jpg.
		multipartBuilder.addFile("value", value, "image/jpg", null);
		// finish is called after the last part has been added and before the body is sent.
		multipartBuilder.finish();

		PadMessage padMessage = new PadMessage(119);
		HandlerTarget handlerTarget = new HandlerTarget();
		handlerTarget.handler = handler;
		handlerTarget.target = o;
		padMessage.obj = handlerTarget;
		return requestManager.sendWithPayload(ProfileUrls.uploadImgUrl(), this,
				multipartBuilder, padMessage);
	}

	@Override
    protected void onData(DataMap data, ResultHolder holder, int what) {
		switch (what) {
		case 105:
			holder.body = ProfileParser.parse(data);
			break;
		case 119:
			holder.body = BaseResponse.parse(data);
			break;
		default:
			break;
		}
	}
}
