/*
 * Tells the server, through a POST to users, that the user skips choosing an avatar, then moves
 * from UserProfileAvatarCompletionActivity to TabActivity. Both outcomes dismiss the progress
 * dialog. Failure shows a network error toast and leaves the user on the screen.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.PreferenceHelper;

import jce.ResponseCode;
import jce.UsersPost;

public class SkipAvatarRequest extends BaseRequest<ResponseCode> {

    final UserProfileAvatarCompletionActivity activity;

    public SkipAvatarRequest(UserProfileAvatarCompletionActivity activity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setPath("users");
        holder.setMethod(METHOD.POST);
        UsersPost usersPost = new UsersPost();
        usersPost.setIs_skip_avatar(1);
        // Sex is sent as -1 together with a skip flag of 1. UserProfileUpdateRequest sends the
        // reverse pairing: is_skip_avatar -1 with a real sex.
        usersPost.setSex(-1);
        holder.setBody(usersPost);
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity.context, "网络出错，请稍后重试",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess() {
        this.activity.progressDialog.dismiss();
        //set login code
        PreferenceHelper.getPreferencesEditor().putInt("tpai_login_code", 0).commit();
        Intent intent = new Intent();
        intent.setClass(this.activity, TabActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
