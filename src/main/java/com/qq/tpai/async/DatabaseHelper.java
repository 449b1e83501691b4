/*
 * Opens the local "tpai.db" database at schema version 16 and passes table work to the table
 * helpers built in the constructor. On first creation each helper creates its own table. On a
 * version change each helper upgrades its own table, and the upload-file helper gets
 * createTableIfMissing instead. tableExists lets the helpers check sqlite_master, so they can
 * create a missing table rather than alter it.
 */
package com.qq.tpai.async;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qq.tpai.util.LogUtil;

/**
 * local sqlite data model manager
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getName();
    private DraftDbHelper chatDao;
    private SearchDbHelper contactDao;
    private UserMessageDao userMessageDao;
    private UserMessageSessionDao userMessageSessionDao;
    private UploadFileDao tableDao;

    public DatabaseHelper(Context c) {
        // The version number 16 must match the upgrade branches in the DAOs, which test for old
        // versions up to 14 and for a new version of 16.
        super(c, "tpai.db", null, 16);

        // init dbh classes
        chatDao = new DraftDbHelper(c);
        contactDao = new SearchDbHelper(c);

        userMessageDao = new UserMessageDao(c);
        userMessageSessionDao = new UserMessageSessionDao(c);
        tableDao = new UploadFileDao(c);

    }

    /**
     * The name is placed between single quotes inside the query text. COUNT(*) returns a single
     * row, so the loop reads one count, and any nonzero count means the table exists.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master where type='table' and name='"
                + tableName + "'", null);
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
        }
        cursor.close();
        return count > 0 ? true : false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.info(TAG, "DATABASE create.");
        chatDao.createTable(db);
        contactDao.createTable(db);

        userMessageDao.createTable(db);
        userMessageSessionDao.createTable(db);

        tableDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The helpers run in the same order as in onCreate.
        LogUtil.info(TAG, "DATABASE Upgrading from version " + oldVersion + " to " + newVersion + ".");

        chatDao.upgradeTable(db, oldVersion, newVersion);
        contactDao.upgradeTable(db, oldVersion, newVersion);

        userMessageDao.upgradeTable(db, oldVersion, newVersion);
        userMessageSessionDao.upgradeTable(db, oldVersion, newVersion);

        tableDao.createTableIfMissing(db, oldVersion, newVersion);
    }
}
