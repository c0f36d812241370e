/*
 * Reacts to the download-complete broadcast by finding the downloaded APK and handing it to
 * Updata.install. It takes the file name from the static Updata.APK_NAME, so an Updata must have
 * been constructed in the same process first; otherwise the name is empty.
 */
package com.zennovo.util.updata;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

public class CompleteReceiver extends BroadcastReceiver {

    private String path;

    public static final String EXTERNAL_DIR = "/Download/";

    public String APK_NAME;

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        APK_NAME = Updata.APK_NAME;
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Above API 15 the path comes from the DownloadManager record. On older releases it is
            // rebuilt as external storage + /Download/ + APK_NAME, the same place downLoad saves
            // to.
            if (Integer.valueOf(android.os.Build.VERSION.SDK) > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                path = Updata.getFilePath(context, intent);
            } else {
                path = Environment.getExternalStorageDirectory().getPath()
                        + EXTERNAL_DIR + APK_NAME;
            }
            // Install failures are swallowed, including the exception from a null path when the
            // download id has no matching row.
            try {
                Updata.install(context, path);
            } catch (Exception e) {

            }
        }

    }

}
