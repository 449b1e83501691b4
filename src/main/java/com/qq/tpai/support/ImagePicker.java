/*
 * Starts the camera or the gallery from the given activity and turns the returned image Uri into a
 * filesystem path. Capture uses request code 100 and gallery picking uses 101; the activity
 * receives results under those codes and can pass the Uri to resolvePath.
 */
package com.qq.tpai.support;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.qq.tpai.util.StorageUtil;
import com.qq.tpai.util.StringUtils;

public class ImagePicker {

	private Uri captureUri;

	private Activity activity;

	public ImagePicker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Matches only all-lowercase or all-uppercase suffixes, so a path ending in .Jpg is rejected;
	 * null or empty paths return false.
	 */
	public static boolean isImagePath(String path) {
		if (StringUtils.isNullOrEmpty(path)) {
			return false;
		}
		String suffixes[] = { ".jpg", ".JPG", ".jpeg", ".JPEG", ".png", ".PNG", ".gif", ".GIF" };
		for (String suffix : suffixes) {
			if (path.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	public Uri capturePhoto() {
		if (StorageUtil.isExternalStorageAvailable()) {
			Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserting an empty row into the external image store yields a Uri for the camera to
			// write its picture to, which is also returned to the caller.
			captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			activity.startActivityForResult(intentCamera, 100);
			return captureUri;
		} else {
			Toast.makeText(activity, "SD卡不存在", Toast.LENGTH_LONG).show();
		}
		return null;
	}

	public String resolvePath(int requestCode, Uri data) {

		String filePath = null;

		if (data == null) {
			Toast.makeText(activity, "选择图片文件出错", Toast.LENGTH_LONG).show();
			filePath = "";
		} else {
			// 先按新的方法查询
			String[] proj = { MediaStore.Images.Media.DATA };
			// Tries the media store's DATA column first; a null cursor, a missing column or an
			// empty result leaves filePath null and falls through to the Uri string.
			Cursor cursor = activity.getContentResolver().query(data, proj, null, null, null);
			if (cursor != null) {
				try {
					int column_index = cursor.getColumnIndex(proj[0]);
					if (column_index != -1 && cursor.moveToFirst()) {
						// 手机上的存储路径
						filePath = cursor.getString(column_index);
					}
				} finally {
					// 释放cursor内存
					cursor.close();
				}
			}

			// 按照旧的方式查询
			if (filePath == null || !isImagePath(filePath)) {
				Uri originalUri = data;
				filePath = originalUri.toString();

				if (filePath.startsWith("file://") && filePath.length() > "file://".length()) {
					filePath = filePath.substring("file://".length());
				} else {
					Toast.makeText(activity, "选择图片文件出错", Toast.LENGTH_LONG).show();
					filePath = "";
				}
			}
		}

		return filePath;
	}

	public void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 101);
	}

}
