package com.qq.tpai.extensions.cache;

import com.qq.tpai.util.Encrypt;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * The abstract top cache class, Unify the cache interfaces.
 * 
 */
public abstract class AbstractCache {

    /**
     * Static, so one list and one counter are shared by every cache instance and every subclass.
     */
    protected  static ArrayList<String[]> entries = new ArrayList<String[]>();
    protected static int count = 0;
	public abstract String getString(String paramString);

	public abstract void clear();

	/**
	 * put stream into cache.
	 */
	public abstract boolean putStream(String paramString,
			InputStream paramInputStream);
	public abstract boolean putString(String paramString, String paramObject);

	public abstract CacheResult getResult(String paramString);

	public abstract void remove(String paramString);

	/**
	 * Returns the hashed form of the given key, used as the cache key.
	 * @throws NoSuchAlgorithmException 
	 * @throws UnsupportedEncodingException 
	 */
	public String hashKey(String paramString) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		 // Every read, write and remove must go through this same hash, so entries are stored
		 // under the hashed name and never under the raw key.
		 return Encrypt.shortMd5(paramString);
	}

}
