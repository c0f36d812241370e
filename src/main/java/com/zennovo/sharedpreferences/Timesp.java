/*
 * Keeps one Time record per shop in the private file "time", serialized as JSON under "wtime"
 * followed by the shop id, for example "wtime42". writetime stores a record and gettime parses it
 * back. clearwhat removes one shop's record and clear removes them all. Writer and reader must
 * agree on JSON fields "1" to "5".
 */
package com.zennovo.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zennovo.model.Time;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间存储类
 */
public class Timesp {
    private static final String wtime = "wtime";
    private static final String time = "time";
    private static SharedPreferences preference = null;


    public static void instance(Context context) {
        if (preference == null) {
            preference = context.getSharedPreferences(time, Context.MODE_PRIVATE);
        }
    }

    /**
     * 清一条时间
     *
     * @param context
     * @param shopId
     */
    public static void clearwhat(Context context, long shopId) {
        instance(context);
        Editor ed = preference.edit();
        // Removing a key that is absent leaves the file unchanged.
        ed.remove(wtime + shopId);
        ed.commit();
    }

    /**
     * 清空数据
     * @param context
     */
    public static void clear(Context context) {
        instance(context);
        Editor ed = preference.edit();
        // Removes the records for every shop at once.
        ed.clear();
        ed.commit();
    }


    /**
     * 存放商家时间
     *
     * @param context
     * @param data
     * @param shopId
     */
    public static void writetime(Context context, Time data, long shopId) {
        instance(context);
        Editor ed = preference.edit();
        // Fields 1 to 5 hold Id, shopId, time, ischerk and date, and gettime reads them with the
        // same numbers and matching types.
        JSONObject js = new JSONObject();
        try {
            js.put("1", data.Id);
            js.put("2", data.shopId);
            js.put("3", data.time);
            js.put("4", data.ischerk);
            js.put("5", data.date);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key uses the shopId argument, not data.shopId, so gettime must be called with the
        // same argument. If a put fails, the partly filled object is still saved.
        ed.putString(wtime + shopId, js.toString());
        ed.commit();
    }

    /**
     * 得到商家营业时间
     *
     * @param context
     * @param shopId
     * @return Time
     */
    public static Time gettime(Context context, long shopId) {
        instance(context);
        Time data = null;
        if (preference.contains(wtime + shopId)) {
            String json = preference.getString(wtime + shopId, "");
            try {
                // A stored empty string returns null, the same as an absent key.
                if (!json.equals("")) {
                    // The Time is created before parsing, so a JSONException returns an object
                    // holding only the fields read so far.
                    data = new Time();
                    JSONObject js = new JSONObject(json);
                    data.Id = js.getLong("1");
                    data.shopId = js.getLong("2");
                    data.time = js.getString("3");
                    data.ischerk = js.getBoolean("4");
                    data.date = js.getString("5");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


}
