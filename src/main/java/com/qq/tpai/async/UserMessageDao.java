package com.qq.tpai.async;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.util.Encrypt;
import com.qq.tpai.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

import jce.BusinessUserMessageSessions;
import jce.BusinessUserMessages;
import jce.UserMessages;
import jce.Users;

/**
 * Reads and writes the user_messages table. Each method opens its own DatabaseHelper and closes
 * the database before returning.
 */
public class UserMessageDao {

    private static final String TAG = UserMessageDao.class.getName();

    private Context context;

    public UserMessageDao(Context c) {
        this.context = c;
    }

    /**
     * Sets read=1 only on this session's unread rows for userId. Returns the number of rows
     * changed, which is 0 when all were already read.
     */
    public int markAsRead(int userId, int sessionId) {

        DatabaseHelper dbh = new DatabaseHelper(context);
        SQLiteDatabase db = dbh.getWritableDatabase();
        int res = 0;

        ContentValues values2 = new ContentValues();
        values2.put("read", 1);
        res = db.update("user_messages", values2, "user_id = ? and session_id=? and read=0",
                new String[] { String.valueOf(userId), String.valueOf(sessionId) });

        db.close();

        return res;
    }

    /**
     * save a message, returns the existing row id if the message is already stored
     * 
     * @param item message to save
     * @param isRead whether the message is marked as read
     * @return row id, or -1 on failure
     */
    public long saveMessage(BusinessUserMessages item, boolean isRead) {

        DatabaseHelper dbh = new DatabaseHelper(context);
        long res = -1;
        int messageId = item.getMessage().getId();

        // Duplicate check only when messageId is valid
        if (messageId > 0) {

            // Messages without a positive id skip this check and are always inserted.
            SQLiteDatabase dbRead = dbh.getReadableDatabase();
            String selection = "message_id=" + messageId + " AND user_id=" + TpaiApplication.getCurrentUserId();
            Cursor cursor0 = dbRead.query("user_messages", new String[] { "_id" }, selection,
                    null, null, null, null);

            // duplicate exist, return existing row id and do nothing
            while (cursor0.moveToNext()) {
                // The first matching row ends the method, and its _id is returned instead of
                // inserting a new row.
                res = cursor0.getInt(cursor0.getColumnIndexOrThrow("_id"));

                if (cursor0 != null) {
                    cursor0.close();
                }

                dbRead.close();

                return res;
            }

            cursor0.close();
        }

        // if no dup, then save

        SQLiteDatabase dbWrite = dbh.getWritableDatabase();

        ContentValues values0 = new ContentValues();

        UserMessages msg = item.getMessage();

        values0.put("session_id", msg.getSession_id());
        values0.put("message_id", msg.getId());
        values0.put("user_id", TpaiApplication.getCurrentUserId());
        values0.put("content_type", msg.getContent_type());
        // Content is stored encrypted; queryMessages and deleteMessage decrypt it when reading.
        values0.put("content", Encrypt.encryptMessage(msg.getContent()));
        values0.put("to_user_id", item.getUser().getId());
        values0.put("from_user_id", item.getSend_by().getId());
        values0.put("send_at", msg.getSend_at());
        values0.put("read", isRead ? 1 : 0);

        res = dbWrite.insert("user_messages", null, values0);

        dbWrite.close();

        return res;
    }

