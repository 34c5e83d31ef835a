/*
 * Runnable that clears the pressed state of an item view and of the list, posts the pending action
 * to the list's message queue unless dataChanged is set, then sets touchMode to -1.
 */
package cn.aldedor.ui.PLAListView.internal;

import android.view.View;

class PressedStateResetTask implements Runnable {
    final PLA_AbsListView listView;
    final View targetView;
    final PLA_AbsListView.PendingAction pendingAction;
    PressedStateResetTask(PLA_AbsListView listView, View targetView, PLA_AbsListView.PendingAction pendingAction) {
        this.listView = listView;
        this.targetView = targetView;
        this.pendingAction = pendingAction;
    }
    /** {@inheritDoc} */
    @Override
    public void run() {
        targetView.setPressed(false);
        listView.setPressed(false);
        if (!listView.dataChanged) {
            listView.post(pendingAction);
        }
        listView.touchMode = -1;
    }
}
