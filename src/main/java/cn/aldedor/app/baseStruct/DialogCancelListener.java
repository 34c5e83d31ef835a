/*
 * Cancel listener that first forwards the cancel to the content's own cancel listener and then
 * releases the waiter.
 */
package cn.aldedor.app.baseStruct;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	final DialogUtils.AlertContent content;
	final DialogUtils.DialogWaiter waiter;

	DialogCancelListener(DialogUtils.AlertContent content, DialogUtils.DialogWaiter waiter) {
		this.content = content;
		this.waiter = waiter;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The content must supply a non-null cancel listener. The waiter is released only after
		// that listener returns.
		content.getCancelListener().onCancel(dialog);
		this.waiter.release();
	}
}
