/*
 * Drives the in-app update flow. checkUpdate records the check time in preferences and runs a
 * VersionCheckTask on a new thread, with a Handler bound to the calling thread. That task calls
 * checkNewVersion, which fetches the versions from the REST endpoint, stores and broadcasts a
 * positive latest version, and returns them. The dialogs' button listeners then call
 * startDownload. It enqueues the APK in DownloadManager and registers two receivers for
 * completion: one installs the file and the other closes the progress dialog.
 */
package com.qq.tpai.support;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.qq.jce.wup.UniPacket;
import com.qq.tpai.R;
import com.qq.tpai.async.RestClient;
import com.qq.tpai.exception.RestException;
import com.qq.tpai.exception.TicketExchangeException;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.LogUtil;


import jce.AppVersions;

public class UpdateChecker {

    private static final String TAG = UpdateChecker.class.getName();

    /**
     * Does network I/O and is called from the worker thread; RestException and
     * TicketExchangeException pass to the caller. A latest version of zero or less is neither
     * stored nor broadcast, but it is still returned.
     */
    public static AppVersions checkNewVersion(Context context) throws RestException,
            TicketExchangeException {
        UniPacket result = RestClient.get("versions", null,
                new RequestHolder().getParams());
        AppVersions versions = (AppVersions) result.get("data");
        int newVersion = versions.getLatest();
        if (newVersion > 0) {
            DiscoverPrefs.setLatestVersion(newVersion);
            LogUtil.debug(TAG, "send broadcast: com.qq.tpai.broadcast.CHECK_NEW_VERSION");
            Intent intent = new Intent("com.qq.tpai.broadcast.CHECK_NEW_VERSION");
            intent.putExtra("LATEST_VERSION", newVersion);
            context.sendBroadcast(intent);
        }
        return versions;
    }

    void startDownload(final Activity parent, String downloadUrl) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast toast = Toast.makeText(parent.getApplicationContext(), "无内存卡，请插入内存卡！",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        final ProgressDialog progressDiag = new ProgressDialog(parent);
        progressDiag.setTitle("下载更新");
        progressDiag.setMessage("正在下载，请稍候...");
        progressDiag.setIcon(0);
        progressDiag.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDiag.setCancelable(false);
        progressDiag.show();

        DownloadManager manager = (DownloadManager) parent
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Uri download = Uri.parse(downloadUrl);
        DownloadManager.Request downloadReq = new DownloadManager.Request(download);
        // The millisecond timestamp gives each download its own name, of the form
        // update<millis>.apk, so an earlier file in the update folder is not overwritten.
        String dstFileName = "update" + System.currentTimeMillis() + ".apk";
        downloadReq.setDestinationInExternalFilesDir(parent.getApplicationContext(),
                "update", dstFileName);
        try {
            // If enqueue or a receiver registration throws IllegalArgumentException, the progress
            // dialog is closed and the URL is opened with ACTION_VIEW instead.
            final long id = manager.enqueue(downloadReq);
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            parent.registerReceiver(new DownloadCompleteReceiver(this, id, manager, parent),
                    intentFilter);
            // This second receiver on the same filter only closes the spinner, then unregisters
            // itself once its own id completes. It relies on the final id and dialog captured
            // above.
            parent.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
                        progressDiag.dismiss();
                        parent.unregisterReceiver(this);
                    }
                }
            }, intentFilter);
        } catch (IllegalArgumentException e) {
            progressDiag.dismiss();
            parent.startActivity(new Intent(Intent.ACTION_VIEW, download));
        }
    }

    public void checkUpdate(FragmentActivity activity, boolean showToastIfLatest) {
        // Created on the calling thread, which must therefore have a Looper, normally the UI
        // thread. The notifiers and the toast are posted to it and run there.
        Handler parent = new Handler();
        SharedPreferences prefs = activity.getSharedPreferences(activity
                .getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(activity.getString(R.string.saved_check_version_time_millis),
                System.currentTimeMillis());
        editor.commit();
        Thread t = new Thread(new VersionCheckTask(this, activity, parent, showToastIfLatest));
        t.start();
    }
}
