/*
 * Positive-button handler of the forced update dialog. It walks from dialog to notifier to task
 * and starts downloading the notifier's URL in the task's activity.
 */
package com.qq.tpai.support;

import android.content.DialogInterface;

class ForceUpdateClickListener implements DialogInterface.OnClickListener {

    final ForceUpdateDialog parent;

    ForceUpdateClickListener(ForceUpdateDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.parent.task.updater.startDownload(parent.parent.task.activity, parent.parent.url);
    }

}
