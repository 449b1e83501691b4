/*
 * Keeps at most one text draft per object type, object id and user in the SQLite table drafts.
 * Each public method opens its own DatabaseHelper connection and closes it before returning.
 * saveDraft replaces any row for the same key, and when there is no row to replace it first calls
 * evictOldestDrafts so the table stays capped. getDraft reads the row back and deleteDraft removes
 * it.
 */
package com.qq.tpai.async;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DraftDbHelper {
	
	private Context context;
	private static final String TAG = DraftDbHelper.class.getName();
	/**
	 * Stays 0 with the one-argument constructor, so such an instance reads and writes only rows
	 * with created_by 0.
	 */
	private int createdBy;
	private static final int MAX_SIZE = 5;
	
	/**
	 * For example, objType 1, objId 42 and createdBy 7 give obj_type=1 AND obj_id=42 AND
	 * created_by=7.
	 */
	private String whereClause(int objType, int objId){
		return "obj_type=" + objType + " AND obj_id=" + objId +" AND created_by="+createdBy;
	}
	
	public DraftDbHelper(Context context){
		this.context = context;
	}

	public DraftDbHelper(Context context, int uid){
		this.createdBy = uid;
		this.context = context;
	}
	
	public long saveDraft(int objType, int objId, String title, String content, String uri){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		long id = 0;
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting first makes the save a replace. Eviction runs only when nothing was deleted,
		// that is, when a new row is about to be added.
		if(db.delete("drafts", whereClause(objType, objId), null) == 0){
			evictOldestDrafts();
		}
		// With title, content and uri all null or empty nothing is inserted and 0 is returned, so
		// saving an empty draft deletes it. Otherwise the method returns the new row id, or -1 if
		// the insert fails.
		if(!StringUtils.isNullOrEmpty(title)||!StringUtils.isNullOrEmpty(content)||
				!StringUtils.isNullOrEmpty(uri)){
			LogUtil.info(TAG, "DraftDbHelper : save draft .");
			ContentValues values = new ContentValues();
			values.put("title", title);
			values.put("content", content);
			values.put("attachment_uri", uri);
			values.put("obj_type", objType);
			values.put("obj_id", objId);
			values.put("created_at", dateFormat.format(date));
			values.put("created_by", createdBy);
			id = db.insert("drafts", null, values);
			db.close();
		}else{
			db.close();
		}
		return id;
	}
	
	public Map<String, String> getDraft(int objType, int objId){
		Map<String, String> params = null;
		LogUtil.info(TAG, "DraftDbHelper : get draft .");
		String where = whereClause(objType, objId);
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = { "title",
				"content",
				"attachment_uri" };
		
		Cursor cur = db.query("drafts", columns,
				where, null, null, null, null);
		// Only the first matching row is read. When no row matches, the method returns null rather
		// than an empty map.
		if (cur.moveToNext()) {
			params = new LinkedHashMap<String, String>();
			params.put("title",
					cur.getString(cur.getColumnIndexOrThrow("title")));
			params.put("content",
					cur.getString(cur.getColumnIndexOrThrow("content")));
			params.put("attachment_uri",
					cur.getString(cur.getColumnIndexOrThrow("attachment_uri")));
		}
		if (cur != null) {
			cur.close();
		}
		db.close();
		
		return params;
	}
	
	public void createTable(SQLiteDatabase db){
		LogUtil.info(TAG, "DraftDbHelper : table drafts create.");
		String CREATE_DRAFTS_TABLE = "CREATE TABLE "
				+ "drafts" + " ("
				+ "_id" + " INTEGER PRIMARY KEY,"
				+ "obj_type" + " INTEGER,"
				+ "obj_id" + " INTEGER,"
				+ "title" + " TEXT DEFAULT NULL,"
				+ "content" + " TEXT DEFAULT NULL,"
				+ "attachment_uri" + " TEXT DEFAULT NULL,"
				+ "created_at" + " DATETIME,"
				+ "created_by" + " INTEGER);";
		db.execSQL(CREATE_DRAFTS_TABLE);
	}
	
	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion){
	}
	
	//drafts表数量达到上限时,删除最老的2条草稿
	public boolean evictOldestDrafts() {
		// The count covers every user's rows. Below MAX_SIZE (5) the method returns false;
		// otherwise it deletes the MAX_SIZE-3 = 2 rows with the lowest _id and returns true.
		LogUtil.info(TAG, "DraftDbHelper : clear draft .");
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from " + "drafts", null);
		if(cursor.moveToNext()){
			int totle = cursor.getInt(0);
			if(totle<MAX_SIZE){
				cursor.close();
				db.close();
				return false;
			}
		}
		db = helper.getWritableDatabase();
		String sql = "delete from " + "drafts" + " where "
				+ "_id" + " in (select "+"_id"+" from "+
				"drafts" +" order by "+"_id"+" asc limit "+(MAX_SIZE-3)+")";
		LogUtil.info(TAG, "DraftDbHelper : clear "+sql);
		Cursor deleteCursor = db.rawQuery(sql, null);
		// rawQuery runs its statement only when the cursor is first moved, so this call is what
		// performs the delete.
		deleteCursor.moveToFirst();
		deleteCursor.close();
		if (cursor != null) {
			cursor.close();
		}
		db.close();
	    return true;
	}
	
	public int deleteDraft(int objType, int objId){
		LogUtil.info(TAG, "DraftDbHelper : delete draft .");
		String where = whereClause(objType, objId);
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		int i =  db.delete("drafts", where, null);
		LogUtil.info(TAG, "DraftDbHelper : delete draft :"+i);
		db.close();
		return i;
	}

}
