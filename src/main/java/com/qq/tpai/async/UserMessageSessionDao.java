/*
 * Keeps one row per conversation and user in user_message_sessions, holding the last message id,
 * content, type, time and a read flag. Every method builds a new DatabaseHelper, does one query or
 * write and closes the database, so no connection is shared between calls. saveSession adds a row
 * and updateSession overwrites the last-message fields. querySessions pages through rows by
 * modified_at, and querySessionBySessionId returns one row or null. countUnread and
 * markSessionAsRead work on the read flag, and deleteSession removes a row and refreshes the badge
 * count.
 */
package com.qq.tpai.async;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.LogUtil;

import java.util.ArrayList;

import jce.BusinessUserMessageSessions;
import jce.BusinessUserMessages;
import jce.UserMessages;
import jce.Users;

public class UserMessageSessionDao{

    private static final String TAG = UserMessageSessionDao.class.getName();

    /**
     * This context is only used to build a fresh DatabaseHelper for each call.
     */
    private Context context;

    public UserMessageSessionDao(Context c) {
        this.context = c;
    }

    /**
     * Inserts without looking for an existing row with the same session_id and user_id.
     * saveMessageWithSession in UserMessageDao calls querySessionBySessionId first. Returns the
     * new row id, or -1 when the insert fails.
     */
    public long saveSession(BusinessUserMessageSessions item, boolean isRead) {

        DatabaseHelper dbh = new DatabaseHelper(context); 
        SQLiteDatabase dbWrite = dbh.getWritableDatabase();
        ContentValues values1 = new ContentValues();

        int session_id = item.getSession_id();
        values1.put("session_id", session_id);
        values1.put("last_message_id", item.getMessage().getId());
        values1.put("last_message_content", item.getMessage().getContent());
        values1.put("last_content_type", item.getMessage().getContent_type());
        // modified_at takes the message's send time, and querySessions sorts and pages on that
        // value.
        values1.put("modified_at", item.getMessage().getSend_at());

        // user_id comes from the current user, not from item.getUser().
        values1.put("user_id", TpaiApplication.getCurrentUserId());
        values1.put("other_user_id", item.getOther().getId());
        values1.put("read", isRead ? 1 : 0);

        long res = dbWrite.insert("user_message_sessions", null, values1);
        dbWrite.close();

        return res;
    }

