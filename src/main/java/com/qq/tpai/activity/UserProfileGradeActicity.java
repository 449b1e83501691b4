/*
 * Shows a list of years for picking a grade. The current grade arrives as the int extra "content"
 * and is held as a string in selectedGrade. initListView wraps a YearListAdapter in a
 * non-selectable header and footer and attaches GradeItemClickListener. That listener stores the
 * tapped year and queues a UserGradeTask on requestQueue. The back key sets RESULT_CANCELED, and
 * onDestroy stops the queue.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.data.adapter.YearListAdapter;
import com.qq.tpai.extensions.request.RequestCallback;

public class UserProfileGradeActicity extends BaseActivity {
	private Resources resources;
	Context context;
	String selectedGrade;
	ListView gradeListView;

	protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();

	YearListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile_grade);
		context = this;
		resources = getResources();
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// Concatenating with "" turns the int into text: 3 becomes "3". A missing key makes getInt
		// return 0, giving "0".
		selectedGrade = "" + bundle.getInt("content");
		
		initListView();

		ImageView back = (ImageView) findViewById(R.id.activity_user_profile_grade_back);
		back.setOnClickListener(new GradeBackClickListener(this));
	}

	private void initListView() {
		gradeListView = (ListView) findViewById(R.id.activity_user_profile_listview_grade);
		adapter = new YearListAdapter(context,
				R.layout.listview_year_border_item);

		View header = (View) LayoutInflater.from(context).inflate(
				R.layout.listview_school_select_header, null);
		// The header is added as non-selectable, which is why GradeItemClickListener subtracts
		// getHeaderViewsCount from the tapped position.
		gradeListView.addHeaderView(header, null, false);

		View footer = (View) LayoutInflater.from(context).inflate(
				R.layout.listview_school_select_footer, null);
		gradeListView.addFooterView(footer, null, false);

		gradeListView.setDivider(null);
		// With no divider and a transparent selector, taps leave no highlight; the row layout
		// supplies its own border.
		gradeListView.setSelector(R.color.transparent);
		gradeListView.setAdapter(adapter);
		gradeListView.setOnItemClickListener(new GradeItemClickListener(this));
	}

	@Override
	public void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// Before default handling closes the screen, the caller is told the back key cancelled
			// it, through RESULT_CANCELED and an empty intent.
			setResult(Activity.RESULT_CANCELED, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
