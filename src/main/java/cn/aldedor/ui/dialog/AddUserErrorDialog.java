/*
 * Shows a styled Dialog built from an inflated error layout, and puts a non-empty message in place
 * of the layout's own text. Both buttons share one AddUserErrorClickListener, which reads this
 * object's activity and dialog fields. Each show call builds a fresh Dialog and stores it in
 * dialog, so the listener dismisses the one shown most recently.
 */
package cn.aldedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.linpoo.lpty.R;

public class AddUserErrorDialog {

	private String message;

	private String tip;

	/**
	 * Package-visible so the click listener can hand it to CommActivity.startContactUs.
	 */
	MyFragmentActivity activity;

	/**
	 * Assigned only in show and null before then; the click listener dismisses whatever it holds.
	 */
	Dialog dialog;

	private View.OnClickListener clickListener = new AddUserErrorClickListener(
			this);

	public AddUserErrorDialog(MyFragmentActivity activity, String message,
			String tip) {
		this.activity = activity;
		this.message = message;
		this.tip = tip;
	}

	public void show() {
		dialog = new Dialog(activity, R.style.AlertDialogStyle);
		View view = createView(activity);
		TextView textView = (TextView) view
				.findViewById(R.id.fm10_add_user_error_dialog_info);
		view.findViewById(R.id.fm10_wode_add_user_error_contect)
				.setOnClickListener(clickListener);
		view.findViewById(R.id.fm10_wode_add_user_error_replace)
				.setOnClickListener(clickListener);

		// A null or empty message leaves whatever text the layout defines.
		if (!TextUtils.isEmpty(message)) {
			textView.setText(message);
		}

		dialog.setContentView(view);
		dialog.show();
	}

	private View createView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fm10_add_user_error_dialog,
				null);
		return layout;
	}

}
