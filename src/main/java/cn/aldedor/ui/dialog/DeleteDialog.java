/*
 * Shows a confirmation dialog with caller-supplied text. Clicking its confirm view reports true to
 * a ConfirmCallback and closes the dialog. Each show call creates its own Dialog and its own
 * DeleteConfirmClickListener bound to that Dialog and callback. The window width is set to three
 * quarters of the display width before the dialog is shown.
 */
package cn.aldedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.linpoo.lpty.R;

public class DeleteDialog {

	private MyFragmentActivity activity;

	private String text;

	public DeleteDialog(MyFragmentActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public void show(
			final ConfirmCallback confirmCallback) {

		final Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);

		View view = createView(activity);
		View confirmView = view.findViewById(R.id.fm10_delete_dialog_view);

		View.OnClickListener pressListener = new DeleteConfirmClickListener(
				this, confirmCallback, dialog);

		confirmView.setOnClickListener(pressListener);
		dialog.setContentView(view);

		TextView textView = (TextView) view
				.findViewById(R.id.fm10_delete_dialog_text);
		textView.setText(text);

		Window window = dialog.getWindow();

		Display d = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Example: a display 1080 pixels wide gives 810; the int cast drops any fraction.
		lp.width = (int) (d.getWidth() * 0.75);
		window.setAttributes(lp);
		dialog.show();
	}

	private View createView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fm10_delete_dialog, null);
		return layout;
	}

	/**
	 * Only confirmation is reported: DeleteConfirmClickListener passes true and no other path
	 * calls onConfirm.
	 */
	public interface ConfirmCallback {

		public void onConfirm(boolean isConfirm);
	}

}
