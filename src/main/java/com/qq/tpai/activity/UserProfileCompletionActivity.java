/*
 * Collects the profile fields required after sign-up: sex from a radio group, real name, a school
 * picked in SchoolSelectActivity, and a grade year from a spinner. submit checks the fields in a
 * fixed order and shows one centered toast for the first problem. When all checks pass, it shows a
 * non-cancelable progress dialog and registers UserProfileUpdateRequest in requestQueue. The
 * school comes back through onActivityResult, which fills the name view, its id tag, schoolInput
 * and schoolSelected. onDestroy stops the queue and dismisses the dialog if it is still showing.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 注册后完善资料（登录返回码302）：性别、真实姓名、学校（SchoolSelectActivity 选择）和年级，
 * 由 UserProfileUpdateRequest 提交，成功后进入头像设置。
 */
public class UserProfileCompletionActivity extends BaseActivity {

	static final String TAG = UserProfileCompletionActivity.class.getName();

	/**
	 * SchoolSelectActivity 的请求码
	 */
	private static final int REQUEST_SCHOOL = 1;

	/**
	 * 年级从今年往前到这一年，与 YearListAdapter 一致
	 */
	private static final int FIRST_GRADE_YEAR = 1984;

	/**
	 * Set to this activity in onCreate. Used by the school click handler and by showTip.
	 */
	Context context;

	/**
	 * 每个选项的 tag 是性别的值（0 男，1 女）
	 */
	RadioGroup sexRadioGroup;
	String sexValue = "0";

	EditText realnameInput;

	/**
	 * 显示学校名称，tag 是学校id（文本），没有选择时为"0"
	 */
	TextView schoolNameView;
	/**
	 * 选择学校时输入的搜索文字（选择“其它”时就是学校名称）
	 */
	String schoolInput = "";
	/**
	 * Becomes true only after SchoolSelectActivity returns RESULT_OK with data. submit refuses to
	 * go on while it is false.
	 */
	private boolean schoolSelected = false;

	/**
	 * 年份列表，每项都是数字文本
	 */
	Spinner gradeSpinner;

	ProgressDialog progressDialog;

	/**
	 * Stopped in onDestroy.
	 */
	protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
	private UserProfileUpdateRequest updateRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile_completion);
		setSwipeBackEnable(false);
		context = this;

		// 快速登录时带来的QQ昵称
		String nickname = getIntent().getStringExtra("nickname");
		TextView welcome = (TextView) findViewById(R.id.user_profile_completion_welcome);
		// Without a nickname, the welcome view keeps the layout's own text.
		if (!StringUtils.isBlank(nickname)) {
			welcome.setText(getString(R.string.user_profile_completion_welcome_name, nickname));
		}

		sexRadioGroup = (RadioGroup) findViewById(R.id.user_profile_completion_radiogroup_sex);
		realnameInput = (EditText) findViewById(R.id.user_profile_completion_edittext_realname);

		schoolNameView = (TextView) findViewById(R.id.user_profile_completion_textview_school);
		// Stays "0" until a school with an id is picked.
		schoolNameView.setTag("0");
		findViewById(R.id.user_profile_completion_linearlayout_school).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SchoolSelectActivity.class);
				startActivityForResult(intent, REQUEST_SCHOOL);
			}
		});

		gradeSpinner = (Spinner) findViewById(R.id.user_profile_completion_spinner_grade);
		ArrayList<String> years = new ArrayList<String>();
		// Counts down from the current year, so the first entry, which is the default selection,
		// is the current year, and the list holds (current year − 1984 + 1) entries.
		for (int year = Calendar.getInstance().get(Calendar.YEAR); year >= FIRST_GRADE_YEAR; year--) {
			years.add(String.valueOf(year));
		}
		ArrayAdapter<String> gradeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
		gradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gradeSpinner.setAdapter(gradeAdapter);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.setting_waiting));
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the back key cannot dismiss it while the request runs.
		progressDialog.setCancelable(false);

		findViewById(R.id.user_profile_completion_button_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * 检查必填项后提交
	 */
	private void submit() {
		// -1 means that no radio button is checked.
		if (sexRadioGroup.getCheckedRadioButtonId() == -1) {
			showTip(R.string.user_profile_completion_sex_required);
			return;
		}
		if (StringUtils.isBlank(realnameInput.getText().toString())) {
			showTip(R.string.user_profile_completion_realname_required);
			return;
		}
		// The network is checked last, so an offline user with an incomplete form sees the field
		// tip first.
		if (!schoolSelected) {
			showTip(R.string.user_profile_completion_school_required);
			return;
		}
		if (!NetworkUtils.isNetworkConnected()) {
			showTip(R.string.network_disable);
			return;
		}
		progressDialog.show();
		updateRequest = new UserProfileUpdateRequest(this, this);
		// A new request is made for every submit. It is registered so that onDestroy can stop it.
		requestQueue.register(updateRequest);
	}

	private void showTip(int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		// Shown centered rather than at the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCHOOL && resultCode == Activity.RESULT_OK && data != null) {
			schoolNameView.setText(data.getStringExtra("school_name"));
			String schoolId = data.getStringExtra("school_id");
			// A pick without an id, such as a typed school, still counts as selected, with tag "0"
			// and the typed text in schoolInput.
			schoolNameView.setTag(StringUtils.isNullOrEmpty(schoolId) ? "0" : schoolId);
			String input = data.getStringExtra("school_input");
			schoolInput = input == null ? "" : input;
			schoolSelected = true;
		}
	}

	@Override
	public void onDestroy() {
		// Requests are stopped before the dialog is dismissed, so a late callback cannot act on a
		// finished activity. Dismissing keeps a showing dialog from outliving its window.
		requestQueue.stop();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
