/*
 * Receives upload progress percentages, from chunk progress up to the final value.
 */
package com.qq.tpai.support;

public interface UploadProgressListener {
	public void onProgress(int percent);
}
