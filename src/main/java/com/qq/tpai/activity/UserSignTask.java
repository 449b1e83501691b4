/*
 * Sends the trimmed signature to the users endpoint. On success, it returns the signature under
 * "sign" in a result intent and finishes the activity; a failure shows a long toast.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.StringUtils;

import jce.ResponseCode;
import jce.UsersPost;

public class UserSignTask extends BaseRequest<ResponseCode> {

    final UserProfileSignActicity profileActivity;
    public UserSignTask(UserProfileSignActicity profileActivity, FragmentActivity activity){
        super(activity);
        this.profileActivity = profileActivity;
    }

    @Override
    public void buildRequest() {
        // Trimmed before both the empty check and the result, so whitespace-only input counts as
        // empty.
        profileActivity.sign = profileActivity.signInput.getText().toString().trim();
        RequestHolder holder = new RequestHolder();
        holder.setPath("users");
        holder.setMethod(RequestHolder.METHOD.POST);
        UsersPost body = new UsersPost();
        if (StringUtils.isNullOrEmpty(profileActivity.sign)) {
            // An empty signature is sent as the fixed marker TPAI_NULL_SIGN rather than as an
            // empty string, but onSuccess still returns the empty trimmed text.
            body.setSign("TPAI_NULL_SIGN");
        } else {
            body.setSign(profileActivity.sign);
        }
        body.setSex(-1);
        body.setIs_skip_avatar(-1);
        holder.setBody(body);
        this.setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, "修改失败，请稍后重试", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess() {
        Intent data = new Intent();
        data.putExtra("sign", profileActivity.sign);
        profileActivity.setResult(android.app.Activity.RESULT_OK, data);
        profileActivity.finish();
    }

}
