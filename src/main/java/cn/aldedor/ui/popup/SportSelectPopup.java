/*
 * Full-screen popup that lists stored exercises in a grid. The constructor dims the activity
 * window to alpha 0.3 and wires the cancel view. It fills the grid from ResItemStore: an
 * "&"-separated id list whose entries each name a stored string, which is parsed through DataMap
 * into an ExerciseInfo. Grid clicks go to an ItemSelectListener built with the same list.
 * SportDismissListener restores full opacity and forwards dismissal to the callback stored by
 * show. SportItemHolder inflates each grid cell and fills in its name.
 */
package cn.aldedor.ui.popup;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aldedor.app.baseActivity.MonitoredActivity;
import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.ImageAdapter;
import cn.aldedor.moudleData.home.ExerciseInfo;
import cn.aldedor.value.DataMap;
import cn.aldedor.prefs.ResItemStore;
import cn.aldedor.ui.Listview.MyGridView;
import cn.linpoo.lpty.R;

import java.util.ArrayList;

public class SportSelectPopup extends PopupWindow {

	public final String tag = "LoginOutPopWindows";
	private MonitoredActivity activity;

	SportSelectCallback callback;

	private View.OnClickListener listener = new CancelClickListener(this);

	public SportSelectPopup(MonitoredActivity activity) {
		super(activity.getLayoutInflater().inflate(
				R.layout.fm10_sport_select_popwindows, null), activity
				.getScreenWidth(), activity.getScreenHeight());
		this.activity = activity;

		setupWindow();
		bindViews();
		setOnDismissListener(new SportDismissListener(this));
	}

	private void setupWindow() {
		setWidth(activity.getScreenWidth());
		setHeight(activity.getScreenHeight());
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.PopupzoomAnimation);
		setBackgroundAlpha(0.3f);
		setOutsideTouchable(true);
	}

	public void show(View view, SportSelectCallback callback) {
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		this.callback = callback;
	}

	/**
	 * 设置背景透明度
	 */
	public void setBackgroundAlpha(float bgAlpha) {

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);

	}

	private void bindViews() {

		View content = getContentView();

		MyGridView myGridView = (MyGridView) content
				.findViewById(R.id.fm10_sport_select_gridview);

		View cancel = content.findViewById(R.id.fm10_sport_select_cannel);
		cancel.setOnClickListener(listener);

		myGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ArrayList<ExerciseInfo> data = new ArrayList<ExerciseInfo>();
		final String sportIds = ResItemStore.getInstance().getItemIds();
		// A null or empty id list skips this whole block and leaves the grid without an adapter.
		if (!TextUtils.isEmpty(sportIds)) {
			String[] ids = sportIds.split("&");
			if (ids != null && ids.length > 0) {
				for (int i = 0; i < ids.length; i++) {
					// Example: "a&b" gives two lookups, for a and for b; an id whose
					// ExerciseInfo.parse result is null is left out.
					ExerciseInfo info = ExerciseInfo
							.parse(DataMap.parse(ResItemStore.getInstance()
									.getString(ids[i])));
					if (info != null) {
						data.add(info);
					}
				}
			}
			// The listener and the adapter receive the same list, so both see the items in the
			// same order.
			ImageAdapter adapter = new ImageAdapter(myGridView, new ItemSelectListener(this, data));
			adapter.replaceItems(data);
			myGridView.setAdapter(adapter);
		}
	}

	/**
	 * Grid cell holder: createView inflates the cell and looks up its views, and bindItem depends
	 * on that lookup having run first to set the name.
	 */
	class SportItemHolder extends BaseListItemHolder<ExerciseInfo> {

		private ImageView icon;
		private TextView  nameView;

		private void bindItemViews(View convertView) {
			icon = (ImageView) convertView
					.findViewById(R.id.fm10_grid_show_iv);
			nameView = (TextView) convertView
					.findViewById(R.id.fm10_grid_show_name);
			addImageView(icon);
		}

		@Override
		public void bindItem(ExerciseInfo object, int position, View convertView) {
			nameView.setText(object.name);
		}

		@Override
		public View createView(ViewGroup parent, int position) {
			// attachToRoot is false, so the grid's layout params apply while adding the view to
			// the parent is left to the grid rather than the inflater.
			View convertView = activity.getLayoutInflater().inflate(
					R.layout.fm10_sport_select_item, parent, false);
			bindItemViews(convertView);
			return convertView;
		}
	}

	public interface SportSelectCallback {
		public void onSelected(ExerciseInfo exercise);

		public void onDismissed();
	}

}