    /**
     * query conversations
     * @param userId
     * @param sendAt "0" for first time query, otherwise, for loading more
     * @param limit
     * @return
     */
    public ArrayList<BusinessUserMessageSessions> querySessions(int userId, String sendAt, int limit) {

        String selection = "";
        String[] selectionArgs = null;
        // The string "0" means a first page with no time bound. Any other value is bound as a
        // parameter, and only sessions with modified_at strictly before it are returned, so
        // passing the oldest modified_at already shown loads the next page.
        if ("0".equals(sendAt)) {
            selection = "user_id=" + userId;
        } else {
            selection = "modified_at<?" + " AND user_id=" + userId;
            selectionArgs = new String[] { String.valueOf(sendAt) };
        }

        // The limit becomes the LIMIT clause text; for example, 20 gives at most 20 rows.
        String limitSql = "" + limit;

        DatabaseHelper dbh = new DatabaseHelper(context);
        SQLiteDatabase db = dbh.getReadableDatabase();

        // Rows come back newest first and the list keeps that order. No reversal is done here,
        // unlike UserMessageDao.queryMessages.
        Cursor cursor = db.query("user_message_sessions", new String[] { "_id", "last_message_content", // message.content
                "last_content_type", "last_message_id", "session_id", "modified_at", "user_id", "other_user_id", "read", }, // columns
                selection, selectionArgs, // selection args
                null, // group by
                null, // having
                "modified_at DESC", // order by
				limitSql);

        ArrayList<BusinessUserMessageSessions> result = new ArrayList<BusinessUserMessageSessions>();

        while (cursor.moveToNext()) {
            BusinessUserMessageSessions tempItem = new BusinessUserMessageSessions();
            tempItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            // Only a stored 1 counts as read. A 0 or a null, which getInt reads as 0, gives false.
            tempItem.setIs_read(cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1 ? true : false);

            // session id
            tempItem.setSession_id(cursor.getInt(cursor.getColumnIndexOrThrow("session_id")));

            // message object
            UserMessages message = new UserMessages();
            message.setId(cursor.getInt(cursor.getColumnIndexOrThrow("last_message_id")));
            message.setContent(cursor.getString(cursor.getColumnIndexOrThrow("last_message_content")));
            message.setContent_type(cursor.getInt(cursor.getColumnIndexOrThrow("last_content_type")));
            // modified_at is returned as the last message's send time.
            message.setSend_at(cursor.getString(cursor.getColumnIndexOrThrow("modified_at")));
            tempItem.setMessage(message);

            // other user object
            Users other = new Users();
            other.setId(cursor.getInt(cursor.getColumnIndexOrThrow("other_user_id")));
            tempItem.setOther(other);

            // user object
            Users user = new Users();
            user.setId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
            tempItem.setUser(user);

            result.add(tempItem);
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();
        
        return result;
    }

    /**
     * query conversations by session_id
     * @param session_id
     * @return
     */
    public BusinessUserMessageSessions querySessionBySessionId(int session_id) {

        // Rows are matched on session_id and the current user, and LIMIT 1 returns at most one
        // row.
        String selection = "session_id = " + session_id + " AND user_id = " + TpaiApplication.getCurrentUserId();

        DatabaseHelper dbh = new DatabaseHelper(context);
        SQLiteDatabase db = dbh.getReadableDatabase();

        Cursor cursor = db.query("user_message_sessions", new String[] { "_id", "session_id",
                "last_message_content", "last_content_type", "last_message_id", "modified_at", "user_id",
                "other_user_id", "read" }, // columns
                selection, null, // selection args
                null, // group by
                null, // having
                null, // order by
                "1" // limit
                );

        // tempItem starts as an empty object and is replaced when a row is found. resultCount then
        // decides whether that object or null is returned.
        BusinessUserMessageSessions tempItem = new BusinessUserMessageSessions();
        int resultCount = 0;

        while (cursor.moveToNext()) {
            tempItem = new BusinessUserMessageSessions();
            tempItem.setIs_read(cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1 ? true : false);
            tempItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));

            // session id
            tempItem.setSession_id(cursor.getInt(cursor.getColumnIndexOrThrow("session_id")));

            // message object
            UserMessages message = new UserMessages();
            message.setId(cursor.getInt(cursor.getColumnIndexOrThrow("last_message_id")));
            message.setContent(cursor.getString(cursor.getColumnIndexOrThrow("last_message_content")));
            message.setContent_type(cursor.getInt(cursor.getColumnIndexOrThrow("last_content_type")));
            message.setSend_at(cursor.getString(cursor.getColumnIndexOrThrow("modified_at")));
            tempItem.setMessage(message);

            // other user object
            Users other = new Users();
            other.setId(cursor.getInt(cursor.getColumnIndexOrThrow("other_user_id")));
            tempItem.setOther(other);

            // user object
            Users user = new Users();
            user.setId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
            tempItem.setUser(user);

            ++resultCount;
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        // Without a matching row the method returns null. saveMessageWithSession takes null to
        // mean it must create a new session.
        if (resultCount <= 0) {
            tempItem = null;
        }

        return tempItem;
    }

    /**
     * create tables
     * @param db
     */
    public void createTable(SQLiteDatabase db) {
        LogUtil.info(TAG, "ChatSessionDbHelper : table chats create.");

        // last_content_type defaults to 0 when an insert leaves it out.
        db.execSQL("CREATE TABLE user_message_sessions (" + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + "session_id INTEGER," + "user_id INTEGER," + "other_user_id INTEGER,"+ "last_message_id INTEGER,"
                + "last_message_content TEXT," + "last_content_type INTEGER DEFAULT 0,"
                + "modified_at DATETIME,"

                + "read INTEGER" + ");");
    }

