/*
 * Wraps a MyPLA_ListView in the pull-to-refresh container. A pull may start at an edge only when
 * the view can scroll no further that way.
 */
package cn.aldedor.ui.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import cn.aldedor.ui.Listview.MyPLA_ListView;

public class PullToRefreshPLA_ListView extends PullToRefreshBase<MyPLA_ListView> {

	public PullToRefreshPLA_ListView(Context context) {
		super(context);
	}

	public PullToRefreshPLA_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyPLA_ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new MyPLA_ListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// Direction -1 asks about scrolling up, so true means the content rests at its top.
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return !getRefreshableView().canScrollVertically(1);
	}
}
