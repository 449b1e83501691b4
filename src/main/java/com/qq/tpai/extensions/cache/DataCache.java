/*
 * DiskCache whose storage folder is named "cache", the name getTag supplies to DiskCache.getDir.
 */
package com.qq.tpai.extensions.cache;

import com.qq.tpai.util.LogUtil;

public class DataCache extends DiskCache {
	private final String tag = DataCache.class.getName();
	@Override
	protected String getTag() {
		LogUtil.debug(tag ,"Get cache tag[Disk]: cache");
		return "cache";
	}

}
