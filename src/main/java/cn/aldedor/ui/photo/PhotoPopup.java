/*
 * Bottom-anchored popup offering photo selection or capture over a dimmed activity. The
 * constructor inflates the layout, sets the activity window alpha to 0.7, binds three views to one
 * PhotoClickListener, and installs a PhotoDismissListener that restores alpha 1.0. The dimming
 * therefore starts when the popup is constructed, not when it is shown. show positions the window
 * and stores the callback that both listeners read.
 */
package cn.aldedor.ui.photo;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.linpoo.lpty.R;
import cn.aldedor.app.baseActivity.MonitoredActivity;

public class PhotoPopup extends PopupWindow {

	public final String tag = "LoginOutPopWindows";
	private MonitoredActivity activity;

	/**
	 * Null until show. The click listener dereferences it for the select and take views, so those
	 * clicks need show to have run first.
	 */
	PhotoCallback callback;

	private View.OnClickListener listener = new PhotoClickListener(this);

	public PhotoPopup(MonitoredActivity activity) {
		super(activity.getLayoutInflater().inflate(R.layout.photo_popwindows,
				null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.activity = activity;

		setupWindow();
		bindClicks();
		setOnDismissListener(new PhotoDismissListener(this));
	}

	private void setupWindow() {
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundAlpha(0.7f);
		setOutsideTouchable(true);
	}

	public void show(View view, PhotoCallback callback) {
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		this.callback = callback;
	}

	/**
	 * 设置背景透明度
	 */
	public void setBackgroundAlpha(float bgAlpha) {

		// The alpha applies to the whole activity window, so 0.7 makes everything behind the popup
		// partly transparent; 1.0 is opaque.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);

	}

	private void bindClicks() {
		View content = getContentView();
		content.findViewById(R.id.fm_select_photo).setOnClickListener(listener);
		content.findViewById(R.id.fm_take_photo).setOnClickListener(listener);
		content.findViewById(R.id.fm10_pop_cancel).setOnClickListener(listener);
	}

	public interface PhotoCallback {
		public void onSelected(int choice);

		public void onDismissed();
	}

}
