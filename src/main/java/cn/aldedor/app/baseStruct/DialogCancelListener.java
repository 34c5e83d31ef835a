package cn.aldedor.app.baseStruct;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	final DialogUtils.AlertContent builder;
	final DialogUtils.DialogWaiter dialog;

	DialogCancelListener(DialogUtils.AlertContent b, DialogUtils.DialogWaiter d) {
		builder = b;
		dialog = d;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		builder.getCancelListener().onCancel(dialog);
		this.dialog.release();
	}
}
