/*
 * On dismissal, sets the activity window back to alpha 1.0 and notifies the callback only if show
 * stored one.
 */
package cn.aldedor.ui.popup;

import android.widget.PopupWindow;

class SportDismissListener implements PopupWindow.OnDismissListener {
	final SportSelectPopup owner;

	SportDismissListener(SportSelectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		this.owner.setBackgroundAlpha(1.0F);
		if (this.owner.callback != null) {
			this.owner.callback.onDismissed();
		}

	}
}
