/*
 * Stores update-check data in the private file "VersionUp": a download URL under "URL", a long
 * timestamp under "VersionTime" and a Version record as JSON under "Version". Each writer
 * overwrites one key, and the matching getter reads it back with a default of "", 0 or null.
 * writeVs and getVs share JSON fields "1" to "4" for packageName, versionCode, versionName and
 * path.
 */
package com.zennovo.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zennovo.model.Version;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查更新
 *
 */
public class VersionUpSp {

    private static final String VersionUp = "VersionUp";
    private static final String VersionTime = "VersionTime";
    private static final String VersionURL = "URL";
    /**
     * This key constant has the same name as the Version model class. In expressions such as
     * contains(Version) the name means this field, while in new Version() it means the class.
     */
    private static final String Version = "Version";

    private static SharedPreferences preference = null;


    /**
     * The first Context passed in fixes the cached preferences object.
     */
    public static void instance(Context context) {
        if (preference == null) {
            preference = context.getSharedPreferences(VersionUp, Context.MODE_PRIVATE);
        }
    }


    /**
     * 存放apk更新地址
     *
     * @param context
     * @param url
     */
    public static void writeURL(Context context, String url) {
        instance(context);
        Editor ed = preference.edit();
        ed.putString(VersionURL, url);
        ed.commit();
    }

    /**
     * 返回apk更新地址
     *
     * @param context
     * @return
     */
    public static String getURL(Context context) {
        instance(context);
        String url = "";
        if (preference.contains(VersionURL)) {
            // An absent URL gives "".
            url = preference.getString(VersionURL, "");
        }
        return url;
    }

    /**
     * 存放时间
     *
     * @param context
     * @param time
     */
    public static void writeTime(Context context, long time) {
        instance(context);
        Editor ed = preference.edit();
        ed.putLong(VersionTime, time);
        ed.commit();
    }

    /**
     * 得到时间
     *
     * @param context
     * @return 时间
     */
    public static long getTime(Context context) {
        instance(context);
        // Returns 0 when no time has been written.
        long time = 0;
        if (preference.contains(VersionTime)) {
            time = preference.getLong(VersionTime, 0);
        }
        return time;
    }

    /**
     * 存放类
     *
     * @param context
     * @param vs
     */
    public static void writeVs(Context context, Version vs) {
        instance(context);
        Editor ed = preference.edit();
        // The field numbers must match getVs, which reads "2" with getInt and the rest with
        // getString.
        JSONObject js = new JSONObject();
        try {
            js.put("1", vs.packageName);
            js.put("2", vs.versionCode);
            js.put("3", vs.versionName);
            js.put("4", vs.path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, the partly filled JSON is still written.
        ed.putString(Version, js.toString());
        ed.commit();

    }

    /**
     * 得到类
     *
     * @param context
     * @return Version
     */
    public static Version getVs(Context context) {
        instance(context);
        // An absent key gives null.
        Version vs = null;
        if (preference.contains(Version)) {
            String json = preference.getString(Version, "");
            // The Version is created before parsing, so a stored string that fails to parse yields
            // a Version with only the fields read before the error, not null.
            vs = new Version();
            try {
                JSONObject js = new JSONObject(json);
                vs.packageName = js.getString("1");
                vs.versionCode = js.getInt("2");
                vs.versionName = js.getString("3");
                vs.path = js.getString("4");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return vs;
    }

}
