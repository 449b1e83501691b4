/*
 * Closes the real-name profile screen when its back arrow is tapped.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.view.View;

/**
 * Back arrow: result 0 is RESULT_CANCELED, then the screen closes.
 */
class RealnameBackClickListener implements View.OnClickListener
{

    final UserProfileRealnameActicity activity;

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        // The empty Intent carries no extras; the caller only sees the result code.
        activity.setResult(0, intent);
        activity.finish();
    }

    RealnameBackClickListener(UserProfileRealnameActicity activity)
    {
        super();
        this.activity = activity;
    }
}
