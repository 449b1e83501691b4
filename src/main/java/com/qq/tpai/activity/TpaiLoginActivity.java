/*
 * Signs a user in with account and password in two stages. submit validates the fields, disables
 * the button, shows a progress dialog and asks the login helper for a ticket. loginListener gets
 * the answer on a background thread and moves to the UI thread: code 2 opens LoginCodeActivity for
 * a picture code, code 0 calls startLogin, and any other code shows an error. startLogin registers
 * a LoginRequest on the request queue, and handleResultCode turns a server code into the next
 * screen. The listener is attached in onResume and detached in onPause only while no login is
 * running.
 */
package com.qq.tpai.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.LoginUserHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.util.Encrypt;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.Md5Utils;
import com.qq.tpai.util.PreferenceHelper;
import com.qq.tpai.util.ServiceLauncher;
import com.qq.tpai.util.StringUtils;
import com.qq.tpai.util.TicketUtil;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

/**
 * 帐号密码登录。<br/>
 * 先通过登录组件换取票据（需要时经 LoginCodeActivity 输入验证码），再发送 LoginRequest
 * 取得用户ID，按返回码进入下一个页面。
 */
public class TpaiLoginActivity extends BaseActivity {

	static final String LOG_TAG = TpaiLoginActivity.class.getName();

	/**
	 * Request code for LoginCodeActivity, checked in onActivityResult.
	 */
	public static final int LOGIN_CODE = 2;

	/** 与 TicketUtil 换票、重登录使用的 appid 一致 */
	private static final long APPID = 519018403L;

	EditText accountInput;
	EditText passwordInput;
	Button loginButton;
	/** 错误对话框的标题 */
	String errorTip;
	private ProgressDialog progressDialog;
	/** 本次登录的密码，登录成功后加密保存，供 TicketUtil 重新换票 */
	private String password;

	/**
	 * Stopped in onDestroy.
	 */
	private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
	/** 队列只持有弱引用，这里保留请求 */
	private LoginRequest loginRequest;

