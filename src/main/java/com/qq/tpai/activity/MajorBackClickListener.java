/*
 * Click handler tied to one UserProfileMajorActicity; pressing back returns to the caller with no
 * major chosen.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.view.View;

/**
 * Back arrow: result 0 is RESULT_CANCELED, then the screen closes.
 */
class MajorBackClickListener implements View.OnClickListener
{

    final UserProfileMajorActicity activity;

    @Override
    public void onClick(View v)
    {
        // The intent carries no extras.
        Intent intent = new Intent();
        activity.setResult(0, intent);
        activity.finish();
    }

    MajorBackClickListener(UserProfileMajorActicity activity)
    {
        super();
        this.activity = activity;
    }
}
