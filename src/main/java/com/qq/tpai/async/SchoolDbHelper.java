/*
 * Reads schools from the constant_schools table, most popular first by the hot column, returning
 * each row as a map with _id and school_name as string values.
 */
package com.qq.tpai.async;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SchoolDbHelper {

	private Context context;

	public SchoolDbHelper(final Context context) {
		this.context = context;
	}

	/**
	 * 按热度查询学校
	 */
	public ArrayList<Map<String, String>> querySchools(String limit) {
		// Each call opens its own helper and database and closes the database before returning.
		ConstantDbHelper dbHelper = new ConstantDbHelper(this.context);
		ArrayList<Map<String, String>> schools = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// limit goes into the LIMIT clause, for example "20" for the top twenty; null returns
		// every row.
		Cursor cursor = db.query("constant_schools",
				new String[] { "_id", "school_name" }, null, null, null, null,
				"hot DESC", limit);
		while (cursor.moveToNext()) {
			Map<String, String> school = new LinkedHashMap<String, String>();
			// _id is turned into a string so both values fit one map type.
			school.put("_id", "" + cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			school.put("school_name", cursor.getString(cursor.getColumnIndexOrThrow("school_name")));
			schools.add(school);
		}

		if (cursor != null) {
			cursor.close();
		}
		db.close();

		return schools;
	}

	/**
	 * 按名称模糊搜索学校，按热度排序
	 */
	public ArrayList<Map<String, String>> searchSchools(String s,String limit) {
		ConstantDbHelper dbHelper = new ConstantDbHelper(this.context);
		ArrayList<Map<String, String>> schools = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// s is bound as an argument, not spliced into SQL; wrapping it in % matches it anywhere in
		// the name, and any % or _ inside s still acts as a LIKE wildcard.
		Cursor cursor = db.query("constant_schools",
				new String[] { "_id", "school_name" }, "school_name LIKE ?",
				new String[] { "%" + s + "%" }, null, null,
				"hot DESC", limit);
		while (cursor.moveToNext()) {
			Map<String, String> school = new LinkedHashMap<String, String>();
			school.put("_id", "" + cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			school.put("school_name", cursor.getString(cursor.getColumnIndexOrThrow("school_name")));
			schools.add(school);
		}

		if (cursor != null) {
			cursor.close();
		}
		db.close();

		return schools;
	}
}