    /**
     * query messages
     * 
     * @param sessionId
     * @param sendAt can be string, or "0" for first time query, otherwise, for loading more..
     * @param limit
     * @return list of messages, in ascending order
     */
    public ArrayList<BusinessUserMessages> queryMessages(int sessionId, String sendAt, int limit) {

        String selection = "";
        String[] selectionArgs = null;
        // "0" loads the newest page. Any other value loads only rows with send_at before it, as a
        // bound argument; the ints are concatenated directly.
        if ("0".equals(sendAt)) {
            selection = "session_id=" + sessionId + " AND user_id=" + TpaiApplication.getCurrentUserId();
        } else {
            selection = "send_at<?" + " AND session_id=" + sessionId + " AND user_id="
                    + TpaiApplication.getCurrentUserId();
            selectionArgs = new String[] { String.valueOf(sendAt) };
        }

        LogUtil.info(TAG, "selectoin is " + selection);
        String sqlLimit = "" + limit;

        DatabaseHelper dbh = new DatabaseHelper(context);
        SQLiteDatabase db = dbh.getReadableDatabase();

        // Newest first so that the limit keeps the latest rows. Ties are ordered by message_id,
        // then _id.
        Cursor cursor = db.query("user_messages", new String[] { "_id", "message_id", "content",
                "content_type", "user_id", "from_user_id", "send_at", "session_id" }, // columns
                selection, selectionArgs, // selection args
                null, // group by
                null, // having
                "send_at DESC , message_id DESC , _id DESC", // order by
                sqlLimit);

        ArrayList<BusinessUserMessages> result = new ArrayList<BusinessUserMessages>();

        while (cursor.moveToNext()) {
            BusinessUserMessages tempItem = new BusinessUserMessages();
            UserMessages msg = new UserMessages();
            msg.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))); // BaseColumns._ID
            // This overwrites the _id set on the line above, so callers see message_id as the id.
            msg.setId(cursor.getInt(cursor.getColumnIndexOrThrow("message_id")));
            msg.setSession_id(cursor.getInt(cursor.getColumnIndexOrThrow("session_id")));
            msg.setContent(Encrypt.decryptMessage(cursor.getString(cursor.getColumnIndexOrThrow("content"))));
            msg.setContent_type(cursor.getInt(cursor.getColumnIndexOrThrow("content_type")));
            msg.setSend_at(cursor.getString(cursor.getColumnIndexOrThrow("send_at")));

            Users user = new Users();
            user.setId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));

            tempItem.setMessage(msg);
            tempItem.setUser(user);

            Users userSender = new Users();
            userSender.setId(cursor.getInt(cursor.getColumnIndexOrThrow("from_user_id")));
            tempItem.setSend_by(userSender);

            result.add(tempItem);
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        /** Invert order (Database order = last chats first at index 0, but we want them the other way round) **/
        Collections.reverse(result);

        return result;
    }

    /**
     * create tables
     * 
     * @param db
     */
    public void createTable(SQLiteDatabase db) {
        LogUtil.info(TAG, "ChatDbHelper : table chats create.");

        // Column names here must match those used by the queries in this class. Databases created
        // at version 14 or below get content_type from upgradeTable instead.
        db.execSQL("CREATE TABLE user_messages (" + BaseColumns._ID
                + " INTEGER PRIMARY KEY," + "message_id INTEGER," + "session_id INTEGER," + "user_id INTEGER,"

                + "content_type INTEGER DEFAULT 0," + "content TEXT," + "to_user_id INTEGER,"
                + "from_user_id INTEGER," + "send_at DATETIME,"

                + "read INTEGER" + ");");

    }

    /**
     * upgrade tables
     * 
     * @param db
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

        // add table if not existed
        if (!DatabaseHelper.tableExists(db, "user_messages")) {

            // table not existed, create it
            createTable(db);

        } else {

            // Adding a column that already exists fails in SQLite, so the version bound on the
            // ALTER must stay exact.
            if (oldVersion < newVersion) {

                // if old version small or equal to 14, add field
                if (oldVersion <= 14) {
                    db.execSQL("ALTER TABLE user_messages"
                            + " ADD COLUMN content_type INTEGER DEFAULT 0");
                }

                // if upgrading to 16, clear all messages
                if (newVersion == 16) {
                    // Only message rows are removed; user_message_sessions keeps its rows.
                    db.delete("user_messages", null, null);
                }
            }

        }
    }

    /**
     * delete a message in session
     * 
     * @param messageId
     * @param toUserId
     * @param sessionId
     * @param updateSession whether the session's last message has to be updated
     * @return
     */
    public boolean deleteMessage(int messageId, int toUserId, int sessionId, boolean updateSession) {

        // Returns false without opening the database when either id is not positive.
        boolean res = false;

        if (messageId <= 0 || toUserId <= 0) {
            return res;
        }

        DatabaseHelper dbh = new DatabaseHelper(context);

        SQLiteDatabase dbWrite = dbh.getWritableDatabase();

        // Deletes by server message id with toUserId as user_id. Only a count of exactly 1 counts
        // as success.
        int count = dbWrite.delete("user_messages",
                "message_id=" + messageId + " AND user_id=" + toUserId, null);
        LogUtil.info(TAG, "ChatDbHelper : delete chat :" + count);

        if (count == 1) { // delete success
            if (updateSession) { // update the session status

                // update session
                String selection = "";
                selection = "session_id=" + sessionId + " AND user_id=" + TpaiApplication.getCurrentUserId();

                // Fetches the newest remaining message of the session (limit 1) to become its last
                // message.
                Cursor cursor = dbWrite.query("user_messages", new String[] { "message_id",
                        "content", "content_type", "send_at" },
                        selection, null, // selection args
                        null, // group by
                        null, // having
                        "send_at DESC , _id DESC", // order by
                        "1" // limit
                );

                // update last message content in session if any, other wise delete the session
                while (cursor.moveToNext()) {
                    BusinessUserMessages item;
                    item = new BusinessUserMessages();
                    UserMessages usermessage;
                    usermessage = new UserMessages();
                    usermessage.setId(cursor.getInt(cursor.getColumnIndexOrThrow("message_id")));
                    usermessage.setSession_id(sessionId);
                    usermessage.setContent(Encrypt.decryptMessage(cursor.getString(cursor
                            .getColumnIndexOrThrow("content"))));
                    usermessage.setContent_type(cursor.getInt(cursor.getColumnIndexOrThrow("content_type")));
                    usermessage.setSend_at(cursor.getString(cursor.getColumnIndexOrThrow("send_at")));

                    item.setMessage(usermessage);

                    // updateSession always returns true, so res becomes true whenever a message
                    // remains. The session is then stored as read.
                    res = new UserMessageSessionDao(context).updateSession(item, true);
                }

                // res is still false here only when the session has no messages left.
                if (!res) {
                    // empty messages, delete session
                    new UserMessageSessionDao(context).deleteSession(sessionId, toUserId);
                    res = true;
                }

                cursor.close();

            } else {
                res = true;
            }
        }

        dbWrite.close();
        return res;
    }

    /**
     * save a message and create or update its session
     * 
     * @param item
     * @param isRead whether the message is marked as read
     * @return the message's row id, or -1 on failure
     */
    public long saveMessageWithSession(BusinessUserMessages item, boolean isRead) {

        long res = -1;
        UserMessageSessionDao session_db = new UserMessageSessionDao(context);
        long cr = 0;

        // chat messages table
        cr = saveMessage(item, isRead);
        UserMessages message = item.getMessage();
        // saveMessage returns -1 only on insert failure. A duplicate returns its existing row id,
        // so the session is still updated.
        if (cr != -1) {

            // bind chat session table
            if (message.getSession_id() != 0
                    && session_db.querySessionBySessionId(message.getSession_id()) != null) {

                // existed session, update last message
                boolean cr1 = session_db.updateSession(item, isRead);

                if (cr1) {
                    res = cr;
                }

            } else {

                // get other user_id
                int otherUserId;
                // The other participant is the sender, unless the current user sent the message;
                // then it is the recipient.
                if (item.getSend_by().getId() != TpaiApplication.getCurrentUserId()) {
                    otherUserId = item.getSend_by().getId();
                } else {
                    otherUserId = item.getUser().getId();
                }

                // new session
                BusinessUserMessageSessions sessionItem = new BusinessUserMessageSessions();
                // The new session is keyed by the other participant's user id.
                sessionItem.setSession_id(otherUserId);
                sessionItem.setMessage(item.getMessage());
                Users userMe = new Users();
                userMe.setId(TpaiApplication.getCurrentUserId());
                sessionItem.setUser(userMe);
                Users userOther = new Users();
                userOther.setId(otherUserId);
                sessionItem.setOther(userOther);

                long sessionRowId = session_db.saveSession(sessionItem, isRead);

                if (sessionRowId != -1) {
                    res = cr;
                }

            }
        }

        return res;
    }

}
