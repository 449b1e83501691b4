/*
 * Stores and reads per-user search keywords in the search_history table, scoping queries by
 * created_by. saveSearch removes any earlier row with the same keyword, trims the table, then
 * inserts the keyword with a timestamp, so a repeated search moves to the newest position.
 * getHistory returns keywords newest first, optionally narrowed to those containing a fragment,
 * and deleteHistory removes one keyword or all of the user's history.
 */
package com.qq.tpai.async;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SearchDbHelper {
    private static final String TAG = SearchDbHelper.class.getName();
    private Context context = null;

    /**
     * Written into created_by on insert and used in every WHERE clause; the one-argument
     * constructor leaves it 0.
     */
    private int userId = 0;

    public SearchDbHelper(Context context) {
        this(context, 0);
    }

    public SearchDbHelper(Context context, int userId) {
        this.userId = userId;
        this.context = context;
    }

    /**
     * With text, matches keywords that contain s but are not equal to it; the caller must bind two
     * arguments, "%s%" and then s, so s "cat" finds "catalog" but not "cat".
     */
    private String buildFilter(String s, boolean byLike) {
        if (StringUtils.isNullOrEmpty(s)) {
            return this.userClause();
        }
        return this.userClause() + " AND keyword LIKE ? " + " AND keyword!=?";
    }

    /**
     * Every filter starts with this clause, which keeps other users' rows out of reads and
     * deletes.
     */
    private String userClause() {
        return "created_by=" + this.userId;
    }

    /**
     * With text, one bound argument selects that exact keyword; without it, the clause covers all
     * of the user's rows.
     */
    private String keywordClause(String s) {
        if (StringUtils.isNullOrEmpty(s)) {
            return this.userClause();
        }
        return this.userClause() + " AND keyword=?";
    }

    /**
     * 保存搜索对象
     * 
     * @param s
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public long saveSearch(String s) {
        // Stays 0 when s is null or empty, since nothing is inserted then.
        long rowId = (long) 0;
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        if (!StringUtils.isNullOrEmpty(s)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            // Deleting the same keyword first keeps one row per keyword and user, so repeating a
            // search moves it to the newest position.
            db.delete("search_history", this.keywordClause(s), new String[] { s });
            // 最新的搜索记录会插入至表的尾部，因此只需要删除表头部分的旧数据即可
            this.trimHistory();
            LogUtil.info(TAG, "SearchDbHelper : save search history.");
            ContentValues values = new ContentValues();
            values.put("keyword", s);
            // Text in yyyy-MM-dd HH:mm:ss form sorts in time order as plain text, which getHistory
            // relies on when ordering by created_at.
            values.put("created_at", format.format(date));
            values.put("created_by", this.userId);
            rowId = db.insert("search_history", null, values);
            db.close();
        } else {
            db.close();
        }

        return rowId;
    }

    /**
     * 创建搜索历史表
     * 
     * @param db
     */
    public void createTable(SQLiteDatabase db) {
        LogUtil.info(TAG, "SearchDbHelper : table create.");
        // Declaring _id INTEGER PRIMARY KEY makes it the rowid, so new rows normally get the next
        // higher id; trimHistory relies on this to find the newest rows.
        db.execSQL("CREATE TABLE " + "search_history" + " ("
                + "_id INTEGER PRIMARY KEY," + "keyword TEXT DEFAULT NULL," + "created_at DATETIME,"
                + "created_by INTEGER" + ");");

    }

    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 只保留10条，超过则删除旧的记录
     * 
     * @return
     */
    public boolean trimHistory() {
        // Counts every row in the table, whatever created_by holds; with fewer than 10 rows
        // nothing is deleted and false is returned.
        boolean trim = false;
        DatabaseHelper dbHelper = new DatabaseHelper(this.context);
        SQLiteDatabase rdb = dbHelper.getReadableDatabase();
        Cursor cursor = rdb.rawQuery("select count(*) from " + "search_history", null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count < 10) {
                if (cursor != null) {
                    cursor.close();
                }
                rdb.close();
                return trim;
            }
        }
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        // Keeps the nine highest ids to make room for the row saveSearch inserts next: with ids 1
        // to 10 it deletes id 1, and the insert brings the count back to 10.
        Cursor trimCursor = wdb.rawQuery("delete from " + "search_history"
                + " where " + "_id not in (select _id from " + "search_history"
                + " order by _id desc limit 9)", null);
        // Stepping the cursor is what runs the DELETE issued through rawQuery.
        trimCursor.moveToFirst();
        trimCursor.close();
        if (cursor != null) {
            cursor.close();
        }
        wdb.close();
        trim = true;

        return trim;
    }

    /**
     * 获取历史记录对象
     * 
     * @param s
     * @return
     */
    public ArrayList<String> getHistory(String s) {
        LogUtil.info(TAG, "SearchDbHelper : get search history.");
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String bySuggestion = this.buildFilter(s, true);
        String[] args;

        // args must match the placeholders in the filter: two when a fragment is given, none
        // otherwise.
        if (!StringUtils.isNullOrEmpty(s)) {
            args = new String[] { "%" + s + "%", s };
        } else {
            args = null;
        }

        Cursor cursor = db.query("search_history", new String[] { "keyword" },
                bySuggestion, args, null, null, "created_at DESC");
        ArrayList<String> history = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String keyword = cursor.getString(cursor.getColumnIndexOrThrow("keyword"));
                history.add(keyword);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return history;
    }

    /**
     * 删除历史记录对象
     * 
     * @param s
     * @return
     */
    public int deleteHistory(String s) {
        LogUtil.info(TAG, "SearchDbHelper : delete search history.");
        // An empty s deletes every row of this user; otherwise only exact keyword matches are
        // deleted.
        String where = this.keywordClause(s);
        DatabaseHelper databaseHelper = new DatabaseHelper(this.context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int deleted = db.delete("search_history", where, StringUtils.isNullOrEmpty(s) ? null
                : new String[] { s });
        LogUtil.info(TAG, "SearchDbHelper : delete search history :" + deleted);
        db.close();

        // The count of rows removed, 0 when nothing matched.
        return deleted;
    }
}
