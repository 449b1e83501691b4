/*
 * Sends the text of the major input to the users endpoint. On success, it returns the value under
 * "major" in a result intent and finishes the profile activity; a failure shows a long toast.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import jce.ResponseCode;
import jce.UsersPost;

public class UserMajorTask extends BaseRequest<ResponseCode> {

    final UserProfileMajorActicity profileActivity;
    public UserMajorTask(UserProfileMajorActicity profileActivity, FragmentActivity activity){
        super(activity);
        this.profileActivity = profileActivity;
    }

    @Override
    public void buildRequest() {
        // The input is copied into the activity before sending, so onSuccess returns exactly the
        // value that was posted, untrimmed and possibly empty.
        profileActivity.major = profileActivity.majorInput.getText().toString();
        RequestHolder holder = new RequestHolder();
        holder.setPath("users");
        holder.setMethod(RequestHolder.METHOD.POST);
        UsersPost body = new UsersPost();
        body.setMajor(profileActivity.major);
        // Sex and is_skip_avatar are sent as -1, as in the other profile tasks.
        body.setSex(-1);
        body.setIs_skip_avatar(-1);
        holder.setBody(body);
        this.setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        Toast.makeText(profileActivity.context, "修改失败，请稍后重试", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess() {
        Intent data = new Intent();
        data.putExtra("major", profileActivity.major);
        profileActivity.setResult(android.app.Activity.RESULT_OK, data);
        profileActivity.finish();
    }
}
