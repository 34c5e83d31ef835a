/*
 * Routes the dialog's two buttons. The contact button calls CommActivity.startContactUs with the
 * owner's activity, and the other button dismisses the owner's dialog.
 */
package cn.aldedor.ui.dialog;

import android.view.View;

import cn.aldedor.controlView.common.CommActivity;
import cn.linpoo.lpty.R;

class AddUserErrorClickListener implements View.OnClickListener {
	final AddUserErrorDialog owner;

	AddUserErrorClickListener(AddUserErrorDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.fm10_wode_add_user_error_contect) {
			CommActivity.startContactUs(owner.activity);
		} else if (view.getId() == R.id.fm10_wode_add_user_error_replace) {
			owner.dialog.dismiss();
		}

	}
}
