/*
 * Posted to the UI handler to show the optional update dialog. That dialog and its "更新" button
 * read this object's task, message and URL.
 */
package com.qq.tpai.support;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

class OptionalUpdateNotifier implements Runnable {

    final VersionCheckTask task;
    final String message;
    final String url;

    OptionalUpdateNotifier(VersionCheckTask task, String message, String url) {
        this.task = task;
        this.message = message;
        this.url = url;
    }

    @Override
    public void run() {
        Fragment prev = task.activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // This uses the same "dialog" tag as the forced notifier, so whichever dialog is already
        // present blocks the other. Nothing is added while the activity is finishing.
        if (prev == null) {
            DialogFragment newFragment = new OptionalUpdateDialog(this);
            newFragment.setCancelable(false);
            if (!task.activity.isFinishing()) {
                task.activity.getSupportFragmentManager().beginTransaction()
                        .add(newFragment, "dialog")
                        .commitAllowingStateLoss();
            }
        }
    }

}
