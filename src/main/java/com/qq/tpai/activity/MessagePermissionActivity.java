/*
 * Settings screen where the current user picks a message permission type with one of two radio
 * buttons, mapped to the values 0 and 1. On creation the stored value is read from a per-user
 * preference key and the matching button is checked. Each later change sends a
 * MessagePermissionRequest through requestQueue. Both the back button and the system back key
 * return the current type to the caller with RESULT_OK.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.util.PreferenceHelper;

public class MessagePermissionActivity extends BaseActivity {

    private static String TAG = MessagePermissionActivity.class.getName();
    static String MODULE_NAME = "message-permission";
    WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
    Context context;
    /**
     * Current choice; set from preferences in updateRadioButtons and on each radio change, and
     * returned by returnResult.
     */
    int permissionType = 0;
    private RadioGroup typeGroup;

    /**
     * Maps a radio button id to its value: type_all gives 0, type_followers gives 1, and any other
     * id also gives 0.
     */
    final int toPermissionValue(int id) {

        int permissionValue = 0;
        switch (id) {
            case R.id.type_all:
                permissionValue = 0;
                break;
            case R.id.type_followers:
                permissionValue = 1;
                break;
        }
        return permissionValue;
    }

    private void bindBackButton() {

        ImageView backButton = (ImageView) this.findViewById(R.id.setting_msg_permission_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnResult();
            }
        });
    }

    final void savePermission(int type) {

        // The key ends with the current user id, so each account keeps its own setting;
        // readPermission reads the same key.
        PreferenceHelper.getPreferencesEditor().putInt("tpai_message_permission_type" + TpaiApplication.getCurrentUserId(), type)
                .commit();
    }

    /**
     * The caller always gets RESULT_OK, with the type that was last selected or read.
     */
    final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("type", permissionType);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    private void setupRadioGroup() {

        // The buttons are checked before the listener is attached, so restoring the saved value
        // does not send a request.
        updateRadioButtons();

        typeGroup = (RadioGroup) this.findViewById(R.id.type_radio_group);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                permissionType = toPermissionValue(id);

                // The request gets this activity as both its context and its callback; it is
                // registered with requestQueue, which is released straight afterwards.
                MessagePermissionRequest request = new MessagePermissionRequest(MessagePermissionActivity.this,
                        MessagePermissionActivity.this, permissionType);
                requestQueue.register(request);
                requestQueue.release();

            }
        });
    }

    private int readPermission() {
        // Gives 0 when nothing is stored for this user.
        return PreferenceHelper.getPreferences().getInt(
                "tpai_message_permission_type" + TpaiApplication.getCurrentUserId(),
                0);
    }

    final void updateRadioButtons() {
        permissionType = readPermission();

        RadioButton typeButton;
        switch (permissionType) {
            case 0:
                typeButton = (RadioButton) this.findViewById(R.id.type_all);
                typeButton.setChecked(true);
                break;
            case 1:
                typeButton = (RadioButton) this.findViewById(R.id.type_followers);
                typeButton.setChecked(true);
                break;
            // An unknown stored value checks the type_all button, while permissionType keeps the
            // stored value.
            default:
                typeButton = (RadioButton) this.findViewById(R.id.type_all);
                typeButton.setChecked(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_permission);

        context = this;

        bindBackButton();
        setupRadioGroup();

    }
}
