/*
 * Turns push messages into local effects. handlePushMessage records the highest message id under a
 * key chosen by the caller, then passes the cmd and notify objects to dispatchMessage.
 * dispatchMessage switches on the cmd code: 10000 may show a notification, 20000 stores a chat
 * message and recounts unread sessions, 30000 sets the secondary badge, and 40000 writes or
 * removes any preference key. Each of these four codes ends with a broadcast carrying the code;
 * unknown codes return without one.
 */
package com.qq.tpai.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.ChatActivity;
import com.qq.tpai.async.UserMessageDao;
import com.qq.tpai.async.UserMessageSessionDao;

import jce.BusinessUserMessages;
import jce.UserMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {

    private static final String TAG = PushMessageHandler.class.getName();
    /**
     * Local ids for notifications that arrive without one, counting up from 0; the counter starts
     * over when the process restarts.
     */
    private static int nextNotificationId = 0;

    public static void dispatchMessage(int targetUid, JSONObject cmd, JSONObject notify, int code) {
        Intent bcIntent = new Intent("com.qq.tpai.broadcast.NEW_MESSAGE_BROADCAST");
        bcIntent.putExtra("CODE", code);
        switch (code) {
            case 10000:
                boolean reject = PreferenceHelper.getPreferences().getBoolean(
                        "tpai_reject_replay_notice", false);
                // Shown only when the reject flag is unset and the target is the current user or a
                // uid below 1. A uid of 0 is what optInt gives when msg had no uid.
                if (!reject && (targetUid == TpaiApplication.getCurrentUserId() || targetUid < 1)) {
                    String title = cmd.optString("title");
                    if (title.length() < 1) {
                        title = TpaiApplication.self().getResources().getString(R.string.app_name);
                    }
                    String content = cmd.optString("data");
                    String extra = cmd.optString("url");
                    // Empty data text skips the notification, but the broadcast below is still
                    // sent.
                    if (content.length() > 0) {
                        PushMessageHandler.showNotification(title, content, extra, notify);
                    }
                }
                break;
            case 20000:
                UserMessageDao dao = new UserMessageDao(TpaiApplication.self());
                BusinessUserMessages msg = ChatActivity.changeJSONObject2Message(cmd, 0);
                UserMessages umessage = msg.getMessage();
                // The session is keyed by the sender's id, which the broadcast also carries as
                // sendBy. The unread count is recounted from the session store after saving, not
                // incremented.
                umessage.setSession_id(msg.getSend_by().getId());
                msg.setMessage(umessage);
                bcIntent.putExtra("sendBy", msg.getSend_by().getId());
                dao.saveMessageWithSession(msg, false);
                int badgeNumber = new UserMessageSessionDao(TpaiApplication.self())
                        .countUnread(TpaiApplication.getCurrentUserId());
                DiscoverPrefs.setPrimaryBadgeCount(badgeNumber);
                break;
            case 30000:
                if (targetUid == TpaiApplication.getCurrentUserId()) {
                    // Ignored for other users; a missing data field stores 0.
                    DiscoverPrefs.setSecondaryBadgeCount(cmd.optInt("data"));
                }
                break;
            case 40000:
                String key = cmd.optString("key");
                if (null != key && key.length() > 0) {
                    SharedPreferences.Editor edit = PreferenceHelper.getPreferencesEditor();
                    if (cmd.optBoolean("remove", false)) {
                        edit.remove(key);
                    } else {
                        // Type 1 stores a boolean, 2 an int, 3 a float narrowed from the double,
                        // and anything else (including a missing type) a string. remove=true
                        // deletes the key whatever the type.
                        int type = cmd.optInt("type", 0);
                        switch (type) {
                            case 1:
                                edit.putBoolean(key, cmd.optBoolean("value", false));
                                break;
                            case 2:
                                edit.putInt(key, cmd.optInt("value", 0));
                                break;
                            case 3:
                                edit.putFloat(key, (float) cmd.optDouble("value", 0));
                                break;
                            default:
                                edit.putString(key, cmd.optString("value", ""));
                                break;
                        }
                    }
                    edit.commit();
                }
                break;
            default:
                return;
        }

        TpaiApplication.self().sendBroadcast(bcIntent);
    }

    public static void showNotification(String title, String content, String extra, JSONObject notify) {
        int notificationId = 0;
        NotificationManager mng = (NotificationManager) TpaiApplication.self().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.logo_icon,
                TpaiApplication.self().getResources().getString(R.string.app_name), System.currentTimeMillis());
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        String uriStr = "";
        if (null != extra && extra.length() > 0) {
            // Only values with "://" after at least one character get the scheme_start prefix.
            // Otherwise uriStr stays empty and the intent carries an empty URI.
            int pos = extra.indexOf("://");
            if (pos > 0) {
                String scheme = TpaiApplication.self().getResources().getString(R.string.scheme_start);
                uriStr = scheme + extra;
            }
        }

        LogUtil.debug(TAG, "redirect url: [" + uriStr + "]");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        PendingIntent contentIntent = PendingIntent.getActivity(TpaiApplication.self()
                .getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(TpaiApplication.self().getApplicationContext(), title,
                content, contentIntent);

        int notifyType = 0;
        if (null != notify) {
            notificationId = notify.optInt("id");

            notifyType = notify.optInt("type");
            // Saves notify's data under "tpai_notification_prefix_" plus the id, but only when the
            // id is positive and data is present.
            if (notify.has("data") && notificationId > 0) {
                PreferenceHelper.getPreferencesEditor()
                        .putInt("tpai_notification_prefix_" + notificationId, notify.optInt("data")).commit();
            }
        }

        boolean newMode = (notifyType == 1);

        // Type 1 notifications are skipped while the app is in the foreground; other types always
        // post. A zero or missing id takes the next local counter value. Reusing an id replaces
        // the notification already shown under it.
        if ((!newMode) || (!TpaiApplication.isAppOnForeground())) {
            if (0 == notificationId) {
                notificationId = nextNotificationId++;
            }
            mng.notify(notificationId, notification);
        }

    }

    public static void handlePushMessage(JSONObject msg, String keyToRecordNextMessageId) {

        if (null != msg && msg.has("id")) {
            int targetUid = msg.optInt("uid");
            int newMsgId = msg.optInt("id");
            int lastMsgId = PreferenceHelper.getPreferences().getInt(keyToRecordNextMessageId, 0);
            LogUtil.debug(TAG, "Local key: " + keyToRecordNextMessageId + ", Message id: " + newMsgId + ", local id: "
                    + lastMsgId);
            // The stored id only moves forward: 7 after 5 is saved, 3 after 7 is not. Either way
            // the message is still dispatched.
            if (newMsgId > lastMsgId) {
                PreferenceHelper.getPreferencesEditor().putInt(keyToRecordNextMessageId, newMsgId).commit();
            }

            JSONObject cmd = null;
            JSONObject notify = null;
            try {
                // Messages without a cmd object stop here, after the id is recorded. notify is
                // optional and stays null when absent.
                cmd = msg.getJSONObject("cmd");
            } catch (JSONException e) {

            }

            if (null != cmd) {
                try {
                    notify = msg.getJSONObject("notify");
                } catch (Exception e) {

                }
                // A cmd without a code gives 0, which dispatchMessage ignores.
                int code = cmd.optInt("code");

                PushMessageHandler.dispatchMessage(targetUid, cmd, notify, code);
            }
        }
    }

}
