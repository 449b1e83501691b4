/*
 * Handles a tap on a school row using the map stored as the row's tag. In submit mode it records
 * the chosen name, id and typed text on the activity and registers a SchoolSubmitLoader. Otherwise
 * it returns them to the caller as extras with RESULT_OK and finishes.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

class SchoolRowClickListener implements View.OnClickListener {

	final SchoolListHandler handler;
	
	SchoolRowClickListener(SchoolListHandler h) {
		handler = h;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		Map<String,String> map = (Map<String,String>)v.getTag();
		
		// The selected fields are written before the loader is registered, so the loader can read
		// them from the activity.
		if(handler.activity.submitMode){
			handler.activity.selectedSchoolName = (String)map.get("school_name");
			handler.activity.selectedSchoolId = (String)map.get("_id");
			handler.activity.selectedSchoolInput = handler.activity.searchInput.getText().toString();
			//校对、提交
			handler.activity.requestQueue.register(new SchoolSubmitLoader(handler.activity, handler.activity));
			// release is called right after register.
			handler.activity.requestQueue.release();
		}else{
			// Extras "school_name", "school_id" and "school_input" carry the row's "school_name",
			// its "_id" and the current search text.
			Intent i = new Intent();
			i.putExtra("school_name",(String)map.get("school_name"));
			i.putExtra("school_id", (String)map.get("_id"));
			i.putExtra("school_input", handler.activity.searchInput.getText().toString());
			
			handler.activity.setResult(Activity.RESULT_OK,i);
			
			handler.activity.finish();
			
			// Called after finish so the closing screen plays no transition animation.
			handler.activity.overridePendingTransition(0,0);
		}
		
	}

}
