/*
 * Callback handed the server upload path after an image upload succeeds.
 */
package com.qq.tpai.support;

public interface SuccessListener{
	public void onSuccess(String path);
}
