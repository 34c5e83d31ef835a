/*
 * Passes a TabsFragment tab selection to the activity, which shows the tab at that index.
 */
package cn.aldedor.controlView.main;

class MainTabListener implements TabsFragment.OnTabSelectedListener {

    final MainlActivity activity;

    MainTabListener(MainlActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.showTab(index);
    }
}
