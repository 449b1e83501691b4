/*
 * Rebuilds the school list on the handler's thread from activity.schools. It empties contentLayout
 * and adds one TextView row per map, with "school_name" as its text and the map as its tag for
 * SchoolRowClickListener. Message what 1 comes from SchoolListRunnable; any other what, such as
 * the 2 sent after a search, adds no entry. For what 2, an "其它" entry with _id "0" is appended to
 * the list before the rows are built.
 */
package com.qq.tpai.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.R;

import java.util.LinkedHashMap;
import java.util.Map;

class SchoolListHandler extends Handler {

	final SchoolSelectActivity activity;
	
	SchoolListHandler(SchoolSelectActivity a) {
		activity = a;
	}
	
	@Override
    public void handleMessage(Message msg) {
    	activity.contentLayout.removeAllViews();
    	
    	// Appends to the shared list itself. Example: a search returning 3 schools yields 4 rows,
    	// the last being "其它".
    	if(msg.what==2){
    		Map<String,String> m = new LinkedHashMap<String,String>();
        	m.put("_id","0");
        	m.put("school_name", "其它");
        	activity.schools.add(m);
    	}
    	
    	for(int t=0;t<activity.schools.size();t++){
    		Map<String,String> map = activity.schools.get(t);
            String schoolName = map.get("school_name");
            TextView row = (TextView)activity.inflater.inflate(R.layout.textview_school_select_item, null);
            // Row height comes from the school_select_item_height dimension, applied as a fixed
            // LayoutParams height.
            int paddingRow = (int) activity.getResources().getDimensionPixelSize(
                    R.dimen.school_select_item_height);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, paddingRow);
            row.setLayoutParams(lp);

            row.setText(schoolName);
            row.setTag(map);
            row.setOnClickListener(new SchoolRowClickListener(this));
            
            // Only the last row gets the selector_common_white background; the others keep the
            // layout's own.
            if(t==activity.schools.size()-1){
	            row.setBackgroundDrawable(
	            		activity.getResources().getDrawable(R.drawable.selector_common_white));
            }
            activity.contentLayout.addView(row);
            // Set inside the loop, so an empty list leaves contentLayout cleared but at whatever
            // visibility it had before.
            activity.contentLayout.setVisibility(View.VISIBLE);
            
    	}

        super.handleMessage(msg);
    }

}
