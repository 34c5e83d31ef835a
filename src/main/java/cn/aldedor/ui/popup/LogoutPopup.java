/*
 * Bottom-anchored logout confirmation popup over a dimmed activity. The constructor inflates the
 * layout, sets the activity window alpha to 0.7, binds the logout and cancel views to one
 * LogoutClickListener, and installs a LogoutDismissListener. That dismiss listener restores alpha
 * 1.0 and forwards the dismissal. show positions the window and stores the callback that both
 * listeners read.
 */
package cn.aldedor.ui.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.aldedor.app.baseActivity.MonitoredActivity;
import cn.linpoo.lpty.R;

public class LogoutPopup extends PopupWindow {

	public final String tag = "LoginOutPopWindows";
	private MonitoredActivity activity;
	/**
	 * Null until show; a click on the logout view needs show to have set it.
	 */
	LogoutCallback callback;

	private View.OnClickListener listener = new LogoutClickListener(this);

	public LogoutPopup(MonitoredActivity activity) {
		super(activity.getLayoutInflater().inflate(
				R.layout.fm10_logout_popwindows, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.activity = activity;

		setupWindow();
		bindClicks();
		setOnDismissListener(new LogoutDismissListener(this));
	}

	private void setupWindow() {
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundAlpha(0.7f);
		setOutsideTouchable(true);
	}

	public void show(View view, LogoutCallback callback) {
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		this.callback = callback;
	}

	/**
	 * 设置背景透明度
	 */
	public void setBackgroundAlpha(float bgAlpha) {

		// The alpha applies to the activity's own window, so it fades all of its content; 1.0 is
		// opaque.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);

	}

	private void bindClicks() {
		View content = getContentView();
		content.findViewById(R.id.fm10_pop_login_out).setOnClickListener(
				listener);
		content.findViewById(R.id.fm10_pop_cancel).setOnClickListener(listener);
	}

	public interface LogoutCallback {
		public void onSelected(int choice);

		public void onDismissed();
	}

}
