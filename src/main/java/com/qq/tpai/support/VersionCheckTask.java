/*
 * Worker-thread check that fetches the version info and compares it with the installed version
 * code. It then posts the matching UI action through the handler to the thread that created it.
 * Any exception, network failures included, is only logged, so a failed check shows nothing.
 */
package com.qq.tpai.support;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.LogUtil;

import jce.AppVersions;

class VersionCheckTask implements Runnable {

    final UpdateChecker updater;
    final FragmentActivity activity;
    final Handler handler;
    final boolean showToastIfLatest;

    VersionCheckTask(UpdateChecker updater, FragmentActivity activity, Handler handler,
            boolean showToastIfLatest) {
        this.updater = updater;
        this.activity = activity;
        this.handler = handler;
        this.showToastIfLatest = showToastIfLatest;
    }

    @Override
    public void run() {
        try {
            AppVersions versions = UpdateChecker.checkNewVersion(activity);
            int versionCode = TpaiApplication.getAppVersion();
            final int newestVersion = versions.getLatest();
            final int oldestVersion = versions.getOldest();
            final String downloadUrl = versions.getLatest_url();
            String latestMessage = versions.getUpdate_message();
            String oldestMessage = versions.getForce_update_message();
            // Forced wins over optional. With installed 5, oldest 6 and latest 8, the forced
            // dialog shows. With oldest 4, it is optional. At 8 or above, only the toast shows,
            // and only if it was requested.
            if (versionCode < oldestVersion) {
                handler.post(new ForceUpdateNotifier(this, oldestMessage, downloadUrl));
            } else if (versionCode < newestVersion) {
                handler.post(new OptionalUpdateNotifier(this, latestMessage, downloadUrl));
            } else if (showToastIfLatest) {
                // Overwrites the stored latest version, written by checkNewVersion, with the
                // installed one.
                DiscoverPrefs.setLatestVersion(TpaiApplication.getAppVersion());
                // Toast needs a Looper, so it is shown through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(activity.getApplicationContext(),
                                "当前已是最新版本", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.error(activity.getClass().getName(), "check version failed", e);
        }
    }

}
