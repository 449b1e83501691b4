/*
 * Returns the package name as the external directory name, and the absolute internal files path.
 */
package com.qq.tpai.util;

import com.qq.tpai.TpaiApplication;

/**
 * 应用自己的目录：外部存储下的目录名与内部存储目录
 */
public class AppPaths {

	public static String getAppDirName() {
		return TpaiApplication.self().getPackageName();
	}

	public static String getInternalDir() {
		return TpaiApplication.self().getFilesDir().getAbsolutePath();
	}
}
