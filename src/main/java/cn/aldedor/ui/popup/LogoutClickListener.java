/*
 * The logout view reports choice 1 to the callback, and every click, including cancel, then
 * dismisses the popup.
 */
package cn.aldedor.ui.popup;

import android.view.View;

import cn.linpoo.lpty.R;

class LogoutClickListener implements View.OnClickListener {
	final LogoutPopup owner;

	LogoutClickListener(LogoutPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.fm10_pop_login_out) {
			this.owner.callback.onSelected(1);
		}

		this.owner.dismiss();
	}

}
