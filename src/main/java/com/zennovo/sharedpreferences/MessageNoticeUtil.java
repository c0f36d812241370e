/*
 * Stores whether push messages should be received, as a boolean under "receive_status" in the
 * private file "notice_info", and applies that flag to the message manager. startMQTTService
 * restarts MessageMgr with the user value and session read from LoginUtil, then sets message
 * shielding to the opposite of the stored flag. LoginUtil.logout writes the flag as false.
 */
package com.zennovo.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalrarex.server.mgr.MessageMgr;

public class MessageNoticeUtil {
    private static final String NOTICE_INFO = "notice_info";
    public static final String STATUS = "receive_status";
    private static SharedPreferences preference = null;

    /**
     * The first Context passed in fixes the cached preferences object for the process.
     */
    public static void instance(Context context) {
        if (preference == null) {
            preference = context.getSharedPreferences(NOTICE_INFO, Context.MODE_PRIVATE);
        }
    }

    public static boolean isReceive(Context context) {

        return getReceiveStatus(context);
    }

    public static void writeReceiveStatus(Context context, boolean isReceive) {
        instance(context);
        Editor ed = preference.edit();

        ed.putBoolean(STATUS, isReceive);

        ed.commit();
    }

    public static boolean getReceiveStatus(Context context) {
        instance(context);
        // A status that was never written counts as receiving.
        boolean isReceive = true;
        if (preference.contains(STATUS)) {
            isReceive = preference.getBoolean(STATUS, true);
        }
        return isReceive;
    }


    /**
     * 启动mqtt service
     *
     * @param context
     */
    public static void startMQTTService(Context context) {

        // Both values come from "login_info"; getUserGuid returns what is stored under the
        // username key.
        MessageMgr.getInstance().restart(context, LoginUtil.getUserGuid(context), LoginUtil.getSession(context));

        // A true receive flag leaves messages unshielded, and false shields them.
        if (MessageNoticeUtil.isReceive(context)) {
            MessageMgr.getInstance().setShieldMessage(false);
        } else {
            MessageMgr.getInstance().setShieldMessage(true);
        }
    }
}
