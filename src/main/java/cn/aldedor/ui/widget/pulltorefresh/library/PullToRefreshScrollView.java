/*
 * Wraps a MyScrollView, created with a null attribute set, in the pull-to-refresh container. A
 * pull may start at an edge only when the view cannot scroll further in that direction.
 */
package cn.aldedor.ui.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import cn.aldedor.ui.Listview.MyScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<MyScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new MyScrollView(context, null);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Direction 1 checks scrolling down, so true means the content rests at its bottom.
		return !getRefreshableView().canScrollVertically(1);
	}
}
