/*
 * Binds, unbinds, selects and renumbers students on the server. Each call encodes its fields as
 * UTF-8 form data and attaches the caller's Handler and target to a PadMessage with a code. It
 * then posts to a StudentUrls address through requestManager with this object as the reply
 * handler. onData reads each reply by that code, so a method's code and its case must change
 * together.
 */
package cn.aldedor.net.request;

import android.os.Handler;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.moudleData.response.TelResponse;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.url.StudentUrls;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.value.DataMap;

import java.io.UnsupportedEncodingException;

public class StudentBindRequest extends BaseResponseHandler {

	/**
	 * Public int constants 0 and -1; if passed as bindStudent's type they would be sent as the
	 * text "0" and "-1".
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int NO_TYPE = -1;

	public StudentBindRequest(ActivityHost act) {
		super(act);
	}

	public StudentBindRequest(HttpRequestManager httpManager) {
		super(httpManager);
	}

	/**
	 * type is the only int field and becomes decimal text by concatenation, e.g. 0 becomes "0";
	 * the other three strings go as given. Code 103 makes the reply a TelResponse.
	 */
	public HttpTask bindStudent(int type, String bind_student_id,
			String student_name, String check_code, Handler handler, Object o) {
		byte[] content = null;
		try {
			// The four values are paired with the four names by position, so reordering one array
			// without the other sends values under the wrong names.
			content = ParamEncoder.encode(
					new String[] { "type", "bind_student_id", "student_name",
							"check_code" },
					new String[] { type + "", bind_student_id, student_name,
							check_code }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(103);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(StudentUrls.bindStudentUrl(), this, content,
				padMessage);
	}

	/**
	 * Sends unbind_student_id alone; the object parameter is stored as the target, as o is in the
	 * other methods, and the reply comes back under code 104.
	 */
	public HttpTask unbindStudent(String unbind_student_id, Handler handler,
			Object object) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "unbind_student_id" },
					new String[] { unbind_student_id }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(104);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = object;
		padMessage.obj = target;
		return requestManager.sendWithData(StudentUrls.unbindStudentUrl(), this, content,
				padMessage);
	}

	/**
	 * Sends the student id together with a name; the reply comes back under code 111.
	 */
	public HttpTask selectStudent(String select_student_id, String name,
			Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "select_student_id",
					"name" }, new String[] { select_student_id, name })
					.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(111);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(StudentUrls.selectStudentUrl(), this, content,
				padMessage);
	}

	/** 学号 */
	public HttpTask changeStudentNumber(String change_student_id,
			String student_number, Handler handler, Object o) {
		// Sends change_student_id with the new student_number; the reply comes back under code
		// 107.
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "change_student_id",
					"student_number" }, new String[] { change_student_id,
					student_number }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(107);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(StudentUrls.modStudentNumberUrl(), this,
				content, padMessage);
	}

	/**
	 * Any code outside these four leaves holder.body unchanged.
	 */
	@Override
    protected void onData(DataMap data, ResultHolder holder, int what) {
		// Only code 103 is read as a TelResponse. Codes 104, 107 and 111 all yield a
		// BaseResponse.
		switch (what) {
		case 103:
			holder.body = TelResponse.parse(data);
			break;
		case 104:
			holder.body = BaseResponse.parse(data);
			break;
		case 107:
			holder.body = BaseResponse.parse(data);
			break;
		case 111:
			holder.body = BaseResponse.parse(data);
			break;
		default:
			break;
		}
	}
}
