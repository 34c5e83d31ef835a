/*
 * Turns request replies into toasts and updates to the owner's user. A failure shows the reply
 * body as text; a success shows response.msg and then, unless result is "-1" or user is null,
 * copies the saved values into user and posts it on EventBus.
 */
package cn.aldedor.controlView.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.aldedor.holder.Holders;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.net.request.BaseResponseHandler.ResultHolder;
import de.greenrobot.event.EventBus;

/**
 * Replies to UserInfoFragment's save (106) and avatar upload (119). Each success posts the
 * updated user for the Me tab; a saved profile also closes the screen.
 */
class UserInfoHandler extends Handler {
	final UserInfoFragment owner;

	UserInfoHandler(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Replies that arrive after cleanup are dropped, including the upload waiter's release.
		if (owner.hostActivity.isCleanedUp()) {
			return;
		}
		ResultHolder result = (ResultHolder) msg.obj;
		// Released before the success check, so the waiter is cleared on failed uploads too.
		if (msg.what == 119 && owner.uploadWaiter != null) {
			owner.uploadWaiter.release();
			owner.uploadWaiter = null;
		}
		if (msg.arg2 != BaseResponseHandler.ARG_SUCCESS) {
			owner.hostActivity.showToast((String) result.body);
			return;
		}
		BaseResponse response = (BaseResponse) result.body;
		if (response == null) {
			return;
		}
		owner.hostActivity.showToast(response.msg);
		if (TextUtils.equals(response.result, "-1") || owner.user == null) {
			return;
		}
		if (msg.what == 119) {
			owner.user.avatarUrl = (String) result.extra;
			EventBus.getDefault().post(new Holders.DateHolder(owner.user));
		} else if (msg.what == 106) {
			// Same order as the array built in saveProfile: name first, then appellation.
			String[] saved = (String[]) result.extra;
			owner.user.name = saved[0];
			owner.user.appellation = saved[1];
			EventBus.getDefault().post(new Holders.DateHolder(owner.user));
			owner.hostActivity.finish();
		}
	}
}
