// Plain stand-in for Tencent's stats SDK configuration (com.tencent.stat, outside code that can't
// be had): no remote configuration, so every custom property is its default; switches are kept.
package com.tencent.stat;

public class StatConfig {
	private static volatile boolean enableStatService = true;
	private static volatile boolean autoExceptionCaught;

	public static String getCustomProperty(String key, String defaultValue) {
		return defaultValue;
	}

	public static void setEnableStatService(boolean enable) {
		enableStatService = enable;
	}

	public static boolean isEnableStatService() {
		return enableStatService;
	}

	public static void setAutoExceptionCaught(boolean enable) {
		autoExceptionCaught = enable;
	}

	public static boolean isAutoExceptionCaught() {
		return autoExceptionCaught;
	}
}
