/*
 * A Runnable that makes a given progress bar visible when it runs, logging the bar's hash code so
 * individual bars can be told apart. A null bar makes run a no-op. The stored activity is not used
 * by run.
 */
package com.qq.tpai.activity.support;

import android.view.View;
import android.widget.ProgressBar;

import com.qq.tpai.util.LogUtil;

class ShowLoadingTask implements Runnable {

    final ImgActivity activity;

    private ProgressBar progressBar;

    public ShowLoadingTask(ImgActivity activity, ProgressBar progressBar){
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        if (progressBar != null) {
            LogUtil.info("ImgActivity", "ShowLoadingTask show loading" + progressBar.hashCode());
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
