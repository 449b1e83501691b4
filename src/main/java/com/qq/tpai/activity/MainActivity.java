/*
 * Launch screen that decides where the app opens. onCreate starts the push and notification
 * services, resets the ticket exchange error count, and posts one delayed message to handler. The
 * delay is 1000 ms when the login helper reports a user id above zero and 100 ms otherwise. When
 * the message runs, both routes turn on crash reporting, create the constant database, add a
 * launcher shortcut if none was recorded, and broadcast a push-service restart. The next activity
 * is then picked from the stored tpai_login_code, started with NEW_TASK and CLEAR_TOP, and this
 * activity finishes without a transition animation.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.ConstantDbHelper;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.PreferenceHelper;
import com.qq.tpai.util.ServiceLauncher;
import com.qq.tpai.util.TicketUtil;
import com.tencent.stat.StatConfig;

public class MainActivity extends BaseActivity {
    final static String TAG = MainActivity.class.getName();
    Context activityContext;
    /**
     * Message ids for the two start-up routes; onDestroy removes both.
     */
    private final int msgGoToMain = 1;
    private final int msgGoToLogin = 2;
    private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both routes share the same setup before navigating; any other message id is ignored.
			if(msg.what == msgGoToMain || msg.what == msgGoToLogin) {
                enableCrashReporting();
                initDatabase();
                createShortcutIfNeeded();

                LogUtil.debug(TAG, "Send restart service broadcast.");
                ServiceLauncher.sendBroadcastAction(activityContext, "com.qq.tpai.broadcast.PUSH_MESSAGE_REBOOT");

                if (msg.what == msgGoToMain) {

                    navigateByLoginCode();
                } else if (msg.what == msgGoToLogin) {

                    // Without a user id, a stored code of 304 still goes through
                    // navigateByLoginCode, which sends CODE 304 to QuickLoginActivity; every other
                    // code opens plain quick login with no extras.
                    int lastLoginCode = PreferenceHelper.getPreferences().getInt("tpai_login_code", 0);
                    LogUtil.debug(TAG, "lastLoginCode: " + lastLoginCode);

                    if (lastLoginCode == 304) {
                        navigateByLoginCode();
                    } else {

                        openQuickLogin();
                    }
                }
			}
		}
    };

    /**
     * The flag is stored as the string "true"; hasShortcut only checks that some value exists, not
     * what it is.
     */
    private void saveShortcutFlag(boolean flag) {
        PreferenceHelper.getPreferencesEditor().putString("tpai_shortcut_string", String.valueOf(flag)).commit();
    }

    final void enableCrashReporting() {
        StatConfig.setAutoExceptionCaught(true);
    }

    /**
     * Opens the database through ConstantDbHelper and closes it at once, so its setup runs during
     * start-up; nothing is read.
     */
    final void initDatabase() {
        ConstantDbHelper dbHelper = new ConstantDbHelper(this);
        dbHelper.getReadableDatabase();
        dbHelper.close();
    }

    final void openQuickLogin() {
        Intent intent = new Intent();
        intent.setClass(this, QuickLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        finish();
    }

    /**
     * Reports the login for the current user, then reads tpai_login_code (default 0) to pick the
     * screen.
     */
    final void navigateByLoginCode() {
        TpaiApplication.getLoginHelper().reportUserLogin(TpaiApplication.getCurrentUserId());
        
        Intent intent = new Intent();
        int lastLoginCode = PreferenceHelper.getPreferences().getInt("tpai_login_code", 0);
        LogUtil.debug(TAG, "lastLoginCode: " + lastLoginCode);

        switch (lastLoginCode) {
            case 0:
                // The first run of a version shows the intro slides, which go on to the tabs.
                int slidesSeen = PreferenceHelper.getPreferences().getInt("tpal_last_slide_version", 0);
                // For example, with a stored slide version of 3 and an app version of 4 the slides
                // open; once the stored value reaches the app version, TabActivity opens instead.
                intent.setClass(this, slidesSeen < TpaiApplication.getAppVersion() ? SlideActivity.class : TabActivity.class);
                break;
            case 302:

                intent.setClass(this, UserProfileCompletionActivity.class);
                break;
            case 303:

                intent.setClass(this, UserProfileAvatarCompletionActivity.class);
                break;
            case 304:

                intent.setClass(this, QuickLoginActivity.class);
                // Only the 304 route passes its code on, as the CODE extra; 302 and 303 open the
                // two profile-completion screens, and any unlisted code falls back to plain quick
                // login.
                Bundle extras = new Bundle();
                extras.putInt("CODE", 304);
                intent.putExtras(extras);
                break;
            default:
                intent.setClass(this, QuickLoginActivity.class);
                break;
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        finish();
    }

    /**
     * After the broadcast the flag is saved, so later starts skip it; clearing the preferences
     * would send it again.
     */
    final void createShortcutIfNeeded() {

        if (!hasShortcut()) {
            installShortcut();

            saveShortcutFlag(true);
        }
    }
    
    private boolean hasShortcut() {
        return PreferenceHelper.getPreferences().getString("tpai_shortcut_string", null) != null;
    }

    private void installShortcut() {
        // Launcher broadcast with duplicate set to false, the app name and the logo icon; its
        // target intent relaunches this activity as the MAIN/LAUNCHER entry.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.logo_icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        Intent intent = new Intent(this, getClass());
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        sendBroadcast(shortcut);
    }

	
	@Override
	public void finish() {
		super.finish();
		// Every finish, including the ones after navigation, suppresses the exit animation.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

		setSwipeBackEnable(false);
		activityContext = this;
		int userId = TpaiApplication.getLoginHelper().getUserId();

		Message msg = handler.obtainMessage();
		// A signed-in user routes after 1000 ms, and a user without an id after 100 ms.
		if (userId > 0) {

			LogUtil.debug(TAG, "User id: " + userId);
			msg.what = msgGoToMain;
			handler.sendMessageDelayed(msg, 1000);
		} else {

            LogUtil.debug(TAG, "User id is empty, goto login activity.");

			msg.what = msgGoToLogin;
			handler.sendMessageDelayed(msg, 100);
		}

        // These services start on either route while the delayed message is still pending.
        ServiceLauncher.startPushMessageService(this, null);
        ServiceLauncher.startNotificationService(this);
        TicketUtil.setExchangeErrorTimes(0);
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending route if the activity is destroyed during the delay, so no screen opens
        // afterwards.
        handler.removeMessages(msgGoToMain);
        handler.removeMessages(msgGoToLogin);
    }

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
