/*
 * Builds the x-www-form-urlencoded body for a request from the caller's name and value arrays.
 * encode copies the pairs into lists, and buildDigest appends "sid" (read fresh from
 * SessionManager on each call) and "version". It then hashes every pair with MD5 into lowercase
 * hex, and encode appends that as "digest" before URL-encoding all pairs. Because of this order,
 * the digest covers sid and version but not itself.
 */
package cn.aldedor.net.params;

import android.content.pm.PackageInfo;

import cn.aldedor.app.baseStruct.MyApplication;
import cn.aldedor.config.AppConfig;
import cn.aldedor.net.session.SessionManager;
import cn.aldedor.support.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Builds request bodies. Every request carries the common fields: the session id the server
 * handed out ("sid"), the app version ("version") and a digest of all fields ("digest").
 */
public class ParamEncoder {
    /**
     * Created lazily under the class lock by getInstance; it holds no fields, so it only gives the
     * static methods access to the instance getters.
     */
    private static ParamEncoder instance;

    public static synchronized ParamEncoder getInstance() {
        if (instance == null) {
            instance = new ParamEncoder();
        }
        return instance;
    }

    public static UserPrefs getAccount() {
        return UserPrefs.getInstance();
    }

    public String getToken() {
        return SessionManager.getInstance().getSessionId();
    }

    /**
     * Any failure of the package lookup yields null, and both version getters fall back instead of
     * throwing.
     */
    private PackageInfo packageInfo() {
        MyApplication app = MyApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? AppConfig.VERSION_NAME : info.versionName;
    }

    public String getVersionCode() {
        PackageInfo info = packageInfo();
        // Reports "0" when the package info could not be read.
        return String.valueOf(info == null ? 0 : info.versionCode);
    }

    /**
     * Appends the common fields to both lists and returns the digest of every field in them.
     */
    public static String buildDigest(ArrayList<String> names, ArrayList<String> values) {
        // Mutates the caller's lists, so calling it twice on the same lists would append sid and
        // version twice.
        names.add("sid");
        values.add(getInstance().getToken());
        names.add("version");
        values.add(getInstance().getVersion());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            // Each pair ends with '&', the last included, and the values are hashed raw, before
            // URL encoding: names {"a"}, values {"1"}, sid "s", version "v" hash the text
            // "a=1&sid=s&version=v&".
            text.append(names.get(i)).append('=').append(values.get(i)).append('&');
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // The mask makes the byte non-negative and %02x pads it to two digits, so the
                // 16-byte hash becomes 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // On failure the digest field is sent as an empty string.
            return "";
        }
    }

    /**
     * The x-www-form-urlencoded body of the given fields (either array may be null) and the
     * common fields.
     */
    public static String encode(String[] names, String[] values) {
        ArrayList<String> allNames = new ArrayList<String>();
        ArrayList<String> allValues = new ArrayList<String>();
        // When values is non-null it must be at least as long as names; extra values are ignored,
        // and a null value is sent as "".
        for (int i = 0; names != null && i < names.length; i++) {
            allNames.add(names[i]);
            allValues.add(values == null || values[i] == null ? "" : values[i]);
        }
        String digest = buildDigest(allNames, allValues);
        allNames.add("digest");
        allValues.add(digest);
        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < allNames.size(); i++) {
                if (i > 0) {
                    body.append('&');
                }
                // URLEncoder turns spaces into '+', and the digest is the same hex text before and
                // after encoding.
                body.append(URLEncoder.encode(allNames.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(allValues.get(i), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return body.toString();
    }
}
