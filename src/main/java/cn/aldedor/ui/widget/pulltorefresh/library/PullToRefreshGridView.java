/*
 * Wraps a MyGridView, built without the XML attributes, in the pull-to-refresh container, and
 * takes its edge checks from the list-like base.
 */
package cn.aldedor.ui.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import cn.aldedor.ui.Listview.MyGridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<MyGridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyGridView createRefreshableView(Context context, AttributeSet attrs) {
		return new MyGridView(context);
	}
}
