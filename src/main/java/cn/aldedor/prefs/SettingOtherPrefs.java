/*
 * Wraps a private SharedPreferences file holding an integer boot code, which defaults to 0, and
 * floats under a two-part key joined as pa + "#" + key, so putFloat("a", "b", v) stores under
 * "a#b". Each setter commits synchronously, and getInstance returns a new wrapper on every call.
 */
package cn.aldedor.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.aldedor.app.baseStruct.MyApplication;

public class SettingOtherPrefs {
    public final String className = "cn.aldedor.tools.common.SettingOther";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private SettingOtherPrefs(Context context) {
        prefs = context.getSharedPreferences("settingOther", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    public static SettingOtherPrefs getInstance()
    {
        return new SettingOtherPrefs(MyApplication.getInstance());
    }

    public int getBootCode() {
        return prefs.getInt("boot_code",0);
    }


    public void setBootCode(int code) {
        editor.putInt("boot_code", code);
        editor.commit();
    }

    public float getFloat(String pa,String key,float df){
        return prefs.getFloat(pa+"#"+key,df);
    }
    public void putFloat(String pa,String key,float v){
        editor.putFloat(pa+"#"+key,v);
        editor.commit();
    }


}
