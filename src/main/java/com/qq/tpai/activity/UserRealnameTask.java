/*
 * Sends the entered real name to the users endpoint. Response code 505 shows a centered short
 * toast with the realname error string and keeps the activity open. Any other code returns the
 * name under "realname" and finishes the activity. A failed request shows a long toast.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import jce.ResponseCode;
import jce.UsersPost;

public class UserRealnameTask extends BaseRequest<ResponseCode> {

    final UserProfileRealnameActicity profileActivity;
    public UserRealnameTask(UserProfileRealnameActicity profileActivity, FragmentActivity activity){
        super(activity);
        this.profileActivity = profileActivity;

    }

    @Override
    public void buildRequest() {
        // Stored on the activity first, so the success path returns the exact text that was sent,
        // without trimming.
        profileActivity.realName = profileActivity.nameInput.getText().toString();
        RequestHolder holder = new RequestHolder();
        holder.setPath("users");
        holder.setMethod(RequestHolder.METHOD.POST);
        UsersPost body = new UsersPost();
        body.setRealname(profileActivity.realName);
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
        if (data.getCode() == 505) {
            Toast error = Toast.makeText(activity, profileActivity.getString(R.string.error_msg_realname), Toast.LENGTH_SHORT);
            error.setGravity(Gravity.CENTER, 0, 0);
            error.show();
        }else {
            // The local Intent named data hides the response field of the same name within this
            // branch.
            Intent data = new Intent();
            data.putExtra("realname", profileActivity.realName);
            profileActivity.setResult(android.app.Activity.RESULT_OK, data);
            profileActivity.finish();
        }
    }
}
