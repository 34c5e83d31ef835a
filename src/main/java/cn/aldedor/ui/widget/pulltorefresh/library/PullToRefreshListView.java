/*
 * Wraps a MyListView, built without the XML attributes, in the pull-to-refresh container with the
 * list edge checks, and exposes the header loading layout as a plain View.
 */
package cn.aldedor.ui.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.aldedor.ui.Listview.MyListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<MyListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyListView createRefreshableView(Context context, AttributeSet attrs) {
		return new MyListView(context);
	}

	public View getHeaderLoadingView() {
		return headerLayout;
	}
}
