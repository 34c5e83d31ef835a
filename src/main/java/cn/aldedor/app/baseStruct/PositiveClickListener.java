/*
 * Click listener for a dialog's positive button. It releases the waiter and then runs the
 * content's positive action, if one is set.
 */
package cn.aldedor.app.baseStruct;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

	final DialogUtils.DialogWaiter waiter;
	final DialogUtils.AlertContent content;

	PositiveClickListener(DialogUtils.DialogWaiter waiter, DialogUtils.AlertContent content) {
		this.waiter = waiter;
		this.content = content;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The waiter is released first, so the release still happens even if the optional action
		// throws.
		this.waiter.release();
		if (content.getPositiveAction() != null) {
			content.getPositiveAction().run();
		}
	}
}
