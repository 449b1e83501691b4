/*
 * DiskCache whose storage folder is "files". getDir just defers to DiskCache, so only the folder
 * name differs from DataCache.
 */
package com.qq.tpai.extensions.cache;

import com.qq.tpai.util.LogUtil;

public class ImageCache extends DiskCache {

	private final String tag = ImageCache.class.getName();

	@Override
	protected String getTag() {
		LogUtil.debug(tag, "Get cache tag[Image]: files");
		return "files";
	}
	
	@Override
	public String getDir() {
		return super.getDir();

	}
}
