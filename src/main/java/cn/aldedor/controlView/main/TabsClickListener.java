package cn.aldedor.controlView.main;

import android.view.View;

/**
 * Maps one of three tab views to an index for TabsFragment.
 */
class TabsClickListener implements View.OnClickListener {

    final TabsFragment fragment;
    final View heightTab;
    final View weightTab;
    final View sportTab;

    TabsClickListener(TabsFragment f, View height, View weight,
                      View sport) {
        fragment = f;
        heightTab = height;
        weightTab = weight;
        sportTab = sport;
    }

    @Override
    public void onClick(View v) {
        // Index 2 is never produced. Views map to 0, 1 and 3, and any other view gives 4.
        int selected = v == heightTab ? 0
                : v == weightTab ? 1
                : v == sportTab ? 3 : 4;
        fragment.selectTab(selected);
    }
}