    /**
     * Upgrade tables
     * @param db
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // add table if not existed
        if (!DatabaseHelper.tableExists(db, "user_message_sessions")) {

            // table not existed, create it
            createTable(db);

        } else {

            // Changes run only when the version goes up. For example, upgrading from 14 to 16 adds
            // last_content_type, while upgrading from 15 to 16 leaves this table unchanged.
            if (oldVersion < newVersion) {

                // if old version small or equal to 14, add field
                if (newVersion >= 15 && oldVersion <= 14) {
                    db.execSQL("ALTER TABLE user_message_sessions"
                            + " ADD COLUMN last_content_type INTEGER DEFAULT 0");
                }

            }

        }
    }

    /**
     * Deletes by session_id and the given userId, not by the current user. It reports true only
     * when exactly one row was removed. Zero or several deleted rows give false and leave the
     * badge count as it was.
     */
    public boolean deleteSession(int sessionId, int userId) {

        DatabaseHelper dbh = new DatabaseHelper(context);

        SQLiteDatabase dbWrite = dbh.getWritableDatabase();
        int count = dbWrite.delete("user_message_sessions",
            "session_id=" + sessionId + " AND user_id="+ userId, null);
        LogUtil.info(TAG, "ChatSessionDbHelper : delete session :" + count);

        dbWrite.close();

        boolean res = false;

        // The database is already closed here, and countUnread opens its own, so the recount sees
        // the deletion.
        if (count == 1) {

            res = true;

            // Update the chat sessions badge count
            int b = countUnread(userId);
            DiscoverPrefs.setPrimaryBadgeCount(b);

        }

        return res;
    }

    /**
     * Just update the last message content of session
     * @param item
     * @return
     */
    public boolean updateSession(BusinessUserMessages item, boolean isRead) {

        // Overwrites the last-message fields and read flag of the current user's row for the
        // message's session id. The number of updated rows is not checked, so true is returned
        // even when no row matched. UserMessageDao.deleteMessage takes this true to mean the
        // session still has a message.
        DatabaseHelper dbh = new DatabaseHelper(context);
        SQLiteDatabase dbWrite = dbh.getWritableDatabase();

        ContentValues values1 = new ContentValues();
        values1.put("last_message_content", item.getMessage().getContent());
        values1.put("last_content_type", item.getMessage().getContent_type());
        values1.put("last_message_id", item.getMessage().getId());
        values1.put("modified_at", item.getMessage().getSend_at());
        // read is written as the text "1" or "0". SQLite's INTEGER column affinity stores these as
        // integers, so read=0 filters still match them.
        values1.put("read", isRead ? "1" : "0");

        dbWrite.update("user_message_sessions", values1, "user_id = ? and session_id=? ",
                new String[] { String.valueOf(TpaiApplication.getCurrentUserId()), String.valueOf(item.getMessage().getSession_id()) });

        dbWrite.close();

        return true;
    }

    /**
     * Number of chat session that you didn't read
     * @param userId
     * @return
     */
    public int countUnread(int userId) {
        // Counts the sessions for userId whose read flag equals 0, so rows with a null flag are
        // not counted. COUNT(*) without grouping returns one row, so an empty match gives 0.
        DatabaseHelper dbh = new DatabaseHelper(context);
        SQLiteDatabase dbRead = dbh.getReadableDatabase();

        int result = 0;

        Cursor cursor = dbRead.rawQuery(
                "select count(*) from user_message_sessions where user_id=? and read=0",
            new String[]{String.valueOf(userId)});

        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }

        cursor.close();
        dbRead.close();
        
        return result;
    }
    
    /**
     * mark chat session as read by sessionId
     * @param userId
     * @param sessionId
     * @return rows affected
     */
    public int markSessionAsRead(int userId, int sessionId) {

        // Only rows with read=0 are changed, so the return value is the number of sessions
        // switched from unread to read. It is 0 when the session is already read or does not
        // exist.
        DatabaseHelper dbh = new DatabaseHelper(context);
        SQLiteDatabase dbWrite = dbh.getWritableDatabase();
        ContentValues values1 = new ContentValues();
        values1.put("read", 1);

        int updatedCount = 0;
        updatedCount = dbWrite.update("user_message_sessions", values1,
                "user_id = ? and session_id=? and read=0",
                new String[] { String.valueOf(userId), String.valueOf(sessionId) });

        dbWrite.close();
        
        return updatedCount;
    }

}
