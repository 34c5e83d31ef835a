/*
 * Handler that applies countdown updates from LoginFragment to the get-code button. MSG_TICK shows
 * the text it is given and makes the button unclickable. MSG_CODE_READY shows its text and makes
 * the button clickable again.
 */
package cn.aldedor.controlView.Login;

import android.os.Handler;
import android.os.Message;

import cn.aldedor.constants.Constants;

class CodeCountdownHandler extends Handler {
	final LoginFragment fragment;

	CodeCountdownHandler(LoginFragment fragment) {
		// The no-argument Handler constructor binds to the looper of the constructing thread,
		// which is the thread that creates the fragment's fields.
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive before initViews has set codeButtonText are dropped.
		if (fragment.codeButtonText != null) {
			switch (msg.what) {
			case LoginFragment.MSG_TICK: {
				fragment.codeButtonText.setText((String) msg.obj);
				fragment.rootView.findViewById(Constants.idSet.fm10_login_code_button)
						.setClickable(false);
				break;
			}
			case LoginFragment.MSG_CODE_READY: {
				fragment.codeButtonText.setText((String) msg.obj);
				fragment.rootView.findViewById(Constants.idSet.fm10_login_code_button)
						.setClickable(true);
				break;
			}
			default:
				break;
			}
		}
	}

}
