/*
 * Handles the back button: in submit mode it sets RESULT_CANCELED with an empty intent first. In
 * either mode it then finishes with no transition animation.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SchoolSelectBackClickListener implements View.OnClickListener {

	final SchoolSelectActivity activity;
	
	SchoolSelectBackClickListener(SchoolSelectActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.submitMode){
			Intent i = new Intent();
			activity.setResult(Activity.RESULT_CANCELED, i);
		}
		
		activity.finish();
		activity.overridePendingTransition(0,0);
	}

}
