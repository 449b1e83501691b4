/*
 * Handles the download-complete broadcast for one enqueued update download. It looks up the
 * finished entry in DownloadManager. Only when the local file is an APK of this same package, with
 * the same signatures as the installed app, does it open the package installer through the parent
 * activity and finish that activity. Broadcasts for other download ids are ignored.
 */
package com.qq.tpai.support;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final UpdateChecker updater;
    /**
     * Id returned by DownloadManager.enqueue. It is compared with each broadcast's
     * EXTRA_DOWNLOAD_ID, which is read as -1 when absent.
     */
    final long downloadId;
    final DownloadManager manager;
    final Activity activity;

    DownloadCompleteReceiver(UpdateChecker updater, long id, DownloadManager manager,
            Activity parent) {
        this.updater = updater;
        this.downloadId = id;
        this.manager = manager;
        this.activity = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (downloadId == completeId) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(completeId);
            Cursor c = manager.query(query);
            // An empty cursor, for example after the entry was removed, skips the install, but the
            // cursor is still closed below.
            if (c.moveToFirst()) {
                String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (filename != null && isSignedLikeInstalledApp(context, Uri.parse(filename))) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(Uri.parse(filename),
                            "application/vnd.android.package-archive");
                    activity.startActivity(installIntent);
                    activity.finish();
                }
            }
            c.close();
        }
    }

    /**
     * Compares the archive's package name and signature array with those of the installed app. A
     * null path, an unparsable archive or a NameNotFoundException yields false.
     */
    private static boolean isSignedLikeInstalledApp(Context context, Uri apkUri) {
        String path = apkUri.getPath();
        if (path == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null
                    && context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
