/*
 * Builds the three tab views, gives them one shared click listener, and reports each selection as
 * an index to the single listener the host sets. The index skips 2, so Me is index 3.
 */
package cn.aldedor.controlView.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.linpoo.lpty.R;

/**
 * The main screen's tab bar: Growth, Training and Me.
 */
public class TabsFragment extends BaseFragment {

	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}

	private OnTabSelectedListener listener;
	private View[] tabs;

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fm10_main_tabs, container, false);
		View growth = root.findViewById(R.id.fm10_main_tab_growth);
		View training = root.findViewById(R.id.fm10_main_tab_training);
		View me = root.findViewById(R.id.fm10_main_tab_me);
		// The array order sets which tab each position marks in selectTab.
		tabs = new View[] { growth, training, me };
		TabsClickListener clickListener = new TabsClickListener(this, growth, training, me);
		for (View tab : tabs) {
			tab.setOnClickListener(clickListener);
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Selects Growth once the activity exists; a listener set after this call misses this
		// first selection.
		selectTab(0);
	}

	/** Marks the tab of the index (0 Growth, 1 Training, 3 Me) and tells the listener. */
	void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			// Position 2 in the array stands for index 3, so selectTab(3) marks Me, while
			// selectTab(2) marks no tab at all.
			tabs[i].setSelected(index == (i == 2 ? 3 : i));
		}
		if (listener != null) {
			listener.onTabSelected(index);
		}
	}

	@Override
	public void doRelease() {
	}
}
