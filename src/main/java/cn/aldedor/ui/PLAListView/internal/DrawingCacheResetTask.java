/*
 * Runnable that, if the list's caching has started, clears that flag and stops drawing children
 * from cache, releasing the child caches unless the persistent scrolling cache is kept, and
 * invalidating unless the list always draws with cache.
 */
package cn.aldedor.ui.PLAListView.internal;

import android.view.ViewGroup;

class DrawingCacheResetTask implements Runnable {
    final PLA_AbsListView listView;
    DrawingCacheResetTask(PLA_AbsListView listView) {
        this.listView = listView;
    }
    /** {@inheritDoc} */
    @Override
    public void run() {
        if (listView.cachingStarted) {
            listView.cachingStarted = false;
            listView.setChildrenDrawnWithCacheEnabled(false);
            if((listView.getPersistentDrawingCache() & ViewGroup.PERSISTENT_SCROLLING_CACHE) == 0) {
                listView.setChildrenDrawingCacheEnabled(false);
            }
            if (!listView.isAlwaysDrawnWithCacheEnabled()) {
                listView.invalidate();
            }
        }
    }
}
