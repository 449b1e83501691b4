/*
 * Mutable holder that pairs a name with a long timestamp. The name starts as null and the
 * timestamp as 0 until they are set.
 */
package com.qq.tpai.extensions.cache;

public class CacheEntry {
	private String name;
    private long timestamp = 0;
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public void setTimestamp(long paramLong) {
        this.timestamp = paramLong;
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public String getName() {
    	return this.name;
    }
}
