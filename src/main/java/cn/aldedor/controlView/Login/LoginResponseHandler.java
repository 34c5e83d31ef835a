/*
 * Handles PhoneRequest results for the login screen. arg2 carries the outcome category, what
 * carries the request kind, and obj carries a ResultHolder. A failure toasts its body text, errors
 * are ignored, and a success with what 100 toasts the NumResponse message. A success with what 101
 * toasts the LoginResponse message and, unless the result is "-1", leaves the login screen.
 */
package cn.aldedor.controlView.Login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.aldedor.controlView.common.CommActivity;
import cn.aldedor.controlView.main.MainlActivity;
import cn.aldedor.moudleData.response.LoginResponse;
import cn.aldedor.moudleData.response.NumResponse;
import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.support.UserPrefs;

class LoginResponseHandler extends Handler {

	final LoginFragment fragment;

	LoginResponseHandler(LoginFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message must carry a ResultHolder in obj.
		BaseResponseHandler.ResultHolder holder = (BaseResponseHandler.ResultHolder) msg.obj;
		switch (msg.arg2) {
		case BaseResponseHandler.ARG_FAILURE_CODE:
			fragment.hostActivity.showToast((String) holder.body);
			break;
		case BaseResponseHandler.ARG_ERROR_CODE:
			switch (msg.what) {
			default:
				break;
			}
			break;
		case BaseResponseHandler.ARG_SUCCESS:
			switch (msg.what) {
			case 100: {
				NumResponse numResponse = (NumResponse) holder.body;
				if(numResponse!=null){
					fragment.hostActivity.showToast(numResponse.msg);
				}
			}
				break;
			case 101: {
				LoginResponse response = (LoginResponse) holder.body;
				if(response != null){
					fragment.hostActivity.showToast(response.msg);
					// Only the exact string "-1" keeps the user here; any other result, including
					// null, continues the login.
					if(!TextUtils.equals(response.result, "-1")){
						// 清除登录密码
						UserPrefs.getInstance()
								.setPassword("");
						if (response.hasStudentId) {
							MainlActivity.start(fragment.hostActivity);
						} else {
							CommActivity
									.startAddSon(fragment.hostActivity, -1);
						}
						// Finishing removes the login screen, so Back does not return to it.
						fragment.hostActivity.finish();
					}
				}
			}
				break;
			default:
				break;
			}
			break;
		}
	}

}
