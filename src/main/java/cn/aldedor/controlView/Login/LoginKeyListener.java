package cn.aldedor.controlView.Login;

import android.view.KeyEvent;
import android.view.View;

import cn.aldedor.util.AppUtils;

class LoginKeyListener implements View.OnKeyListener {
	
	final LoginFragment fragment;
	
	LoginKeyListener(LoginFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		// If the event is a key-down event on the "enter" button
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& (keyevent.getAction() == KeyEvent.ACTION_DOWN)) {
			AppUtils.hideSoftKeyboard(fragment.hostActivity);
			// Do action
			fragment.login();
			// Consume it
			return true;
		}
		return false;
	}
}
