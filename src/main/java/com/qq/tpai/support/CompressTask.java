/*
 * Runs the compression step of an ImageUploader off the main thread. Non-GIF images are scaled
 * into a cached copy and GIFs pass through unchanged. Back on the main thread, the resulting path
 * is handed to the owner to start the upload.
 */
package com.qq.tpai.support;

import android.os.AsyncTask;

import com.qq.tpai.AppConfig;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;

class CompressTask extends AsyncTask<String, Integer, String> {

	final ImageUploader owner;
	/**
	 * Forwarded to uploadImage as its thumbWidth argument.
	 */
	private int quality;

	public CompressTask(ImageUploader owner, int quality) {
		super();
		this.owner = owner;
		this.quality = quality;
	}

	@Override
	protected String doInBackground(String... params) {
		return compress(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onCompressed(result);
	}

	protected String compress(String... params) {

		String path = params[0];
		String fileType = owner.detectFileType(path);

		// An empty or unreadable file gives an empty type, which is not gif, so that file is still
		// scaled.
		if (!"gif".equals(fileType)) {
			path = ImgUtils.cacheScaledImage(path, owner.maxSide, AppConfig.getUploadQuality(), true);
		}

		return path;
	}

	protected void onCompressed(String result) {
		owner.compressListener.onProgress(5);

		super.onPostExecute(result);
		LogUtil.info(ImageUploader.TAG, "uploadservice compressed file : " + result);
		owner.uploadImage(result, quality);

	}

}
