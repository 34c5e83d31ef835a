/*
 * Dispatches clicks on the settings screen by view id. About shows a toast, update forces a Umeng
 * update check and sets an UpdateListener for its answer, and logout asks SettingFragment to
 * confirm.
 */
package cn.aldedor.controlView.account;

import android.view.View;

import cn.aldedor.constants.Constants;

import com.umeng.update.UmengUpdateAgent;

class SettingClickListener implements View.OnClickListener {
	final SettingFragment owner;

	SettingClickListener(SettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Constants.idSet.fm10_setting_about)
			owner.hostActivity.showToast("关于我们");
		else if (v.getId() == Constants.idSet.fm10_setting_update) {
			UmengUpdateAgent.forceUpdate(owner.hostActivity);
			UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
		} else if (v.getId() == Constants.idSet.fm10_setting_logout)
			owner.confirmLogout();
	}
}
