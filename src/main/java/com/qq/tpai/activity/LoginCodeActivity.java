/*
 * Shows a picture verification code during sign-in, lets the user type the answer, and hands the
 * outcome back to the caller through setResult. onCreate reads ACCOUNT, PROMPT and CODE from the
 * launching intent and draws the first picture. The submit button sends the typed text to the
 * shared login helper, and the refresh link asks it for a new picture. Replies arrive
 * asynchronously through loginListener, which is registered with the helper in onCreate and
 * onResume and removed in onPause. A reply of 2 reloads the picture in place; any other reply ends
 * the activity with the helper's return code as the result code.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.LoginUserHelper;
import com.qq.tpai.extensions.widget.ClearableEditText;
import com.qq.tpai.util.LogUtil;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

public class LoginCodeActivity extends BaseActivity {
	private TextView noticeText;
	private TextView refreshText;
	 ClearableEditText authCodeEdit;
	private ImageView authCodeImage;
	private ImageView cancelButton;
	private ImageView finishButton;
	/**
	 * Account the code belongs to, read from the ACCOUNT extra in onCreate and sent with every
	 * submit and refresh request.
	 */
	String account;
	
	 /**
	  * Receives the helper's replies for this screen; it is installed only while the activity is
	  * in the foreground (see onResume and onPause).
	  */
	 private WtloginListener loginListener = new WtloginListener() {

        public void OnCheckPictureAndGetSt(String uin, byte[] bPictureContent,
                WUserSigInfo userSigiInfo, int ret, ErrMsg errMsg) {
            // Called on the sign-in helper's thread: the UI work runs on the main thread.
            runOnUiThread(new Runnable() { public void run() {
            // The screen stays open: loadPicture draws the picture the helper now holds and clears
            // the field, then the toast asks for a new try.
            if (ret == 2) {// need recheck the pic
                // verify code.
                loadPicture(uin);
                showShortToast("验证码有误，请尝试重新输入。");
            } else if (ret != 0) {
                LogUtil.debug("LoginCode", "err msg: title:" + errMsg.getTitle() + " msg:" + errMsg.getMessage());

                // Any other non-zero code closes the screen with that code as the result code,
                // passing the account, error message and signature info to the caller; ACTION is 0
                // on this path.
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putString("ACCOUNT", uin);
                extras.putParcelable("ERRMSG", errMsg);
                extras.putParcelable("USERSIG", userSigiInfo);
                extras.putInt("ACTION", 0);
                intent.putExtras(extras);
                setResult(ret, intent);
                finish();
            } else {
                // A zero code returns the same extras with result code 0.
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putString("ACCOUNT", uin);
                extras.putParcelable("ERRMSG", errMsg);
                extras.putParcelable("USERSIG", userSigiInfo);
                extras.putInt("ACTION", 0);
                intent.putExtras(extras);
                setResult(ret, intent);
                finish();
            }
            }});
        }

		@Override
		public void OnRefreshPictureData(String uin, WUserSigInfo userSigiInfo,
				byte[] bPictureContent, int ret, ErrMsg errMsg) {
			runOnUiThread(new Runnable() { public void run() {
			// Redraws only when the refresh succeeded and the helper actually holds picture data
			// for this account; otherwise the old picture stays.
			if (ret == 0
					&& TpaiApplication.getLoginHelper().GetPictureData(uin) != null) {
				loadPicture(uin);
			}
			}});
		}

	};


    /**
     * Closes without a verification result: only ACCOUNT and ACTION 1 are returned, with result
     * code 1, so the caller can tell this apart from the listener's ACTION 0 results.
     */
    final void finishWithAccount() {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("ACCOUNT", account);
        extras.putInt("ACTION", 1);
        intent.putExtras(extras);
        setResult(1, intent);
        finish();
    }
	
	/**
	 * Draws the helper's current picture for uin and clears the input, and does nothing when the
	 * helper holds no picture. The prompt first goes through LoginUserHelper.saveVerifiedValue and
	 * replaces the notice only when the result is non-empty, so an empty prompt keeps the earlier
	 * notice.
	 */
	final void loadPicture(String uin) {
		byte[] codeBytes = TpaiApplication.getLoginHelper().GetPictureData(uin);
		if (codeBytes != null) {
			String value = LoginUserHelper.saveVerifiedValue(uin,
					TpaiApplication.getLoginHelper().GetPicturePrompt(uin));
			if (value != null && value.length() > 0) {
				noticeText.setText(value);
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(codeBytes, 0,
					codeBytes.length);
			authCodeImage.setImageBitmap(bitmap);
			authCodeEdit.setText("");

		}
	}

	/**
	 * Toasts use the application context and are placed at the top of the screen.
	 */
	private void showToast(final String message, final int duration) {
		Toast toast = Toast.makeText(this.getApplicationContext(), message,
				duration);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}
	
	final void showShortToast(final String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_code);
		setSwipeBackEnable(false);

		// Makes this screen the receiver of helper callbacks; onPause clears it and onResume sets
		// it again.
		TpaiApplication.getLoginHelper().SetListener(loginListener);
		noticeText = (TextView) this.findViewById(R.id.logincode_textview_notice);
		refreshText = (TextView) this.findViewById(R.id.logincode_textview_refresh);
		authCodeImage = (ImageView) this.findViewById(R.id.logincode_imageview_authcode);
		authCodeEdit = (ClearableEditText) this.findViewById(R.id.logincode_edittext_authcode);
		cancelButton = (ImageView) this.findViewById(R.id.logincode_btn_cancel);
		finishButton = (ImageView) this.findViewById(R.id.logincode_btn_finish);
		refreshText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		refreshText.getPaint().setAntiAlias(true);// 抗锯齿

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishWithAccount();
			}
		});

		finishButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String code = authCodeEdit.getText().toString();
				// An empty field is rejected locally with a toast and no request is sent.
				if (code.length() < 1) {
					showShortToast("请输入验证码");
				} else {
					// The typed text goes to the helper as bytes, along with a fresh WUserSigInfo;
					// the outcome arrives later in OnCheckPictureAndGetSt, not as a return value.
					WUserSigInfo userSig = new WUserSigInfo();
					TpaiApplication.getLoginHelper().CheckPictureAndGetSt(account,
							authCodeEdit.getText().toString().getBytes(), userSig);
				}
			}
		});

		refreshText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks for a new picture; OnRefreshPictureData draws it when it arrives.
				WUserSigInfo userSig = new WUserSigInfo();
				TpaiApplication.getLoginHelper().RefreshPictureData(account, userSig);
			}
		});
		Bundle extras = new Bundle();
		extras = getIntent().getExtras();

		// The launching intent must carry extras with ACCOUNT and CODE; PROMPT is optional and
		// replaces the default notice only when non-empty.
		account = extras.getString("ACCOUNT");
		String promptStr = extras.getString("PROMPT");
		if (promptStr != null && promptStr.length() > 0) {
			noticeText.setText(promptStr);
		}
		// CODE holds the encoded picture bytes, which BitmapFactory decodes for the first display.
		byte[] codeBytes = extras.getByteArray("CODE");
		Bitmap bitmap = BitmapFactory.decodeByteArray(codeBytes, 0,
				codeBytes.length);
		authCodeImage.setImageBitmap(bitmap);
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
		// Detached while paused so that callbacks for a hidden screen are not delivered here.
		TpaiApplication.getLoginHelper().SetListener(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TpaiApplication.getLoginHelper().SetListener(loginListener);
	}

}
