package com.qq.tpai.async;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.tpai.util.LogUtil;

/**
 * Keeps the upload progress of an image, one row per image key and user, in the "upload_files"
 * table, so an interrupted upload can resume. Each method opens its own database and closes it
 * before returning.
 */
public class UploadFileDao {

	private static final String TAG = UploadFileDao.class.getName();
	private static final String TABLE = "upload_files";
	private Context context;

	public UploadFileDao(Context context) {
		this.context = context;
	}

	public void createTable(SQLiteDatabase db) {
		LogUtil.info(TAG, "UploadFileDao : table " + TABLE + " create.");
		db.execSQL("CREATE TABLE " + TABLE + " (" + "_id INTEGER PRIMARY KEY,"
				+ "image_key TEXT," + "file_path TEXT," + "progress INTEGER,"
				+ "user_id INTEGER);");
	}

	/**
	 * The table came with version 16; older databases get it on upgrade.
	 */
	public void createTableIfMissing(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (!DatabaseHelper.tableExists(db, TABLE)) {
			createTable(db);
		}
	}

	/**
	 * Replaces the row of this image key and user.
	 */
	public void saveUploadFile(String filePath, String imageKey, int progress, int userId) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		String[] args = { imageKey, String.valueOf(userId) };
		db.delete(TABLE, "image_key=? AND user_id=?", args);
		ContentValues values = new ContentValues();
		values.put("image_key", imageKey);
		values.put("file_path", filePath);
		values.put("progress", progress);
		values.put("user_id", userId);
		db.insert(TABLE, null, values);
		db.close();
	}

	/**
	 * @return the saved progress, or -1 when none is saved
	 */
	public long getReceiveOffset(String imageKey, int userId) {
		long offset = -1;
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { "progress" }, "image_key=? AND user_id=?",
				new String[] { imageKey, String.valueOf(userId) }, null, null, null);
		if (cursor.moveToNext()) {
			offset = cursor.getLong(0);
		}
		cursor.close();
		db.close();
		return offset;
	}

	public void deleteUploadFile(String imageKey, int userId) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		db.delete(TABLE, "image_key=? AND user_id=?", new String[] { imageKey, String.valueOf(userId) });
		db.close();
	}
}
