/*
 * Wraps the "userInfo" preferences file that holds the account fields as strings. Each getInstance
 * call builds a new wrapper, but all state lives in the file, so every instance sees the same
 * values. Absent keys read as "", and every write is committed synchronously. clear wipes the file
 * and also drops the session id kept in SessionManager's separate file.
 */
package cn.aldedor.support;

import android.content.Context;
import android.content.SharedPreferences;

import cn.aldedor.app.baseStruct.MyApplication;
import cn.aldedor.net.session.SessionManager;

/**
 * The signed-in account: the phone and the code sent to it, the uid and the current student.
 */
public class UserPrefs {
    private SharedPreferences prefs;

    private UserPrefs(Context context) {
        prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Cheap to call repeatedly, because the object only wraps the shared preferences file.
     */
    public static UserPrefs getInstance() {
        return new UserPrefs(MyApplication.getInstance());
    }

    private String get(String key) {
        // A key never set, or removed by clear, reads as "" rather than null.
        return prefs.getString(key, "");
    }

    private void set(String key, String value) {
        // commit writes to disk on the calling thread before returning, so a read right after sees
        // the value.
        prefs.edit().putString(key, value).commit();
    }

    public String getPhoneNumber() {
        return get("phone");
    }

    public void setPhoneNumber(String phone) {
        set("phone", phone);
    }

    /** The code the server sent for the phone. */
    public String getPassword() {
        return get("password");
    }

    public void setPassword(String password) {
        set("password", password);
    }

    public String getUid() {
        return get("uid");
    }

    public void setUid(String uid) {
        set("uid", uid);
    }

    public String getInfoComplete() {
        return get("info_complete");
    }

    public void setInfoComplete(String infoComplete) {
        set("info_complete", infoComplete);
    }

    public String getStudentId() {
        return get("student_id");
    }

    public void setStudentId(String studentId) {
        set("student_id", studentId);
    }

    public String getSex() {
        return get("sex");
    }

    public void setSex(String sex) {
        set("sex", sex);
    }

    public String getGrade() {
        return get("grade");
    }

    public void setGrade(String grade) {
        set("grade", grade);
    }

    /** Forgets the account and its session. */
    public void clear() {
        // Only empties this file; the session id lives in another file, hence the next line.
        prefs.edit().clear().commit();
        // Putting null removes the key, so getSessionId returns "" afterwards.
        SessionManager.getInstance().setSessionId(null);
    }
}
