/*
 * Receives a progress percentage, reported as 5 once compression completes.
 */
package com.qq.tpai.support;

public interface CompressProgressListener {
	public void onProgress(int percent);
}
