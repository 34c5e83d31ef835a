/*
 * Handles clicks on the delete dialog's confirm view. It reports confirmation to the callback
 * first and then dismisses the dialog it was constructed with.
 */
package cn.aldedor.ui.dialog;

import android.app.Dialog;
import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {
	final DeleteDialog owner;
	final DeleteDialog.ConfirmCallback callback;
	final Dialog dialog;

	DeleteConfirmClickListener(DeleteDialog owner, DeleteDialog.ConfirmCallback callback, Dialog dialog) {
		this.owner = owner;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.callback.onConfirm(true);
		this.dialog.dismiss();
	}
}
