// Plain stand-in for Tencent's stats SDK configuration (com.tencent.stat, outside code that can't
// be had): no remote configuration, so every custom property is its default.
package com.tencent.stat;

public class StatConfig {

	public static String getCustomProperty(String key, String defaultValue) {
		return defaultValue;
	}

	public static void setEnableStatService(boolean enable) {
	}

	public static void setAutoExceptionCaught(boolean enable) {
	}
}
