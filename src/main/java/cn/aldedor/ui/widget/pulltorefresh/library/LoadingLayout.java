/*
 * Lays out a small spinner beside a column holding a state line and an optional sub-line, with
 * three labels fixed at construction for header or footer use. PullToRefreshBase drives it through
 * pullToRefresh, releaseToRefresh, refreshing and reset. Only refreshing shows the spinner, and
 * reset hides it again.
 */
package cn.aldedor.ui.widget.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header (or footer) shown while pulling: a spinner while refreshing, the state text and the
 * last-updated label.
 */
public class LoadingLayout extends LinearLayout {

	private final ProgressBar progress;
	private final TextView stateText;
	private final TextView subText;
	private final String pullLabel;
	private final String releaseLabel;
	private final String refreshingLabel;

	LoadingLayout(Context context, boolean header) {
		super(context);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		addView(progress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		// The left padding is in raw pixels, not scaled by density, and keeps the texts apart from
		// the spinner.
		texts.setPadding(16, 0, 0, 0);
		stateText = new TextView(context);
		subText = new TextView(context);
		subText.setVisibility(View.GONE);
		texts.addView(stateText);
		texts.addView(subText);
		addView(texts);
		pullLabel = header ? "下拉刷新" : "上拉加载更多";
		releaseLabel = header ? "松开刷新" : "松开加载";
		refreshingLabel = header ? "正在刷新..." : "正在加载...";
		// Starts with the spinner hidden and the pull label shown.
		reset();
	}

	public void setLastUpdatedLabel(CharSequence label) {
		subText.setText(label);
		// A null or empty label hides the sub-line, so it takes no space.
		subText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	void pullToRefresh() {
		stateText.setText(pullLabel);
	}

	void releaseToRefresh() {
		stateText.setText(releaseLabel);
	}

	void refreshing() {
		progress.setVisibility(View.VISIBLE);
		stateText.setText(refreshingLabel);
	}

	void reset() {
		progress.setVisibility(View.GONE);
		stateText.setText(pullLabel);
	}
}
