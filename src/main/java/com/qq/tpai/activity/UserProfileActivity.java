/*
 * Shows an editable profile with rows for real name, sex, signature, school, major and grade.
 * onCreate binds the views, sets up an avatar fetcher and calls loadProfile, which registers a
 * ProfileLoader with a WeakCallbackRunner or shows the network-disabled view when offline. Tapping
 * a row opens an editor with startActivityForResult, using request codes 0 to 4. onActivityResult
 * writes the returned value back into the matching text view. The avatar fetcher follows the
 * pause, resume and destroy lifecycle.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.util.NetworkUtils;

import java.util.ArrayList;

import jce.Darens;

public class UserProfileActivity extends CustomViewActivity implements View.OnClickListener {
	public static final String JSON_USER_PROFILE_KEY = "profile";
	private static final String TAG=UserProfileActivity.class.getName();
	Resources resources;
	TextView realnameText;
	TextView sexText;
	TextView signText;
	TextView schoolText;
	TextView majorText;
	TextView gradeText;
	
	LinearLayout darenList;
	private LinearLayout realnameLayout;
	private LinearLayout sexLayout;
	private RelativeLayout signLayout;
	private LinearLayout schoolLayout;
	private LinearLayout majorLayout;
	private LinearLayout gradeLayout;
	/**
	 * Set to this activity in onCreate and used as the Intent context for the row editors.
	 */
	private Context context;
	CachingImageFetcher avatarLoader;
	protected WeakCallbackRunner<RequestCallback> requestManager=new WeakCallbackRunner<RequestCallback>();
	ArrayList<Darens> darens=null;

	/**
	 * loads profile from server side
	 */
	private void loadProfile(){
		// When offline the network-disabled view is shown; both relink callbacks call loadProfile
		// again.
		if (!NetworkUtils.isNetworkConnected()) {
			showNetworkDisableView();
		} else {
			requestManager.register(new ProfileLoader(this,this));
			requestManager.release();
		}

	}

	/**
	 * initialize views
	 */
	private void initViews() {
		this.showLoadingView();
		realnameText=(TextView) findViewById(R.id.user_profile_textview_realname);
		sexText=(TextView) findViewById(R.id.user_profile_textview_sex);
		signText=(TextView) findViewById(R.id.user_profile_textview_sign);
		schoolText=(TextView) findViewById(R.id.user_profile_textview_school);
		majorText=(TextView) findViewById(R.id.user_profile_textview_major);
		gradeText=(TextView) findViewById(R.id.user_profile_textview_grade);
		realnameLayout=(LinearLayout) findViewById(R.id.user_profile_linearlayout_realname);
		sexLayout=(LinearLayout) findViewById(R.id.user_profile_linearlayout_sex);
		signLayout=(RelativeLayout) findViewById(R.id.user_profile_linearlayout_sign);
		schoolLayout=(LinearLayout) findViewById(R.id.user_profile_linearlayout_school);
		majorLayout=(LinearLayout) findViewById(R.id.user_profile_linearlayout_major);
		gradeLayout=(LinearLayout) findViewById(R.id.user_profile_linearlayout_grade);
		darenList=(LinearLayout) findViewById(R.id.user_info_daren_list);
		// Every row routes taps to this activity's onClick, which switches on the view id.
		realnameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);
		majorLayout.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		((ImageView)findViewById(R.id.user_profile_image_view_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Same avatar cache settings as the other user's screen: PNG at quality 0.1, sized to
		// daren_icon_size.
		ImageCacheParams imageParams=new ImageCacheParams(this,"avatar_thumbs_size");
		imageParams.setQuality(0.1f);
		imageParams.setFormat(Bitmap.CompressFormat.PNG);
		avatarLoader=new CachingImageFetcher(this,getResources().getDimensionPixelSize(R.dimen.daren_icon_size));
		avatarLoader.setLoadingImage((Bitmap) null);
		avatarLoader.addImageCache(getSupportFragmentManager(),imageParams);
	}

	@Override
	protected void onNetworkRelinkClicked(View v) {
		super.onNetworkRelinkClicked(v);
		loadProfile();
	}
	
	@Override
	protected void onServerRelinkClicked(View v) {
		super.onServerRelinkClicked(v);
		loadProfile();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without a data intent is ignored, so no row changes.
		if(data!=null){
			Bundle b = new Bundle();
			b = data.getExtras();
			// Request codes match onClick: 0 real name, 1 signature, 2 school, 3 major, 4 grade;
			// only RESULT_OK updates the row.
			switch(requestCode) {
				case 0:
					if(resultCode == RESULT_OK) {
						String realname = b.getString("realname");
						realnameText.setText(realname);
					}
					break;
				case 1:
					if(resultCode == RESULT_OK) {
						String sign = b.getString("sign");
						signText.setText(sign);
					}
					break;
				case 2:
					if(resultCode == RESULT_OK) {
						String school_name = b.getString("school_name");
						schoolText.setText(school_name);
					}
					break;
				case 3:
					if(resultCode == RESULT_OK) {
						String major = b.getString("major");
						majorText.setText(major);
					}
					break;
				case 4:
					if(resultCode == RESULT_OK) {
						String grade = b.getString("grade");
						// The grade is shown with a 年 suffix while the plain number is kept in the
						// tag for the next edit; "3" shows as "3年" with tag 3. A non-numeric
						// string makes Integer.valueOf throw.
						gradeText.setText(grade+"年");
						gradeText.setTag(Integer.valueOf(grade));
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
			case R.id.user_profile_linearlayout_realname:
				Intent intentRealname = new Intent(context, UserProfileRealnameActicity.class);
				intentRealname.putExtra("content", realnameText.getText());
				startActivityForResult(intentRealname, 0);
				break;
			case R.id.user_profile_linearlayout_sign:
				Intent intentSign = new Intent(context, UserProfileSignActicity.class);
				intentSign.putExtra("content", signText.getText());
				startActivityForResult(intentSign, 1);
				break;
			case R.id.user_profile_linearlayout_school:
				Intent intentSchool = new Intent(context, SchoolSelectActivity.class);
				// The school picker gets a submit flag rather than the current value.
				intentSchool.putExtra("submit", true);
				startActivityForResult(intentSchool, 2);
				break;
			case R.id.user_profile_linearlayout_major:
				Intent intentMajor = new Intent(context, UserProfileMajorActicity.class);
				intentMajor.putExtra("content", majorText.getText());
				startActivityForResult(intentMajor, 3);
				break;
			case R.id.user_profile_linearlayout_grade:
				Intent intentGrade = new Intent(context, UserProfileGradeActicity.class);
				// Passes the numeric grade from the tag, not the suffixed display text.
				intentGrade.putExtra("content", (Integer)gradeText.getTag());
				startActivityForResult(intentGrade, 4);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);
		context = this;
		resources = getResources();
		super.bindViews();
		this.initViews();
		
		loadProfile();
	}
	
	@Override
	public void onDestroy() {
		// Requests are stopped before the superclass teardown; the avatar fetcher is stopped after
		// it.
		requestManager.stop();
		super.onDestroy();
		avatarLoader.stop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		avatarLoader.pause();
		
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		avatarLoader.resume();
		
	}
}
