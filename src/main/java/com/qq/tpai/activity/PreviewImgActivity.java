/*
 * Confirm returns the path and URI extras this screen was started with; cancel behaves like back.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.LocalImgActivity;

/**
 * 从相册选取图片后的预览。确认后把图片路径作为结果返回；
 * SelectPicActivity 以 FLAG_ACTIVITY_FORWARD_RESULT 启动本页，结果直接交给选图的调用方。
 */
public class PreviewImgActivity extends LocalImgActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_preview_img;
		super.onCreate(savedInstanceState);

		findViewById(R.id.preview_img_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// The path is read from "photo_path" but returned under
				// SelectPicActivity.KEY_PHOTO_PATH; the URI keeps the same key name.
				data.putExtra(SelectPicActivity.KEY_PHOTO_PATH, getIntent().getStringExtra("photo_path"));
				data.putExtra("photo_uri", getIntent().getStringExtra("photo_uri"));
				setResult(RESULT_OK, data);
				finish();
			}
		});

		findViewById(R.id.preview_img_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set here before onBackPressed.
				onBackPressed();
			}
		});
	}
}
