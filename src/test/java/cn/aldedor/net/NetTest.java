/*
 * Exercises the app's request classes against the backend server that AppTest starts, whose base
 * URL the app reads from the lpty.base_url property. Replies arrive as Messages on a main-looper
 * Handler and are queued in a list. reply() idles the looper until one is queued, then removes the
 * oldest. Most tests first log in through logIn, which stores the HttpRequestManager used by later
 * requests and leaves a session id in SessionManager for them to send back.
 */
package cn.aldedor.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.moudleData.response.LoginResponse;
import cn.aldedor.moudleData.me.ProfileParser;
import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.net.request.PhoneRequest;
import cn.aldedor.net.request.ResponseChecker;
import cn.aldedor.net.request.StudentBindRequest;
import cn.aldedor.net.request.UploadRequest;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.session.SessionManager;
import cn.aldedor.support.UserPrefs;
import cn.aldedor.test.AppTest;
import cn.aldedor.value.DataMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The app's own request classes against the stand-in backend, through the lpty.base_url setting.
 */
public class NetTest extends AppTest {
	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copies the message because the Looper recycles msg once handleMessage returns.
			replies.add(Message.obtain(msg));
		}
	};
	private HttpRequestManager manager;

	/**
	 * Waits up to AppTest's timeout, then hands out replies in arrival order, so two requests'
	 * answers are read first in, first out.
	 */
	private Message reply() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !replies.isEmpty();
			}
		});
		return replies.remove(0);
	}

	private Object body(Message msg) {
		// Every reply's obj is a ResultHolder; body is the parsed response, whose type depends on
		// the request made.
		return ((BaseResponseHandler.ResultHolder) msg.obj).body;
	}

	/** Asks for a code and logs in with it; the session the server hands out is sent back. */
	private void logIn(String phone) throws Exception {
		manager = new HttpRequestManager(RuntimeEnvironment.getApplication());
		PhoneRequest phones = new PhoneRequest(manager);
		// The code request must succeed before login, and the code is expected to be stored as the
		// password in UserPrefs.
		phones.sendPhoneCode(phone, handler, null);
		Message sms = reply();
		assertEquals(BaseResponseHandler.ARG_SUCCESS, sms.arg2);
		// With a delta of 2, this accepts a stored code of length 2 to 6.
		assertEquals(4, UserPrefs.getInstance().getPassword().length(), 2);
		// login takes no code argument; result "1" and a non-empty uid in UserPrefs mark success.
		phones.login(phone, handler, null);
		LoginResponse login = (LoginResponse) body(reply());
		assertEquals("1", login.result);
		assertFalse(UserPrefs.getInstance().getUid().isEmpty());
	}

	@Test
	public void codeLoginAndSessionRoundTrip() throws Exception {
		logIn("13800000001");
		String sid = SessionManager.getInstance().getSessionId();
		assertFalse(sid.isEmpty());
		// The server knows who asks only from the session the app sends back.
		new UploadRequest(manager).fetchProfile(handler, null);
		ProfileParser me = (ProfileParser) body(reply());
		assertEquals("13800000001", me.user.phone);
		assertEquals(sid, SessionManager.getInstance().getSessionId());

		// Without the session the same call is refused.
		SessionManager.getInstance().setSessionId("");
		new StudentBindRequest(manager).unbindStudent("2101001", handler, null);
		BaseResponse refused = (BaseResponse) body(reply());
		assertEquals("-1", refused.result);
	}

	@Test
	public void twoPicturesSentTogetherAreBothAnswered() throws Exception {
		logIn("13800000013");
		// A three-byte file in the cache directory is enough as an upload body.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] {1, 2, 3});
		out.close();
		UploadRequest uploads = new UploadRequest(manager);
		// Both uploads are sent before either reply is read, so each one must still get its own
		// success reply.
		uploads.uploadStudentImage("1", "", picture.getPath(), handler, null);
		uploads.uploadStudentImage("1", "", picture.getPath(), handler, null);
		assertEquals("1", ((BaseResponse) body(reply())).result);
		assertEquals("1", ((BaseResponse) body(reply())).result);
	}

	@Test
	public void loginWithoutCodeIsRefused() throws Exception {
		// A fresh manager with no prior code request: the transport still reports ARG_SUCCESS, but
		// the server answers -1.
		new PhoneRequest(new HttpRequestManager(RuntimeEnvironment.getApplication()))
				.login("13800000009", handler, null);
		Message msg = reply();
		assertEquals(BaseResponseHandler.ARG_SUCCESS, msg.arg2);
		assertEquals("-1", ((LoginResponse) body(msg)).result);
	}

	@Test
	public void refusalsAndEmptyAnswers() {
		// checkResponse reports the empty-data message for a null map, for a map without a header,
		// and for a header with no data.
		assertEquals("接收到空数据", ResponseChecker.checkResponse(null, null, null, null, null, null));
		assertEquals("接收到空数据", ResponseChecker.checkResponse(DataMap.parse("{\"data\":{}}"), null, null, null, null, null));
		assertEquals("接收到空数据", ResponseChecker.checkResponse(
				DataMap.parse("{\"header\":{\"code\":200,\"sid\":\"s\"}}"), null, null, null, null, null));
		assertEquals("请先登录", ResponseChecker.checkResponse(
				DataMap.parse("{\"header\":{\"code\":403,\"msg\":\"请先登录\"},\"data\":{}}"), null, null, null, null, null));
		// A code of 200, given here as a string, with data present yields null and stores the
		// header's sid as the session id.
		assertNull(ResponseChecker.checkResponse(
				DataMap.parse("{\"header\":{\"code\":\"200\",\"sid\":\"s2\"},\"data\":{}}"), null, null, null, null, null));
		assertEquals("s2", SessionManager.getInstance().getSessionId());
	}
}
