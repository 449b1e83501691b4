/*
 * Serializable holder of the content for one share: an id, a title, a summary, a target URL and an
 * image URL, each written through its setter and, apart from the id, read through its getter.
 */
package com.qq.tpai.model;

import java.io.Serializable;

/**
 * 分享到微信或QQ的内容，作为 Intent 的 "share" extra 传给 WXEntryActivity
 */
public class WXShare implements Serializable {
	/**
	 * A fixed serial version id, so Java serialization uses this value instead of computing one
	 * from the class shape.
	 */
	private static final long serialVersionUID = 6920451237855092436L;
	/**
	 * Fields left unset stay null, or 0 for the id.
	 */
	private int id;
	private String title;
	private String summary;
	private String targetUrl;
	private String imageUrl;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
