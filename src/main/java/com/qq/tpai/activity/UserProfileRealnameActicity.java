/*
 * Edits the user's real name. The field is pre-filled from the "content" extra with the cursor
 * placed at the end. RealnameInputWatcher sets submitState after each edit, and
 * RealnameSubmitClickListener acts on that state, either queuing a UserRealnameTask on
 * requestQueue or closing the screen. submitState starts at 2, which means no edit has happened
 * yet.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;

public class UserProfileRealnameActicity extends BaseActivity {
	EditText nameInput;
	private ImageView submitButton;

	protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();

	// submit button state, 0 enabled, 1 disabled
	int submitState = 2;

	String realName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile_realname);

		nameInput = (EditText) findViewById(R.id.activity_user_profile_realname_input);

		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		nameInput.setText(bundle.getString("content"));
		// The selection index is the text length, so the cursor lands after the last character: a
		// 4-character name puts it at 4.
		nameInput.setSelection(bundle.getString("content").length());
		ImageView back = (ImageView) findViewById(R.id.activity_user_profile_realname_back);
		back.setOnClickListener(new RealnameBackClickListener(this));

		submitButton = (ImageView) findViewById(R.id.activity_user_profile_realname_submit);
		// A tap before any edit sees the initial state 2 and closes the screen with result code 0.
		submitButton.setOnClickListener(new RealnameSubmitClickListener(this));

		// The watcher is attached after setText, so the pre-fill is not reported and submitState
		// stays 2 until the user types.
		nameInput.addTextChangedListener(new RealnameInputWatcher(this));
	}

	@Override
	public void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// Before default handling closes the screen, the caller is told the back key cancelled
			// it, through RESULT_CANCELED and an empty intent.
			setResult(Activity.RESULT_CANCELED, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
