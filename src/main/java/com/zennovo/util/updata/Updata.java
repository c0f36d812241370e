/*
 * Downloads an APK through the system DownloadManager and launches the package installer on it. A
 * caller constructs Updata, or calls init, which stores the APK name in a static field that
 * CompleteReceiver also reads, and then calls downLoad to enqueue the request. When the
 * download-complete broadcast arrives, CompleteReceiver resolves the file with getFilePath and
 * calls install. fileIsExists checks whether a file with a given name is already in the download
 * folder.
 */
package com.zennovo.util.updata;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.zennovo.db.LocalDataManage;

import java.io.File;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Updata {

    private String mUrl;
    private Context mContext;
    /**
     * Shared with CompleteReceiver. Each new instance overwrites it, so the most recently
     * constructed Updata decides which file name is used.
     */
    public static String APK_NAME = "";
    private static final String EXTERNAL_DIR = "/Download";

    public static Updata init(Context context, String APK_Name, String url) {
        return new Updata(context, APK_Name, url);
    }

    public Updata(Context context, String APK_Name, String url) {
        APK_NAME = APK_Name;
        this.mContext = context;
        this.mUrl = url;
    }

    /**
     * Returns true if the public Download directory exists or could be created. mkdirs returns
     * false on failure, and also when the path already exists as a plain file.
     */
    public boolean isFolderExist() {
        File dir = Environment.getExternalStoragePublicDirectory(EXTERNAL_DIR);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        } else {
            return dir.mkdirs();
        }
    }

    /**
     * Saves to the public Downloads directory under APK_NAME, over mobile or Wi-Fi, and returns as
     * soon as the request is queued. Completion is reported only through the broadcast that
     * CompleteReceiver handles.
     */
    public void downLoad() throws Exception {

        DownloadManager download = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downUri = Uri.parse(mUrl);
        DownloadManager.Request request = new DownloadManager.Request(downUri);
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(false);
        request.setShowRunningNotification(true);
        download.enqueue(request);
    }

    public static void install(Context context, String path) {
        File file = new File(path);
        Intent i = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required because the context may belong to a broadcast
        // receiver rather than an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(i);
        // cleared only once the installer is launched: a null path or a failed launch throws first
        LocalDataManage.clearHistoryData(context);
        LocalDataManage.clearMainData(context);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getFilePath(Context context, Intent intent) {
        DownloadManager.Query query = new DownloadManager.Query();
        // An intent without the extra gives id 0, which normally matches no download, so the
        // cursor is empty and null is returned.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        query.setFilterById(id);
        DownloadManager manager = ((DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE));
        Cursor cur = manager.query(query);
        String path = null;
        // COLUMN_LOCAL_FILENAME is closed to apps targeting N+; the local URI names the same file
        if (cur.moveToFirst()) {
            String uri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            path = uri == null ? null : Uri.parse(uri).getPath();
        }
        cur.close();
        return path;
    }

    /**
     * Looks for appName under external storage + /Download/. Any exception is treated as the file
     * being absent.
     */
    public static boolean fileIsExists(String appName) {
        try {
            String path = Environment.getExternalStorageDirectory().getPath()
                    + CompleteReceiver.EXTERNAL_DIR + appName;
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
