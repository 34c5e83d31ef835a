/*
 * Applies results of StudentFragment's requests, but only while the host activity is not cleaned
 * up. Any result first releases the avatar progress task, then arg2 picks success or error. On
 * success the response message is shown. When the result is not "-1" and a student exists, what
 * picks the update: 119 stores pendingAvatar, 107 stores pendingName and finishes, and 111 marks
 * and saves the student as selected and finishes. Each posts EventBus holders carrying the student
 * and position.
 */
package cn.aldedor.controlView.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import cn.aldedor.holder.Holders;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.net.request.BaseResponseHandler.ResultHolder;
import cn.aldedor.support.UserPrefs;

class StudentHandler extends Handler {
	final StudentFragment owner;

	StudentHandler(StudentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!owner.hostActivity.isCleanedUp()) {
			ResultHolder result = (ResultHolder) msg.obj;
			if (owner.avatarTask != null) {
				owner.avatarTask.release();
			}
			switch (msg.arg2) {
				// 成功
				case BaseResponseHandler.ARG_SUCCESS:
					BaseResponse response = (BaseResponse) result.body;
					if (response != null) {
						owner.hostActivity.showToast(response.msg);
					} else {
						// A null body ends handling with no toast.
						return;
					}
					if (!TextUtils.equals(response.result, "-1") && owner.student != null) {
						switch (msg.what) {
							case 119:
								owner.student.avatar = owner.pendingAvatar;
								Holders.StudentItemHolder holder = new Holders.StudentItemHolder(owner.student, owner.position);
								EventBus.getDefault().post(holder);
								// Only a selected student also posts a TextPairHolder with its id
								// and the new avatar path.
								if (owner.student.selected) {
									EventBus.getDefault().post(new Holders.TextPairHolder(owner.student.id, owner.pendingAvatar));
								}
								break;
							case 107:
								owner.student.nickname = owner.pendingName;
								EventBus.getDefault().post(new Holders.StudentItemHolder(owner.student, owner.position));
								owner.hostActivity.finish();
								break;
							case 111:
								owner.student.selected = true;
								UserPrefs.getInstance().setStudentId(owner.student.id);
								EventBus.getDefault().post(new Holders.StudentItemHolder(owner.student, owner.position));
								// Here the TextPairHolder carries an empty string where 119 passes
								// the avatar path.
								EventBus.getDefault().post(new Holders.TextPairHolder(owner.student.id, ""));
								UserPrefs.getInstance().setStudentId(owner.student.id);
								owner.hostActivity.finish();
								break;
						}
					}
					break;
				// 错误
				case BaseResponseHandler.ARG_ERROR_CODE:
				case BaseResponseHandler.ARG_FAILURE_CODE:
					owner.hostActivity.showToast(((String) result.body));
					break;
			}
		}
	}
}
