/*
 * Reacts to the logout popup: item 1 clears the stored account through ParamEncoder, then starts
 * LoginActivity. Other items and dismissal do nothing.
 */
package cn.aldedor.controlView.account;

import cn.aldedor.controlView.Login.LoginActivity;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.ui.popup.LogoutPopup;

class LogoutCallback implements LogoutPopup.LogoutCallback {
	final SettingFragment owner;

	LogoutCallback(SettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected(int item) {
		if (item == 1) {
			ParamEncoder.getAccount().clear();
			LoginActivity.start(owner.hostActivity, true);
		}
	}

	@Override
	public void onDismissed() {
	}
}
