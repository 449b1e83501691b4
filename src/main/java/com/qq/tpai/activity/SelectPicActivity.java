/*
 * Shows a choice panel for taking a photo, picking one from the gallery or, in replace mode,
 * deleting one, and reports the outcome to the caller. onCreate reads select_pic_type, builds an
 * ImagePicker and wires the buttons. A button click starts capture or picking, and
 * onActivityResult resolves the returned URI to a file path. A camera path is put on the launching
 * intent and returned with RESULT_OK. A gallery path opens PreviewImgActivity instead.
 * takePhotoUri is shared between onClick and onActivityResult, and is saved and restored so it
 * survives the activity being recreated while the camera is open.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseFragmentActivity;
import com.qq.tpai.support.ImagePicker;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

/**
 * 相册或相机获取图像
 */
public class SelectPicActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	public static final int SELECT_PIC_BY_TAKE_PHOTO = 0x1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 0x2;
	public final static String KEY_PHOTO_PATH = "photo_path";
	private LinearLayout dialogLayout;
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button delPhotoButton;
	/**
	 * The launching intent, reused as the result intent, so any extras the caller sent come back
	 * along with photo_path.
	 */
	private Intent intent;
	private int selectPicType;
	/**
	 * Set by the take-photo click and read back in onActivityResult for request 100. The empty
	 * string marks a capture that produced no URI.
	 */
	private String takePhotoUri;
	private Button cancelButton;
	private ImagePicker photoPicker;
	Bitmap bitmap= null;
	
	private void initViews() {
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		dialogLayout.setVisibility(View.VISIBLE);
		dialogLayout.setOnClickListener(this);
		takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
		takePhotoButton.setOnClickListener(this);
		pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
		pickPhotoButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		intent = getIntent();
		
		// Replace mode: when the caller's select_pic_type equals AppConfig.replacePicType, the
		// delete button is shown and the other buttons are relabelled. selectPicType must already
		// be read, which onCreate does first.
		if(AppConfig.replacePicType == selectPicType) {
			delPhotoButton = (Button) findViewById(R.id.btn_del_photo);
			delPhotoButton.setVisibility(View.VISIBLE);
			delPhotoButton.setOnClickListener(this);
			takePhotoButton.setText("拍照替换");
			pickPhotoButton.setText("相册替换");
		}
		
	}
	
	/**
	 * The literal "del" in photo_path is what this activity returns to ask the caller to remove
	 * the photo; no file path is involved.
	 */
	private void deletePhoto(){
		intent.putExtra(KEY_PHOTO_PATH, "del");
		this.setResult(RESULT_OK, intent);
		finish();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This stays "" unless a case resolves a path, so an unknown request code or a failed
		// resolve ends in the "incorrect file" branch below.
		String selectedPath = "";
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
				case 100:
					// If capturePhoto returned null, takePhotoUri is "". The SD-card toast is
					// shown, selectedPath stays empty, and the code below also shows the bad-file
					// toast and returns RESULT_CANCELED.
					if(!"".equals(takePhotoUri)) {
						Uri uri = Uri.parse(takePhotoUri);					
						selectedPath = photoPicker.resolvePath(requestCode, uri);					
						
					} else {
						Toast.makeText(this, "SD卡不存在", Toast.LENGTH_LONG).show();
					}
					break;
					
				case 101:
					Uri uri = data.getData();	
					selectedPath = photoPicker.resolvePath(requestCode, uri);
					break;
					
				default:
					break;
			}
			
			if(!StringUtils.isNullOrEmpty(selectedPath)) {
				// Gallery picks are not returned directly: the path and the original content URI
				// go to the preview screen, and this activity closes without setting a result.
				if(requestCode == 101){ //相册查看大图
					startPreviewBrowser(selectedPath, data.getData() == null ? null : data.getData().toString(), 0);					
					this.finish();
				} else {
					intent.putExtra(KEY_PHOTO_PATH, selectedPath);
					this.setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
				this.setResult(RESULT_CANCELED, intent);
				finish();
			}
			
		} else {
			// Non-OK results, such as a cancelled camera, go to the superclass, and this activity
			// stays open so the user can choose again.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// Keep the URI now, because the camera result for request 100 carries no path and is
			// resolved from this saved string.
			Uri uri= photoPicker.capturePhoto();
			if(uri !=null){
				takePhotoUri = uri.toString();
			} else {
				takePhotoUri="";
			}
			 
			break;
			
		case R.id.btn_pick_photo:
			photoPicker.pickFromGallery();			
			break;
			
		case R.id.btn_del_photo:
			this.deletePhoto();
			break;
			
		// A tap on the dim background outside the buttons closes the panel with no result, the
		// same as cancel.
		case R.id.dialog_layout:
		default:
			finish();
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.info("SelectPicActivity", "SelectPicActivity on create ");
		super.onCreate(savedInstanceState);
		// This must be read before initViews, which compares it with AppConfig.replacePicType. A
		// missing extra falls back to AppConfig.addPicType.
		selectPicType = getIntent().getIntExtra("select_pic_type", AppConfig.addPicType);
		setContentView(R.layout.activity_select_pic_layout);
		photoPicker = new ImagePicker(this);
		initViews();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the pending camera URI after recreation, which is why onSaveInstanceState
		// writes it under the same key.
		super.onRestoreInstanceState(savedInstanceState); //screen rotate will call this method
		takePhotoUri = savedInstanceState.getString("takePhotoUri");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved before super so the pending capture URI is in the bundle if the activity is killed
		// while the camera app is in front.
		outState.putString("takePhotoUri", takePhotoUri);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity rather than a button closes it.
		this.finish();
		return super.onTouchEvent(event);
	}
	
	 /**
	  * Wraps the single image in a one-item list with the page index, so the preview screen opens
	  * on that image. The file path and content URI are passed as well.
	  */
	 public void startPreviewBrowser(String imagePath, String photo_uri, int index) {
		 //传递图片信息
		ArrayList<String> fileList = new ArrayList<String>();
		fileList.add(imagePath);
		Bundle imageBundle = new Bundle();
		Intent intent = new Intent(SelectPicActivity.this,
				PreviewImgActivity.class);
		intent.setFlags(33554432);
		imageBundle.putInt("page_index", index);
		imageBundle.putSerializable("images", fileList);
		intent.putExtra("img_url_key", imageBundle);
		intent.putExtra("photo_path", imagePath);
		intent.putExtra("photo_uri", photo_uri);
		startActivity(intent);
		overridePendingTransition(R.anim.img_activity_open_enter,
				R.anim.img_activity_open_exit);
	}

}
