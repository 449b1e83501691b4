/*
 * Click handler tied to one UserProfileGradeActicity; pressing back returns to the caller with no
 * grade chosen.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.view.View;

/**
 * Back arrow: result 0 is RESULT_CANCELED, then the screen closes.
 */
class GradeBackClickListener implements View.OnClickListener
{

    final UserProfileGradeActicity activity;

    @Override
    public void onClick(View v)
    {
        // The intent carries no extras.
        Intent intent = new Intent();
        activity.setResult(0, intent);
        activity.finish();
    }

    GradeBackClickListener(UserProfileGradeActicity activity)
    {
        super();
        this.activity = activity;
    }
}
