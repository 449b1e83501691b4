/*
 * Runnable that hides one page's progress bar once ImageLoader's fetch for that page ends. A null
 * bar, meaning none was bound for the URL, does nothing.
 */
package com.qq.tpai.activity.support;

import android.widget.ProgressBar;

import com.qq.tpai.util.LogUtil;

class HideLoadingTask implements Runnable {
    final ImgActivity activity ;
    private ProgressBar progressBar;
    public HideLoadingTask(final ImgActivity activity,ProgressBar progressBar) {		
		this.activity = activity;
		this.progressBar = progressBar;
	}
	
	@Override
	public void run() {
	    if(progressBar!=null) {
	        LogUtil.info("ImgActivity","HideLoadingTask hide loading  "+progressBar.hashCode());
	        progressBar.setVisibility(ProgressBar.INVISIBLE);
	    }
		
	}

}
