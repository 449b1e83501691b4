/*
 * Sends the profile entered on UserProfileCompletionActivity as a POST to users and routes the
 * user by the result code. Code zero stores login code 303 and opens
 * UserProfileAvatarCompletionActivity with new-task and clear-top flags, then finishes this
 * screen. Code 505 shows the realname error string. Other codes and request failures show a toast
 * and keep the form open.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.PreferenceHelper;

import jce.ResponseCode;
import jce.UsersPost;

public class UserProfileUpdateRequest extends BaseRequest<ResponseCode> {


    final UserProfileCompletionActivity activity;

    public UserProfileUpdateRequest(UserProfileCompletionActivity activity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setPath("users");
        holder.setMethod(RequestHolder.METHOD.POST);

        // With no button checked (-1), sexValue keeps whatever the activity already held.
        // Otherwise it becomes the checked button's tag text, which must parse as an int below.
        int checkedSexId = this.activity.sexRadioGroup.getCheckedRadioButtonId();
        if (checkedSexId != -1) {
            RadioButton checkedRadioButton = (RadioButton) this.activity.sexRadioGroup.findViewById(checkedSexId);
            this.activity.sexValue = checkedRadioButton.getTag().toString();
        }
        UsersPost user = new UsersPost();
        user.setRealname(this.activity.realnameInput.getText().toString());
        user.setSex(Integer.parseInt(this.activity.sexValue));
        user.setIs_skip_avatar(-1);
        user.setSchool_name(this.activity.schoolNameView.getText().toString());
        // The school view's tag must hold an integer string. Id 0 is sent as -1, so a tag of "0"
        // gives -1 and "17" gives 17.
        int schoolId = Integer.parseInt(this.activity.schoolNameView.getTag().toString());
        user.setSchool_id(schoolId == 0 ? -1 : schoolId);
        user.setSchool_input(this.activity.schoolInput);
        user.setMajor("其他");
        // The selected grade item must be a numeric string such as "2012". Major is always sent as
        // the same fixed text.
        user.setGrade(Integer.parseInt(this.activity.gradeSpinner.getSelectedItem().toString()));

        holder.setBody(user);
        this.setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity.context, "修改用户资料失败"
                , Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess() {
        this.activity.progressDialog.dismiss();
        int code = data.getCode();
        if(code == 0) {
            Intent intent = new Intent();
            intent.setClass(activity, UserProfileAvatarCompletionActivity.class);
            PreferenceHelper.getPreferencesEditor().putInt("tpai_login_code", 303).commit();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else if(code == 505) {
            Toast.makeText(this.activity.context,
                    this.activity.getString(R.string.error_msg_realname), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity.context,
                    "修改用户资料失败，请重新提交"
                    , Toast.LENGTH_LONG).show();
        }
    }
}
