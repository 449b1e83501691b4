package com.qq.tpai.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SchoolSearchWatcher implements TextWatcher {

	final SchoolSelectActivity activity;
	
	SchoolSearchWatcher(SchoolSelectActivity a) {
		activity = a;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		//keyword变量一直保存着
		activity.keyword = activity.searchInput.getText().toString();
		
		// Two or more characters search. An empty input reloads the default list. A single
		// character only hides the list.
		if(activity.keyword.length()>=2){
			// Only one search thread runs at a time. Keystrokes while it is alive start no new
			// thread; the running one searches again for the latest keyword.
			if(activity.worker==null||!activity.worker.isAlive()){
			
			activity.worker = new Thread(new SchoolSearchRunnable(this));
			
			activity.worker.start();
			}
		}else if(activity.keyword.length()==0){
			activity.initData();
		}else{
			activity.contentLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	
}
