package cn.aldedor.baselist;

import android.view.View;

import cn.aldedor.ui.Listview.ListViewHelper;

class ItemClickListener implements View.OnClickListener {
	final ImageAdapter adapter;

	ItemClickListener(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The position excludes header views, and the item id is always passed as 0. Clicks are
		// dropped when no callback is set.
		if (adapter.callback != null) {
			adapter.callback.onItemClick(adapter.listView, view,
					ListViewHelper.getPosition(view, adapter.getHeaderCount()), 0);
		}
	}
}
