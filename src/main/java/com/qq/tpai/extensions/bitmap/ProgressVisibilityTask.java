package com.qq.tpai.extensions.bitmap;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Runnable posted to the fetcher's handler that shows or hides one progress bar. It does nothing
 * when the bar is null, as happens when no bar was registered for the URL.
 */
class ProgressVisibilityTask implements Runnable {
	final ProgressImageFetcher owner;
	private ProgressBar progressBar;
	private boolean visible;

	public ProgressVisibilityTask(ProgressImageFetcher owner, ProgressBar progressBar,
			boolean visible) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (progressBar != null) {
			progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
