/*
 * Dispatches clicks by view id. The code button sends a verification code, the login button
 * attempts a login, and a tap on the root view hides the soft keyboard. Any other id is ignored.
 */
package cn.aldedor.controlView.Login;

import android.view.View;

import cn.aldedor.constants.Constants;
import cn.aldedor.util.AppUtils;

class LoginClickListener implements View.OnClickListener {
	
	final LoginFragment fragment;
	
	LoginClickListener(LoginFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == Constants.idSet.fm10_login_code_button) {
			fragment.sendCode();
		} else if (view.getId() == Constants.idSet.fm10_login_button) {
			fragment.login();
		}else if(view.getId() == Constants.idSet.login_rootview){
			AppUtils.hideSoftKeyboard(fragment.hostActivity);
		}
	}
}
