/*
 * Reacts to the Umeng update check started from settings: status 0 shows Umeng's update dialog
 * with the returned info, and any other status shows a toast on the host activity.
 */
package cn.aldedor.controlView.account;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {
	final SettingClickListener clickListener;

	UpdateListener(SettingClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
			case 0: // has update
				UmengUpdateAgent.showUpdateDialog(clickListener.owner.hostActivity, updateInfo);
				break;
			default:
				clickListener.owner.hostActivity.showToast("当前版本为最新版本");
				break;
		}
	}
}
