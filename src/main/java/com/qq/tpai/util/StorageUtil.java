/*
 * Tells whether external storage is mounted and gives its path, which is returned without checking
 * that state.
 */
package com.qq.tpai.util;

import android.os.Environment;

/**
 * 外部存储（SD卡）的状态与路径
 */
public class StorageUtil {

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
