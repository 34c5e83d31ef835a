/*
 * Sends messages to Android's Log.d, gated by AppConfig.DEBUG, so callers need no flag check.
 */
package cn.aldedor.log;

import android.util.Log;

import cn.aldedor.config.AppConfig;

public class DebugLog {

    /** Logs only in debug builds. */
    public static void log(String tag, String msg) {
        if (AppConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
