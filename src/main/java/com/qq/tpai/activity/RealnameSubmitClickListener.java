/*
 * Acts on the real-name screen's submit button according to submitState, which
 * RealnameInputWatcher sets after each edit.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.view.View;

class RealnameSubmitClickListener implements View.OnClickListener
{

    final UserProfileRealnameActicity activity;

    @Override
    public void onClick(View v)
    {
        // State 0 queues a UserRealnameTask and state 1 ignores the tap. Any other value, such as
        // the initial 2 before any edit, ends the screen with result code 0 (RESULT_CANCELED) and
        // an empty intent.
        switch(activity.submitState){
    
    default:
        Intent intent = new Intent();
        activity.setResult(0, intent);
        activity.finish();
        break;

    case 0:
        activity.requestQueue.register(new UserRealnameTask(activity, activity));
        break;

    case 1:
        break;
        }
    }

    RealnameSubmitClickListener(UserProfileRealnameActicity activity)
    {
        super();
        this.activity = activity;
    }
}
