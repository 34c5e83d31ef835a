/*
 * Routes clicks on the student screen by view id. Back removes the fragment from the stack and
 * select sends the select-student request. The avatar button opens the picker, but when isMajor is
 * true it shows only a toast.
 */
package cn.aldedor.controlView.account;

import android.view.View;

import cn.aldedor.constants.Constants;

class StudentClickListener implements View.OnClickListener {
	final StudentFragment owner;

	StudentClickListener(StudentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Constants.idSet.fm10_back)
			owner.removeFromStack();
		else if (v.getId() == Constants.idSet.fm10_wode_son_select)
			owner.selectStudent();
		else if (v.getId() == Constants.idSet.fm10_save)
			;
		else if (v.getId() == Constants.idSet.fm10_wode_son_change_iv) {
			if (owner.isMajor) owner.hostActivity.showToast("辅助账号不能修改孩子的头像!");
			else owner.showAvatarPicker();
		}
	}
}