	/**
	 * 登录组件在后台线程回调，界面操作都转到主线程。
	 */
	private WtloginListener loginListener = new WtloginListener() {

		@Override
		public void OnGetStWithPasswd(final String uin, long dwSrcAppid, int appid, long dwMainSigMap,
				String sub_appname, WUserSigInfo userSig, final int retCode, final ErrMsg errMsg) {
			runOnUiThread(new Runnable() {
				public void run() {
					LogUtil.debug(LOG_TAG, "OnGetStWithPasswd, code: " + retCode);
					if (retCode == 2) {
						/** 验证码 */
						byte[] code = TpaiApplication.getLoginHelper().GetPictureData(uin);
						// Without picture data there is nothing to show, so the form is re-enabled
						// with no message.
						if (code != null) {
							String prompt = TpaiApplication.getLoginHelper().GetPicturePrompt(uin);
							Intent intent = new Intent(TpaiLoginActivity.this, LoginCodeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putByteArray("CODE", code);
							bundle.putString("PROMPT", LoginUserHelper.saveVerifiedValue(uin, prompt));
							bundle.putString("ACCOUNT", uin);
							intent.putExtras(bundle);
							// The progress dialog stays up while LoginCodeActivity is open;
							// onActivityResult either continues the login or dismisses it.
							startActivityForResult(intent, LOGIN_CODE);
						} else {
							dismissProgress();
							setLoginButtonEnabled(true);
						}
					} else if (retCode == 0) {
						startLogin();
					} else {
						dismissProgress();
						// A null ErrMsg or an empty message falls back to the login_error string.
						String message = errMsg != null ? errMsg.getMessage() : null;
						if (StringUtils.isNullOrEmpty(message)) {
							message = getString(R.string.login_error);
						}
						showErrorDialog(message, errorTip);
						setLoginButtonEnabled(true);
					}
				}
			});
		}
	};

	/**
	 * 票据已取得，发送登录请求。
	 */
	private void startLogin() {
		// Resets the exchange-error count kept by TicketUtil now that a ticket has been obtained.
		TicketUtil.setExchangeErrorTimes(0);
		// Kept in a field because the queue holds it only weakly; a new attempt replaces the
		// previous request.
		loginRequest = new LoginRequest(this, this);
		requestQueue.register(loginRequest);
	}

	private void submit() {
		// Only the account is trimmed; the password is used as typed, so "  " has length 2 and
		// passes the check below.
		String account = accountInput.getText().toString().trim();
		// Kept in a field for saveUserId, which runs after the asynchronous login has completed.
		password = passwordInput.getText().toString();
		if (account.length() == 0) {
			Toast.makeText(this, "请输入帐号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (password.length() == 0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The disabled button also marks a login in progress for onPause.
		setLoginButtonEnabled(false);
		showProgress();
		// Saved before the attempt, so the account is prefilled next time even if this login
		// fails.
		CacheManager.getFileCache().putString("LastLoginAccount", account);
		// 结果在 loginListener.OnGetStWithPasswd 中返回
		TpaiApplication.getLoginHelper().GetStWithPasswd(account, APPID, 1L,
				LoginUserHelper.defaultCode, password, new WUserSigInfo());
	}

	private void showProgress() {
		// Created once and reused by later attempts; it is not cancelable, so only dismissProgress
		// removes it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在登录…");
		}
		progressDialog.show();
	}

	void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	void setLoginButtonEnabled(boolean enabled) {
		loginButton.setEnabled(enabled);
	}

	void showErrorDialog(String message, String title) {
		dismissProgress();
		// A finishing activity shows no dialog, but the progress dialog is still dismissed first.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.alert_yes, null).show();
	}

	/**
	 * 保存用户ID。首次登录时同时保存加密的帐号和密码，TicketUtil 换票失败时用它们重新登录。
	 */
	void saveUserId(int id, boolean isFirstLogin) {
		TpaiApplication.getLoginHelper().setLoginId(id);
		// Later logins only set the login id; the relogin flag is written as true together with
		// the credentials.
		if (isFirstLogin) {
			String account = accountInput.getText().toString().trim();
			PreferenceHelper.getPreferencesEditor()
					.putString(Md5Utils.md5OfString("tpai_confuse_salt_qq"), Encrypt.encryptToken(account))
					.commit();
			PreferenceHelper.getPreferencesEditor()
					.putString(Md5Utils.md5OfString("tpai_confuse_salt_key"),
							Encrypt.encryptMessage(Encrypt.obfuscate(password)))
					.commit();
			PreferenceHelper.getPreferencesEditor()
					.putBoolean("tpai_update_relogin_db_version15", true).commit();
		}
	}

	/**
	 * 按返回码进入下一个页面：0 首页，302 完善资料，303 上传头像，其它留在本页并提示错误。
	 */
	void handleResultCode(int code) {
		LogUtil.debug(LOG_TAG, "handleResultCode code: " + code);
		dismissProgress();
		Intent intent = new Intent();
		// Example: for code 302 the helper fills the basic user info for the trimmed account, and
		// its nickname is passed as the "nickname" extra to UserProfileCompletionActivity.
		switch (code) {
			case 0:
				intent.setClass(this, TabActivity.class);
				break;
			case 302:
				WloginSimpleInfo info = new WloginSimpleInfo();
				TpaiApplication.getLoginHelper().GetBasicUserInfo(
						accountInput.getText().toString().trim(), info);
				// new String on the byte array decodes with the platform default charset.
				intent.putExtra("nickname", new String(info._nick));
				intent.setClass(this, UserProfileCompletionActivity.class);
				break;
			case 303:
				intent.setClass(this, UserProfileAvatarCompletionActivity.class);
				break;
			default:
				// A failure clears the login flag and still records the code in preferences, then
				// leaves the form usable again.
				TpaiApplication.getLoginHelper().setLoginFlag(0);
				PreferenceHelper.getPreferencesEditor().putInt("tpai_login_code", code).commit();
				showErrorDialog(getString(R.string.login_error), errorTip);
				setLoginButtonEnabled(true);
				return;
		}
		LogUtil.debug(LOG_TAG, "Send restart service broadcast.");
		ServiceLauncher.sendBroadcastAction(this, "com.qq.tpai.broadcast.PUSH_MESSAGE_REBOOT");
		PreferenceHelper.getPreferencesEditor().putInt("tpai_login_code", code).commit();
		// NEW_TASK with CLEAR_TOP clears activities above an existing instance of the target, and
		// this screen finishes itself as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN_CODE) {
			// LoginCodeActivity 验证通过时返回 resultCode 0 且 ACTION 0
			Bundle extras = data != null ? data.getExtras() : null;
			// resultCode 0 is also RESULT_CANCELED, so the ACTION extra separates success from a
			// plain back press; getInt defaults to 1, so a missing ACTION counts as failure.
			if (resultCode == 0 && extras != null && extras.getInt("ACTION", 1) == 0) {
				startLogin();
			} else {
				dismissProgress();
				setLoginButtonEnabled(true);
				ErrMsg errMsg = extras != null ? (ErrMsg) extras.getParcelable("ERRMSG") : null;
				// Failures without a message re-enable the form silently.
				if (errMsg != null && !StringUtils.isNullOrEmpty(errMsg.getMessage())) {
					showErrorDialog(errMsg.getMessage(), errorTip);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setSwipeBackEnable(false);
		errorTip = getString(R.string.login_error_title);

		accountInput = (EditText) findViewById(R.id.login_edittext_account);
		passwordInput = (EditText) findViewById(R.id.login_edittext_password);
		loginButton = (Button) findViewById(R.id.login_button_submit);
		// Restores the account that submit saved on the previous attempt.
		String lastAccount = CacheManager.getFileCache().getString("LastLoginAccount");
		if (!StringUtils.isNullOrEmpty(lastAccount)) {
			accountInput.setText(lastAccount);
		}
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 登录组件的回调只在前台时接收；登录进行中（按钮不可用）时保留，离开后到达的结果仍能处理
		if (loginButton.isEnabled()) {
			TpaiApplication.getLoginHelper().SetListener(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reattached on every resume, since onPause clears it whenever no login is running.
		TpaiApplication.getLoginHelper().SetListener(loginListener);
	}
}
