/*
 * Small dropdown offering height or weight, sized to its content and shown below an anchor view.
 * Clicks go through RecordClickListener and dismissal through RecordDismissListener, and both read
 * the callback that show stores. The activity is not dimmed and no animation style is set.
 */
package cn.aldedor.ui.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.aldedor.app.baseActivity.MonitoredActivity;
import cn.linpoo.lpty.R;

public class RecordPopup extends PopupWindow {

	public final String tag = "LoginOutPopWindows";
	private MonitoredActivity activity;

	/**
	 * Null until show; both item clicks dereference it.
	 */
	RecordCallback callback;

	private View.OnClickListener listener = new RecordClickListener(this);

	public RecordPopup(MonitoredActivity activity) {
		super(activity.getLayoutInflater().inflate(R.layout.fm10_record_popwindows,
				null), LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.activity = activity;

		setupWindow();
		bindClicks();
		setOnDismissListener(new RecordDismissListener(this));
	}

	private void setupWindow() {
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
	}

	public void show(View view, RecordCallback callback) {
		// Placed directly below the anchor, aligned to its left edge, with no offset.
		showAsDropDown(view, 0, 0);
		this.callback = callback;
	}

	private void bindClicks() {
		View content = getContentView();
		content.findViewById(R.id.fm10_record_height).setOnClickListener(listener);
		content.findViewById(R.id.fm10_record_weight).setOnClickListener(listener);
	}

	public interface RecordCallback {
		public void onSelected(int choice);

		public void onDismissed();
	}

}
