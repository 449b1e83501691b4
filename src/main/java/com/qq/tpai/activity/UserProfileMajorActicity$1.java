package com.qq.tpai.activity;

import android.content.Intent;
import android.view.View;

/**
 * Back arrow: result 0 is RESULT_CANCELED, then the screen closes.
 */
class UserProfileMajorActicity$1 implements View.OnClickListener
{

    final UserProfileMajorActicity activity;

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        activity.setResult(0, intent);
        activity.finish();
    }

    UserProfileMajorActicity$1(UserProfileMajorActicity activity)
    {
        super();
        this.activity = activity;
    }
}
