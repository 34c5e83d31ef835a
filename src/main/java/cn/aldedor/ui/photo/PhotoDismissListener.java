/*
 * When the popup closes, sets the activity window back to full opacity and notifies the callback
 * if show assigned one.
 */
package cn.aldedor.ui.photo;

import android.widget.PopupWindow;

class PhotoDismissListener implements PopupWindow.OnDismissListener {
	final PhotoPopup owner;

	PhotoDismissListener(PhotoPopup owner) {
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
