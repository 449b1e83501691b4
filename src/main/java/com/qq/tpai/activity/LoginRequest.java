/*
 * Sends the login request with device details and the QQ nickname, then passes the returned user
 * ID and result code to the owning login activity. buildRequest looks up the nickname through the
 * login helper using the account text currently typed in the activity's input, so it must run
 * while that field holds the account. onSuccess treats a response of another class, or a zero user
 * ID, as failure; the failure path logs, shows the error dialog and re-enables the login button.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import jce.LoginIndex;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * 处理登陆的请求类。<br/>
 * 登陆成功后，系统将保存返回的用户ID。
 * 
 */
class LoginRequest extends BaseRequest<LoginIndex> {
	final TpaiLoginActivity loginActivity;

	public LoginRequest(TpaiLoginActivity loginActivity, FragmentActivity activity) {
		super(activity);

		this.loginActivity = loginActivity;
	}

	@Override
	public void buildRequest() {
		RequestHolder holder = new RequestHolder();
		holder.setPath("login");

		// 请求登陆的参数，如生产厂商、手机型号、手机IMEI码、QQ昵称
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(1);
		WloginSimpleInfo info = new WloginSimpleInfo();
		TpaiApplication.getLoginHelper().GetBasicUserInfo(loginActivity.accountInput.getText().toString(), info);
		params.put("manufacturer", TpaiApplication.getManufacturer());
		params.put("model", TpaiApplication.getModel());
		params.put("imei", TpaiApplication.getIMEI());
		try {
			// If UTF-8 decoding throws, the nickname key is left out and the remaining three
			// parameters are still set.
			params.put("nickname", new String(info._nick, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LogUtil.errorReported(TpaiLoginActivity.LOG_TAG, "用户名读取错误");
		}
		holder.setParams(params);

		this.setRequestHolder(holder);
	}

	@Override
	protected void showLoginDialog(FragmentActivity activity) {
		super.showLoginDialog(activity);
		loginActivity.dismissProgress();
		loginActivity.setLoginButtonEnabled(true);
	}

	@Override
	public void onFailure() {
		LogUtil.errorReported(TpaiLoginActivity.LOG_TAG, "Get userid callback fail.");
		loginActivity.showErrorDialog(loginActivity.getString(R.string.login_error), loginActivity.errorTip);
		loginActivity.setLoginButtonEnabled(true);
	}

	@Override
	protected boolean checkResponseCode() {
		// Returns true for every response; the user ID check in onSuccess decides whether the
		// login counts as successful.
		return true;
	}

	@Override
	public void onSuccess() {
		if (this.getData().getClass().getName().equals(LoginIndex.class.getName())) {
			LoginIndex login = (LoginIndex) this.getData();
			int userid = login.getUser_id();
			int code = login.getCode();
			// A zero user ID is handled as failure even though a LoginIndex arrived.
			if (userid == 0) {
				LogUtil.errorReported(TpaiLoginActivity.LOG_TAG, "Get userid callback error. Because userid is 0.");

				this.onFailure();
			} else {
				loginActivity.saveUserId(userid, true);
				loginActivity.handleResultCode(code);
			}
		} else {
			this.onFailure();
		}
	}

	@Override
	public void checkLogin() {
		// 空实现
	}
}
