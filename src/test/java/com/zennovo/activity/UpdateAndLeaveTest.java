/*
 * Robolectric tests for MainActivity's start-up version check and its back key, run against the
 * TestServer backend. addVersion puts a newer version in the store before MainActivity is built,
 * so the update dialog appears once the check request answers, and awaitDialog waits for it.
 * Robolectric's DownloadManager only records requests, so the test fetches the file itself, marks
 * the request done and sends ACTION_DOWNLOAD_COMPLETE; the app answers with an install intent.
 * Const.bStartup is set before leaving so the tests can see the app clear it.
 */
package com.zennovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elnoro.R;
import com.elnoro.backend.Backend;
import com.j256.ormlite.dao.Dao;
import com.zennovo.TestServer;
import com.zennovo.db.mgr.DBManager;
import com.zennovo.db.po.SearchHistoryPo;
import com.zennovo.util.Const;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's update check on start (optional and forced dialog, download, install) and leaving with back twice. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndLeaveTest {

    /**
     * Gives both the store for adding versions and updateUrl for the APK's address.
     */
    private Backend backend;
    private Application app;

    @Before
    public void start() {
        backend = TestServer.up();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void optionalUpdateCleansDownloadsAndInstallsWhenComplete() throws Exception {
        // With last argument 1 the dialog is the optional one; the forced test passes 2.
        backend.store().addVersion(2, "2.0", 1);
        File cached = new File(app.getCacheDir(), "old.tmp");
        // createNewFile returning true proves the file was not left over, so its removal below
        // comes from the update.
        assertTrue(cached.createNewFile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = awaitDialog();
        assertEquals(main.getString(R.string.msg_do_updata), ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();

        // Accepting the update cleared the cache directory and finished main.
        assertFalse(cached.exists());
        assertTrue(main.isFinishing());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        long id = 0; // the first id Robolectric's DownloadManager gives
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowDm.getRequest(id));
        // The request asks for updateUrl plus elnoro-<version>.apk.
        assertEquals(Uri.parse(backend.updateUrl() + "elnoro-2.0.apk"), request.getUri());

        // Robolectric's DownloadManager keeps the request; the test does the transfer and reports it done.
        File apk = new File(request.getDestination().getPath());
        // Fetches the APK from the backend into the destination the app chose.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Non-empty, so the install intent points at a real file.
        assertTrue(apk.length() > 0);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // setPackage keeps the broadcast to this app's receivers; the extra carries the app's
        // request id, 0.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the receiver queued on the main looper.
        ShadowLooper.idleMainLooper();

        // The install is started from the application context, so it is read off the application's
        // shadow.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void forcedUpdateClosesAppOnCancelAndInstallsDownloadedApk() throws Exception {
        backend.store().addVersion(3, "3.0", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = awaitDialog();
        assertEquals(main.getString(R.string.msg_do_definite_updata), ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // Not cancelable, so only its buttons can close the forced dialog.
        assertFalse(shadowOf(dialog).isCancelable());
        Const.bStartup = true;
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.isFinishing());
        // Cancelling a forced update finishes main and clears bStartup.
        assertFalse(Const.bStartup);

        // the APK is there already: OK installs it without a download
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/elnoro-3.0.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        // Reset so awaitDialog finds the new activity's dialog, not the first one.
        ShadowDialog.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitDialog().findViewById(R.id.btn_ok).performClick();

        // No download was queued; the existing file is installed directly.
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertTrue(main.isFinishing());
    }

    @Test
    public void removedDownloadInstallsNothingAndKeepsLocalData() throws Exception {
        // A search history row written before the broadcast must survive it.
        Dao<SearchHistoryPo, Integer> history = DBManager.getInstance().getDao(SearchHistoryPo.class);
        SearchHistoryPo row = new SearchHistoryPo();
        row.historyName = "手机壳";
        history.create(row);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Queued directly, not by the app; the receiver still gets this id.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(backend.updateUrl() + "elnoro-2.0.apk")));

        // the member removes the running download; the system reports it complete, with no file
        dm.remove(id);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();

        // A removed download starts no install, and the history table still holds its one row.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, history.countOf());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Const.bStartup = true;
        // The first back press only toasts and keeps main open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.msg_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A second press straight after finishes main and clears bStartup.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertFalse(Const.bStartup);
    }

    private static Dialog awaitDialog() throws Exception {
        // Matches any latest dialog with an OK button; isShowing is not checked.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalUpdateCancelledKeepsTheAppOpen() throws Exception {
        backend.store().addVersion(2, "2.0", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = awaitDialog();
        // Cancelling the optional dialog dismisses it and leaves main running.
        dialog.findViewById(R.id.btn_cancel).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
