/*
 * Hosts a UserInfoFragment as a standalone screen rather than a main tab: it sets the fragment's
 * isMainTab argument to false and commits a replace into user_me_main_layout.
 */
package com.qq.tpai.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseActivity;

public class UserMeActivity extends BaseActivity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_me);
        UserInfoFragment userinfo = new UserInfoFragment();

        Bundle data = new Bundle();
        data.putBoolean("isMainTab", false);
        // Arguments are attached before the transaction commits, so they are in place when the
        // fragment is added.
        userinfo.setArguments(data);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.user_me_main_layout, userinfo).commit();
    }

}
