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
		// Returns false without a fragment, so the long click is not consumed. Otherwise it
		// reports the position without headers and consumes it.
		if (adapter.fragment == null) {
			return false;
		}

		adapter.fragment.onItemLongClick(adapter.listView2, view,
				ListViewHelper.getPosition(view, adapter.getHeaderCount()), 0);
		return true;
	}
}
