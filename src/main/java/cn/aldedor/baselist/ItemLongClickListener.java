package cn.aldedor.baselist;

import android.view.View;

import cn.aldedor.ui.Listview.ListViewHelper;

class ItemLongClickListener implements View.OnLongClickListener {
	final ImageAdapter adapter;

	ItemLongClickListener(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View view) {
		// Returns false without a callback, so the long click is not consumed. Otherwise it
		// reports the position without headers and consumes it.
		if (adapter.callback == null) {
			return false;
		}

		adapter.callback.onItemLongClick(adapter.listView, view,
				ListViewHelper.getPosition(view, adapter.getHeaderCount()), 0);
		return true;
	}
}
