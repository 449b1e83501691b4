/*
 * Posted to the UI handler to show the non-cancelable forced update dialog. That dialog and its
 * button reach back into this object's task, message and URL.
 */
package com.qq.tpai.support;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

class ForceUpdateNotifier implements Runnable {

    final VersionCheckTask task;
    final String message;
    final String url;

    ForceUpdateNotifier(VersionCheckTask task, String message, String url) {
        this.task = task;
        this.message = message;
        this.url = url;
    }

    @Override
    public void run() {
        Fragment prev = task.activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // Any fragment already tagged "dialog", forced or optional, prevents a second one. A
        // finishing activity gets no dialog at all.
        if (prev == null) {
            DialogFragment newFragment = new ForceUpdateDialog(this);
            newFragment.setCancelable(false);
            if (!task.activity.isFinishing()) {
                task.activity.getSupportFragmentManager().beginTransaction()
                        .add(newFragment, "dialog")
                        .commitAllowingStateLoss();
            }
        }
    }

}
