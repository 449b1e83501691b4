/*
 * Image browser screen that sets the inherited layoutId to its own layout before ImgActivity's
 * onCreate runs.
 */
package com.qq.tpai.activity;

import android.os.Bundle;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.ImgActivity;

/**
 * 图片浏览Activity
 */
public class ImgBrowserActivity extends ImgActivity{
    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
    	//设置layout
    	layoutId = R.layout.activity_img_browser;
        super.onCreate(savedInstanceBundle);
    }
}
