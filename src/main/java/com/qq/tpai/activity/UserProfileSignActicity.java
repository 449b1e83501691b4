/*
 * Lets the user edit their sign. The current text arrives in the "content" extra, any edit enables
 * submitting through UserSignTask, and without edits the submit button just closes. The back
 * button and the back key both set RESULT_CANCELED.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;

/**
 * 编辑个人签名，用 UserSignTask 提交，结果 "sign" 返回给 UserProfileActivity。
 * 签名可以为空（清空签名），所以只要改动过就可以提交；submitState 初始为2，表示没有改动。
 */
public class UserProfileSignActicity extends BaseActivity {
	EditText signInput;
	private ImageView submitButton;

	/**
	 * Stopped in onDestroy so that a pending UserSignTask callback is dropped.
	 */
	protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();

	// submit button state, 0 enabled, 2 not edited yet
	int submitState = 2;

	String sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile_sign);

		signInput = (EditText) findViewById(R.id.activity_user_profile_sign_input);

		// "content" 是当前签名，没有时为空
		CharSequence text = getIntent().getCharSequenceExtra("content");
		String content = text == null ? "" : text.toString();
		// The text is set before the watcher is attached below, so the initial text does not count
		// as an edit.
		signInput.setText(content);
		// Puts the cursor after the existing text.
		signInput.setSelection(content.length());

		ImageView back = (ImageView) findViewById(R.id.activity_user_profile_sign_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving this way never returns a sign.
				setResult(RESULT_CANCELED, new Intent());
				finish();
			}
		});

		submitButton = (ImageView) findViewById(R.id.activity_user_profile_sign_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有改动直接关闭
				if (submitState == 0) {
					requestQueue.register(new UserSignTask(UserProfileSignActicity.this, UserProfileSignActicity.this));
				} else {
					setResult(RESULT_CANCELED, new Intent());
					finish();
				}
			}
		});

		signInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Any change counts, even one that restores the original text, and the state never
				// goes back to 2.
				submitState = 0;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	@Override
	public void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the result is set here. super handles the key, which closes the activity by
			// default.
			setResult(Activity.RESULT_CANCELED, new Intent());
		}
		return super.onKeyDown(keyCode, event);
	}

}
