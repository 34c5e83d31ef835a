package cn.aldedor.ui.PLAListView.lib;

import android.database.DataSetObserver;

/**
 * Lays the list's rows out again whenever its adapter's data changes or is invalidated.
 */
class AdapterObserver extends DataSetObserver {
	final MultiColumnListView listView;

	AdapterObserver(MultiColumnListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		listView.populate();
	}

	@Override
	public void onInvalidated() {
		listView.populate();
	}
}
