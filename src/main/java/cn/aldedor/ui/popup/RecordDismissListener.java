/*
 * Only forwards the dismissal to a callback that has been set; this popup never changes the
 * activity window's alpha.
 */
package cn.aldedor.ui.popup;

import android.widget.PopupWindow;

class RecordDismissListener implements PopupWindow.OnDismissListener {
	final RecordPopup owner;

	RecordDismissListener(RecordPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (this.owner.callback != null) {
			this.owner.callback.onDismissed();
		}

	}
}
