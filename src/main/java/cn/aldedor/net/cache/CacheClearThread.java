/*
 * Runs CacheMaintenance.clearCache with the stored context once start is called.
 */
package cn.aldedor.net.cache;

import android.content.Context;

final class CacheClearThread extends Thread {
    final Context context;

    CacheClearThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CacheMaintenance.clearCache(context);
    }
}
