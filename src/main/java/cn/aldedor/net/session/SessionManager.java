package cn.aldedor.net.session;

import android.content.Context;
import android.content.SharedPreferences;

import cn.aldedor.app.baseStruct.MyApplication;

/**
 * Keeps the session id the server sends in every answer's header; ParamEncoder sends it back.
 */
public class SessionManager {
    private SharedPreferences prefs;

    private SessionManager(Context context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static SessionManager getInstance() {
        return new SessionManager(MyApplication.getInstance());
    }

    public String getSessionId() {
        return prefs.getString("sid", "");
    }

    public void setSessionId(String sid) {
        prefs.edit().putString("sid", sid).commit();
    }
}
