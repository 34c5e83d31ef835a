package cn.aldedor.app.baseStruct;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

	final DialogUtils.DialogWaiter dialog;
	final DialogUtils.AlertContent builder;

	NegativeClickListener(DialogUtils.DialogWaiter d, DialogUtils.AlertContent b) {
		this.dialog = d;
		this.builder = b;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.release();
		if (builder.getNegativeAction() != null) {
			builder.getNegativeAction().run();
		}
	}
}
