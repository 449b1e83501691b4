/*
 * Posts the selected grade to the users endpoint. On success, it returns the grade to the calling
 * activity in a result intent under "grade" and finishes the profile activity. A failure shows a
 * long toast and keeps the activity open.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import jce.ResponseCode;
import jce.UsersPost;

public class UserGradeTask extends BaseRequest<ResponseCode> {

    final UserProfileGradeActicity profileActivity;
    public UserGradeTask(UserProfileGradeActicity profileActivity, FragmentActivity activity){
        super(activity);
        this.profileActivity = profileActivity;
    }

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setPath("users");
        holder.setMethod(RequestHolder.METHOD.POST);
        UsersPost body = new UsersPost();
        // selectedGrade must be a numeric string, or Integer.parseInt throws NumberFormatException
        // while the request is built. Sex and is_skip_avatar are set to -1, as in the other
        // profile tasks.
        body.setGrade(Integer.parseInt(profileActivity.selectedGrade));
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
        data.putExtra("grade", profileActivity.selectedGrade);
        profileActivity.setResult(android.app.Activity.RESULT_OK, data);
        profileActivity.finish();
    }
}
