/*
 * Persists strings and streams through a DiskLruCache that holds one value per entry, at index 0,
 * keyed by the hashKey of the caller's key. Each read, write, remove and clear first calls init,
 * which opens the cache on first use or reopens it once it has been closed. Writes and removals
 * synchronize on the DiskLruCache object. Strings are xor-encoded on write and decoded on read,
 * while streams are stored as given. Subclasses pick the folder name through getTag, and failures
 * come back as empty, false or stream-less results rather than exceptions.
 */
package com.qq.tpai.extensions.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.qq.tpai.util.AppPaths;
import com.qq.tpai.util.Encrypt;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StorageUtil;
import com.qq.tpai.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public abstract class DiskCache extends AbstractCache {
	/**
	 * Static, so every instance shares it: 30 MiB by default, and init lowers it to 10 MiB
	 * whenever external storage is unavailable. Nothing here raises it again.
	 */
	protected static long maxSize = 30 * 1024 * 1024;
	private final String tag = DiskCache.class.getName();
	protected DiskLruCache diskCache;
	/**
	 * Guards writing and uri, which putStream sets at its start and resets at its end.
	 */
	private Object lock;
	private boolean writing;
	private String uri;
	
	public DiskCache() {
		this.diskCache = null;
		this.lock = new Object();
		this.writing = false;
		this.uri = "";
		// init runs inside this constructor and reaches getTag through getDir, so a subclass's
		// getTag executes before that subclass's own fields are initialized and must not rely on
		// them.
		init();
	}
	
	private synchronized void init() {
		// Reopens when the cache was never opened, or after it was closed, as delete in clear
		// does.
		if (getDiskCache() == null || getDiskCache().isClosed()) {
			if (!StorageUtil.isExternalStorageAvailable()) {
				maxSize = 10 * 1024 * 1024;
			}
			String dir = getDir();
			File file = new File(dir);
			if (!file.exists()) {
				LogUtil.warnLogged(tag, "Dir: \"" + dir + "\" not exists, create dir. cache size: " + StringUtils.formatFileSize(maxSize));
				file.mkdirs();
			} else {
				LogUtil.debug(tag , "Dir: \"" + dir + "\" exists. cache size: " + StringUtils.formatFileSize(maxSize));
			}
			openCache(file);
		}
	}
	
	@Override
	public String getString(String paramString) {
		init();
		String str = "";
		if (getDiskCache() != null) {
			try {
				String hash = hashKey(paramString);
				DiskLruCache.Snapshot snapshot = getDiskCache().get(hash);
				if (snapshot != null) {
					str = Encrypt.xorDecode(snapshot.getString(0));
					snapshot.close();
				}
			} catch (NumberFormatException ne) {
				
			} catch (IOException e) {
				
			} catch (NoSuchAlgorithmException e) {
				
			}
		}
		// Returns "" on a miss or on any caught failure, so an empty stored string looks the same
		// as absence.
		return str;
	}
	
	@Override
	public void clear() {
		init();
		try {
			if (getDiskCache() == null) {
				return;
			}
			synchronized(diskCache) {
				// DiskLruCache.delete closes the cache and removes its files. The next call's init
				// then sees isClosed and reopens an empty cache.
				getDiskCache().delete();
			}
		} catch (IOException e) {
			
		}
	}
	
	protected boolean openCache(File dir) {
		LogUtil.debug(tag, "Open cache dir.");
		try {
			// App version 1 and one value per entry, which is why every read and write uses index
			// 0. The size limit is whatever maxSize is at the moment of opening.
			this.diskCache = DiskLruCache.open(dir, 1, 1, maxSize);
		} catch (IOException e) {
			
		}
		return false;
	}
	
	@Override
	public boolean putStream(String cacheUri, InputStream inStream) {
		synchronized(lock) {
			this.writing = true;
			this.uri = cacheUri;
		}
		
		init();
		String cacheName = null;
		boolean success = false;
		try {
			cacheName = hashKey(cacheUri);
		} catch (NoSuchAlgorithmException e) {
			LogUtil.warnWithThrowable(tag, "check cache exists error.", e);
		} catch (UnsupportedEncodingException e) {
			LogUtil.warnWithThrowable(tag, "check cache exists error.", e);
		}
		// A null stream, a failed hash or an unopened cache skips writing entirely and returns
		// false.
		if (getDiskCache() != null && cacheName != null && inStream != null) {
			synchronized (diskCache) {
				DiskLruCache.Editor editor = null;
				try {
					// edit returns null while another edit of the same key is in progress, and
					// that case is logged below.
					editor = getDiskCache().edit(cacheName);
				} catch (IOException e) {
					LogUtil.warnWithThrowable(tag, "Edit diskcache cache error. Cache name: " + cacheName + ", Uri: " + cacheUri, e);
				}
				if (editor != null) {
					OutputStream outStream = null;
					try {
						outStream = new BufferedOutputStream(editor.newOutputStream(0), 8192);
						byte[] byteBuff = new byte[8192];
						int writeNum = 0;
						// Copies in 8192-byte chunks. For example, a 20000-byte stream is written
						// as 8192, 8192 and 3616 bytes.
						while ((writeNum = inStream.read(byteBuff)) != -1) {
						    if (!writing) {
						        //cancel.
						        LogUtil.errorReported(tag, "Interrupt write cache.");
						        break;
						    }
							LogUtil.debug(tag, cacheName + " Write buff, size " + writeNum);
							outStream.write(byteBuff, 0, writeNum);
						}
						// Commit also runs after an early break, so a partial value is stored and
						// then dropped by the remove below.
						outStream.flush();
						editor.commit();
						success = true;
					} catch (IOException e) {
						LogUtil.warnWithThrowable(tag, "Set diskcache cache error. Cache name: " + cacheName + ", Uri: " + cacheUri, e);
						editor.abortUnlessCommitted();
					} finally {
						if (outStream != null) {
							try {
								outStream.close();
							} catch (IOException e) {
							}
						}
					}
					LogUtil.info(tag, "Set Cache file success. Cache name: " + cacheName + ", Uri: " + cacheUri);
				} else {
					LogUtil.warnLogged(tag, "Editor is null. Cache name: " + cacheName + ", Uri: " + cacheUri);
				}
				diskCache.notifyAll();
			}
			// If the copy was cut short, the stored entry is removed so that only complete values
			// remain.
			if (!writing) {
				this.remove(cacheUri);
			}
		} else {
			LogUtil.warnLogged(tag, "DiskCache or cacheName is null. Cache name: " + cacheName + ", Uri: " + cacheUri);
		}
		synchronized(lock) {
			this.writing = false;
			this.uri = "";
		}
		
		return success;
	}
	
	@Override
	public boolean putString(String paramString1, String paramString2) {
		init();
		String str = null;
		try {
			str = hashKey(paramString1);
		} catch (NoSuchAlgorithmException e) {
			LogUtil.warnWithThrowable(tag, "check cache exists error.", e);
		} catch (UnsupportedEncodingException e) {
			LogUtil.warnWithThrowable(tag, "check cache exists error.", e);
		}
		boolean success = false;
		if (getDiskCache() != null && str != null) {
			synchronized (diskCache) {
				DiskLruCache.Editor editor = null;
				try {
					editor = getDiskCache().edit(str);
				} catch (IOException e) {
					LogUtil.warnWithThrowable(tag, "Set cache error: Exception ", e);
				}
				if (editor != null) {
					LogUtil.info(tag, "name: " + paramString1 +
							", Cache name: " + str + ", value length: " + paramString2.length());
					try {
						// Stored xor-encoded so that getString can reverse it with xorDecode.
						editor.set(0, Encrypt.xorEncode(paramString2));
						editor.commit();
						success = true;
					} catch (IOException e) {
						LogUtil.warnWithThrowable(tag, "Commit cache error: Exception ", e);
						editor.abortUnlessCommitted();
					}
				}
				diskCache.notifyAll();
			}
		}
		return success;
	}
	
	/**
	 * get Cache result object.
	 */
	@Override
	public CacheResult getResult(String paramString) {
		init();
		// Always returns a result object. On any failure its stream is null, so callers should
		// test getStream rather than test for null.
		CacheResult result = new CacheResult(this);
		String str = null;
		try {
			str = hashKey(paramString);
		} catch (NoSuchAlgorithmException e) {
			LogUtil.warnWithThrowable(tag, "check cache exists error.", e);
		} catch (UnsupportedEncodingException e) {
			LogUtil.warnWithThrowable(tag, "check cache exists error.", e);
		}
		DiskLruCache.Snapshot snapshot = null;
		if (getDiskCache() != null && str != null) {
			try {
				snapshot = getDiskCache().get(str);
			} catch (IOException e) {
				LogUtil.warnWithThrowable(tag, "Get cache error: Cache name: " + str + ", Url: " + paramString, e);
			}
			if (snapshot != null) {
				// The snapshot is kept alongside its stream, because closing a snapshot closes the
				// streams it supplied.
				result.setSnapshot(snapshot);
				result.setStream(snapshot.getInputStream(0));
				if (result.getStream() == null) {
					LogUtil.warnLogged(tag, "Get cache error: InputStream is null. Cache name: " + str + ", Url: " + paramString);
				} else {
					LogUtil.info(tag, "Get cache success: Cache name: " + str + ", Url: " + paramString);
				}
			} else {
				LogUtil.warnLogged(tag, "Get cache error: snapshot is null. Cache name: " + str + ", Url: " + paramString);
			}
		} else {
			LogUtil.warnLogged(tag, "Get cache error: DiskCache or cacheName is null. Cache name: " + str + ", Url: " + paramString);
		}
		return result;
	}
	
	protected abstract String getTag();
	
	public String getDir() {
		String dir;
		// Example: for DataCache with external storage, the path is <external
		// path>/Android/data/<app dir name>/cache, and otherwise <internal dir>/cache.
		if (StorageUtil.isExternalStorageAvailable()) {
			dir = StorageUtil.getExternalStoragePath() + File.separator
					+ "Android" + File.separator + "data" + File.separator
					+ AppPaths.getAppDirName() + File.separator + getTag();
		} else {
			dir = AppPaths.getInternalDir() + File.separator + getTag();
		}
		LogUtil.debug(tag, "Init cache dir: " + dir);
		return dir;
	}

	@Override
	public void remove(String uri) {
		init();
		try {
			// If the cache never opened, synchronizing on the null field throws
			// NullPointerException, which is caught, so remove does nothing.
			synchronized (diskCache) {
				getDiskCache().remove(hashKey(uri));
			}
		} catch (IOException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (NullPointerException e) {
		}
	}

	protected DiskLruCache getDiskCache() {
		return this.diskCache;
	}
	
	@Override
	protected void finalize(){
		try {
			super.finalize();
		} catch (Throwable e) {
		}
		try {
			getDiskCache().close();
		} catch (IOException e) {
		}
	}
}
