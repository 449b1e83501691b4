/*
 * Lookup result handed out by a cache: a stream to read and the snapshot backing it, both null
 * when nothing was found.
 */
package com.qq.tpai.extensions.cache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.InputStream;

public class CacheResult {
	/**
	 * The cache that created this result, fixed at construction.
	 */
	final AbstractCache owner;
	private InputStream stream = null;
	private DiskLruCache.Snapshot snapshot = null;
	
	public CacheResult(AbstractCache owner) {
		this.owner = owner;
		this.stream = null;
		this.snapshot = null;
	}
	
	public InputStream getStream() {
		return this.stream;
	}
	
	public void setSnapshot(DiskLruCache.Snapshot snapshot) {
		this.snapshot = snapshot;
	}
	
	public void setStream(InputStream stream) {
		this.stream = stream;
	}
}
