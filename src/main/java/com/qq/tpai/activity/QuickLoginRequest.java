/*
 * Login request for QuickLoginActivity that sends device details and the nickname of the user in
 * the activity's signature info to the "login" path. It overrides the base login check and
 * response-code check so neither stops the request. A response that is not a LoginIndex, or whose
 * user id is 0, is handled as a failure. On success the activity gets the user id and navigates by
 * the response code; on failure, or when the login dialog is shown, the activity's button is
 * enabled again.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import jce.LoginIndex;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

class QuickLoginRequest extends BaseRequest<LoginIndex> {

    final QuickLoginActivity host;

    public QuickLoginRequest(QuickLoginActivity host, FragmentActivity activity) {
        super(activity);
        this.host = host;
    }

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setPath("login");
        // LinkedHashMap sends the parameters in insertion order; the capacity of 1 is only a
        // starting size and the map grows to hold all four entries.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(1);
        WloginSimpleInfo loginSimpleInfo = new WloginSimpleInfo();
        // Fills loginSimpleInfo for the signed-in uin; its _nick bytes become the nickname
        // parameter.
        TpaiApplication.getLoginHelper().GetBasicUserInfo(host.userSigInfo.uin, loginSimpleInfo);
        params.put("manufacturer", TpaiApplication.getManufacturer());
        params.put("model", TpaiApplication.getModel());
        params.put("imei", TpaiApplication.getIMEI());
        // If UTF-8 decoding is reported unsupported, the nickname is left out and the request goes
        // with the three device parameters.
        try {
            String nickName = new String(loginSimpleInfo._nick, "UTF-8");
            params.put("nickname", nickName);
        }catch (UnsupportedEncodingException e) {
            LogUtil.errorReported(QuickLoginActivity.TAG, "用户名读取错误");
        }

        holder.setParams(params);
        this.setRequestHolder(holder);
    }

    @Override
    protected void showLoginDialog(FragmentActivity activity) {
        super.showLoginDialog(activity);
        // Hides the activity's toast layout and re-enables its button so the user can try again.
        host.toastLayout.setVisibility(View.INVISIBLE);
        host.setButtonClickable(true);
    }

    @Override
    public void checkLogin() {
        // skips the login check
    }

    @Override
    protected boolean checkResponseCode() {
        // Always true, so no response code makes this request fail.
        return true;
    }

    @Override
    public void onFailure() {
        LogUtil.errorReported(QuickLoginActivity.TAG, "Get userid callback fail.");

        host.setButtonClickable(true);
    }

    @Override
    public void onSuccess() {

        // Class names are compared exactly, so only a LoginIndex itself, not a subclass, counts as
        // a valid response.
        if (getData().getClass().getName().equals(LoginIndex.class.getName())) {
            LoginIndex response = getData();
            int userId = response.getUser_id();
            int code = response.getCode();
            if (userId == 0) {
                LogUtil.errorReported(QuickLoginActivity.TAG, "Get userid callback error. Because userid is 0.");
                /*
                 * 这里判断userid,如果为0则当做错误来处理
                 */
                onFailure();
            }else {
                // The login result is applied before navigating by the response code.
                host.applyLoginResult(userId, true);
                host.intentActivity(code);
            }
        }else {
            onFailure();
        }

    }

}
