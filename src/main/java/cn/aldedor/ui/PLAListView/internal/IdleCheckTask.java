package cn.aldedor.ui.PLAListView.internal;

/**
 * Returns the list's scroll state to idle once a fling has rested.
 */
class IdleCheckTask implements Runnable {
    final PLA_AbsListView listView;
    IdleCheckTask(PLA_AbsListView listView) {
        this.listView = listView;
    }
    /** {@inheritDoc} */
    @Override
    public void run() {
        listView.setScrollState(0);
    }
}
