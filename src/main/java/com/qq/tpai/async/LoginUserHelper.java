package com.qq.tpai.async;

import android.content.Context;

import com.qq.tpai.util.PreferenceHelper;
import com.qq.tpai.util.TicketUtil;
import com.tencent.stat.StatService;

import java.util.Properties;

import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * The app's sign-in helper: the wlogin SDK helper plus the login state of the app's own user. The
 * user id lives in the preference "tpai_user_id", written at once because the encryption of the
 * stored uin and the event reports read it.
 */
public class LoginUserHelper extends WtloginHelper {

	/**
	 * Signature map asked for at sign-in; it includes the ST (128) that the REST cookie carries.
	 */
	public static int defaultCode = 4288;

	private Context context;

	public LoginUserHelper(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns the text to show for the account's picture prompt.
	 */
	public static String saveVerifiedValue(String uin, String prompt) {
		return prompt;
	}

	public int getUserId() {
		return getLoginId();
	}

	public int getLoginId() {
		return PreferenceHelper.getPreferences().getInt("tpai_user_id", 0);
	}

	/**
	 * An id above 0 marks the user as logged in.
	 */
	public void setLoginId(int id) {
		PreferenceHelper.getPreferencesEditor().putInt("tpai_user_id", id)
				.putInt("tpai_login_flag", id > 0 ? 1 : 0).commit();
	}

	/**
	 * @return 0 when nobody is logged in
	 */
	public int getLoginState() {
		if (getLoginId() <= 0) {
			return 0;
		}
		return PreferenceHelper.getPreferences().getInt("tpai_login_flag", 0);
	}

	public void setLoginFlag(int flag) {
		PreferenceHelper.getPreferencesEditor().putInt("tpai_login_flag", flag).commit();
	}

	public void clearLoginState() {
		PreferenceHelper.getPreferencesEditor().putInt("tpai_login_flag", 0).remove("tpai_user_id")
				.remove("tpai_login_code").commit();
		TicketUtil.clearLoginData();
	}

	public void reportUserLogin(int userId) {
		Properties kv = new Properties();
		kv.setProperty("uid", String.valueOf(userId));
		StatService.trackCustomKVEvent(context, "user_login", kv);
	}
}
