/*
 * Maps clicks on the bottom tabs to indices for TabsFragment.selectTab by comparing view
 * references: growth 0, training 1, me 3 and any other view 4. No view maps to 2.
 */
package cn.aldedor.controlView.main;

import android.view.View;

class TabsClickListener implements View.OnClickListener {

    final TabsFragment fragment;
    final View growthTab;
    final View trainingTab;
    final View meTab;

    TabsClickListener(TabsFragment fragment, View growth, View training,
                      View me) {
        this.fragment = fragment;
        growthTab = growth;
        trainingTab = training;
        meTab = me;
    }

    @Override
    public void onClick(View v) {
        int selected = v == growthTab ? 0
                : v == trainingTab ? 1
                : v == meTab ? 3 : 4;
        fragment.selectTab(selected);
    }
}
