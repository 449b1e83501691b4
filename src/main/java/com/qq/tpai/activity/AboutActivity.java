/*
 * Builds the about screen: once the layout is set, onCreate wires a back button that closes the
 * activity, an optional welcome row that opens SlideActivity, four link rows that each open a
 * fixed address, and a version label read from the package manager. Every link row prefixes the
 * same browserScheme string, which is loaded from resources before any click can happen.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.util.LogUtil;

public class AboutActivity extends CustomViewActivity {

    private static final String TAG = AboutActivity.class.getName();
	
    /**
     * Read once in onCreate from a string resource and put in front of each fixed address, so all
     * four link rows share one scheme prefix.
     */
    String browserScheme;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Runs after setContentView, so the inflated activity_about layout is already in place
		// when views are bound.
		super.bindViews();
		
		LogUtil.debug(TAG, "onCreate");
		
		Resources res = getResources();
		browserScheme = res.getString(R.string.scheme_browser);
		
		ImageView back = (ImageView) findViewById(R.id.about_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
        //如果图片库是空的,就不要在设置页面显示欢迎页了
        if(AppConfig.SLIDES.length > 0){
            // The row is made visible and clickable only when AppConfig.SLIDES holds at least one
            // slide; otherwise it keeps whatever visibility the layout gives it.
            LinearLayout weLayout = (LinearLayout) findViewById(R.id.about_welcome);
            weLayout.setVisibility(View.VISIBLE);
            weLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SlideActivity.class);
                    // Marks the launch as coming from this screen with the boolean extra
                    // fromAbout.
                    intent.putExtra("fromAbout", true);
                    startActivity(intent);
                }
            });
        }

		
		LinearLayout weibo = (LinearLayout) findViewById(R.id.about_tencent_weibo);
		weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scheme and the address are joined by plain string concatenation, so the URI
				// is exactly browserScheme followed by the address; the rows below repeat the same
				// pattern with their own addresses.
				Uri uri = Uri.parse(browserScheme + "http://microblog.example/app");
    			Intent it = new Intent(Intent.ACTION_VIEW, uri);
    			startActivity(it);
			}
			
		});
		
		LinearLayout weixin = (LinearLayout) findViewById(R.id.about_weixin);
		weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(browserScheme + "http://app.example/page/265/");
    			Intent it = new Intent(Intent.ACTION_VIEW, uri);
    			startActivity(it);
			}
			
		});
		
		LinearLayout conribution = (LinearLayout) findViewById(R.id.about_contribution);
		conribution.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(browserScheme + "http://app.example/page/266/");
    			Intent it = new Intent(Intent.ACTION_VIEW, uri);
    			startActivity(it);
			}
			
		});
		
		LinearLayout renren = (LinearLayout) findViewById(R.id.about_renren);
		renren.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(browserScheme + "http://social.example/profile");
    			Intent it = new Intent(Intent.ACTION_VIEW, uri);
    			startActivity(it);
			}
			
		});
		
		TextView version = (TextView) findViewById(R.id.about_version);
		
		String versionName;
		// versionName comes from this app's own PackageInfo; if the lookup throws
		// NameNotFoundException, the default version string from resources is used instead and the
		// exception is logged as a warning.
		try {
		PackageInfo itemPackageInfo = getPackageManager( ).getPackageInfo( getPackageName (), 0);
		versionName = itemPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		versionName = res.getString(R.string.about_default_version);
		LogUtil.warn(TAG, e);
		}
		// For a versionName of 1.2 the label reads V1.2 followed by a space and a fixed suffix.
		String v = "V" + versionName + " 测试版";
		version.setText(v);
	}

}
