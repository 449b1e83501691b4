/*
 * These are the steps a request runner calls on a request object. execute returns whether a
 * response arrived.
 */
package com.qq.tpai.extensions.request;

public interface RequestCallback {
	public void buildRequest();

	public void checkLogin();

	public boolean execute();

	public void dispatchResponse();

	public void onRequestEnd();

	public void onFailure();

	public void onDestroy();
}
