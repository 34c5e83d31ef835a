/*
 * Turns a click on one of the four growth tabs into an index by comparing the clicked view with
 * the stored tab views: height 0, weight 1, sport 2, score 3, and any other view 4. That index is
 * then passed to selectTab.
 */
package cn.aldedor.controlView.main;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final GrowthFragment fragment;
    final View heightTab;
    final View weightTab;
    final View sportTab;
    final View scoreTab;

    TabClickListener(GrowthFragment fragment, View height, View weight,
                     View sport, View score) {
        this.fragment = fragment;
        heightTab = height;
        weightTab = weight;
        sportTab = sport;
        scoreTab = score;
    }

    @Override
    public void onClick(View v) {
        int selected = v == heightTab ? 0
                : v == weightTab ? 1
                : v == sportTab ? 2
                : v == scoreTab ? 3 : 4;
        fragment.selectTab(selected);
    }
}
