/*
 * Lets the user set an avatar by picking an album image or taking a photo, then cropping and
 * uploading it, or skip the step. Picker results come back to onActivityResult under request codes
 * 100 (camera) and 101 (album). Both resolve a file path and start ImgCutActivity, and its result
 * under IMG_CUT_REQ_CODE starts uploadAvatar. The upload builds a progress dialog and an
 * ImageUploader whose listener classes update, dismiss or cancel that dialog. On success,
 * AvatarUploadSuccessListener queues an AvatarUploadRequest on requestQueue. Those listeners reach
 * the package-private fields progressDialog, uploader, uploadTask and requestQueue directly.
 */
package com.qq.tpai.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.support.ImagePicker;
import com.qq.tpai.support.ImageUploader;
import com.qq.tpai.util.PreferenceHelper;
import com.qq.tpai.util.StringUtils;

public class UserProfileAvatarCompletionActivity extends BaseActivity implements
        View.OnClickListener {
    private ImagePicker imageSelector;
    /**
     * The camera's target URI, kept as a string so onSaveInstanceState can store it; it is set to
     * "" when capturePhoto returns null.
     */
    private String takePhotoUri;
    private LinearLayout albumButton;
    private LinearLayout takePhotoButton;
    private FrameLayout skipButton;
    Context context;
    ImageView avatarImage;
    String imagePath;
    AvatarUploadRequest uploadTask;

    protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
    public static final int IMG_CUT_REQ_CODE = 1;
    int avatarSize;
    /**
     * Chooses the skip path: true queues a SkipAvatarRequest; false stores login code 0 and opens
     * TabActivity directly.
     */
    boolean registering = true;

    ProgressDialog progressDialog;
    static final String TAG = UserProfileAvatarCompletionActivity.class
            .getName();

    /**
     * A new uploader is built for every upload by initUploader; onDestroy cancels it and clears
     * this field.
     */
    ImageUploader uploader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_avatar_upload);
        setSwipeBackEnable(false);
        
        context = this;
        imageSelector = new ImagePicker(this);
        avatarImage = (ImageView) findViewById(R.id.user_avatar_image);
        albumButton = (LinearLayout) findViewById(R.id.user_avatar_from_album);
        takePhotoButton = (LinearLayout) findViewById(R.id.user_avatar_take_photo);
        skipButton = (FrameLayout) findViewById(R.id.user_avatar_skip);

        albumButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_size_normal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
        // A crop result carries the cropped file under the "new_path" extra, and that file is what
        // gets uploaded.
        case IMG_CUT_REQ_CODE:
            if (resultCode == RESULT_OK) {
                imagePath = data.getStringExtra("new_path");
                uploadAvatar(imagePath);
            }
            break;
        // photo taken with the camera
        case 100:
            // The camera result's data is not read; the photo is located through takePhotoUri,
            // which was stored when the capture started.
            if (resultCode == RESULT_OK) {
                Uri uri = Uri.parse(takePhotoUri);
                imagePath = imageSelector.resolvePath(requestCode, uri);
                // If no path can be resolved, handling stops here and no crop screen opens.
                if (StringUtils.isNullOrEmpty(imagePath)) {
                    return;
                }
                
                Intent intent = new Intent(context, ImgCutActivity.class);
                intent.putExtra("path", imagePath);
                startActivityForResult(intent, IMG_CUT_REQ_CODE);
            }
            break;
        // photo picked from the album
        case 101:
            if (resultCode == RESULT_OK) {
                // An album result carries the chosen image's URI in the returned intent.
                Uri uri = data.getData();
                imagePath = imageSelector.resolvePath(requestCode, uri);
                if (StringUtils.isNullOrEmpty(imagePath)) {
                    return;
                }
                
                Intent intent = new Intent(context, ImgCutActivity.class);
                intent.putExtra("path", imagePath);
                startActivityForResult(intent, IMG_CUT_REQ_CODE);
            }
            break;
        }
    }

    private void uploadAvatar(String path){
        // Each upload gets a fresh dialog, built and shown before the uploader starts, so progress
        // and failure callbacks always find one in progressDialog.
        showProgressDialog();
        progressDialog.show();

        initUploader();
        // The success listener is set here; the progress, fail and compression listeners are set
        // in initUploader.
        uploader.setSuccessListener(new AvatarUploadSuccessListener(this));
        uploader.upload(path, AppConfig.getCommonSmallWifiSize());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showProgressDialog() {
        // The bar starts at 5 rather than 0, so it shows movement before the first compression
        // report.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在上传图片，请稍候...");
        progressDialog.setIndeterminate(false);
        // The dialog cannot be dismissed with the back key; only its cancel button or an upload
        // failure closes it.
        progressDialog.setCancelable(false);
        // setProgressNumberFormat is only available from HONEYCOMB onward; passing null hides the
        // numeric count beside the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgress(5);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
                getString(R.string.alert_cancel),
                new AvatarUploadCancelListener(this));
    }

    private void initUploader() {
        uploader = new ImageUploader(this, AppConfig.getUploadMaxWidth());
        uploader.setProgressListener(new AvatarUploadProgressListener(this));
        uploader.setFailListener(new AvatarUploadFailListener(this));
        uploader.setCompressListener(new AvatarCompressProgressListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_avatar_from_album:
            imageSelector.pickFromGallery();
            break;

        case R.id.user_avatar_take_photo:
            // capturePhoto returns the URI the camera will write to; case 100 of onActivityResult
            // later parses the saved string back into a Uri.
            Uri newItemUri = imageSelector.capturePhoto();
            if (null != newItemUri) {
                takePhotoUri = newItemUri.toString();
            } else{
                takePhotoUri = "";
            }
            break;
    
        case R.id.user_avatar_skip:
            if (registering) {
                // For the registering path, a spinner-style dialog is assigned to progressDialog
                // and a SkipAvatarRequest is queued, with the activity passed as both arguments.
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("正在进入，请稍后...");
                requestQueue.register(new SkipAvatarRequest(this, this));
                
            } else {
                // Otherwise "tpai_login_code" is committed as 0, TabActivity is opened, and this
                // screen finishes.
                PreferenceHelper.getPreferencesEditor().putInt("tpai_login_code", 0).commit();
                Intent intent = new Intent();
                intent.setClass(this, TabActivity.class);
                startActivity(intent);
                finish();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the transition animation whenever this screen is paused.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


        // Restores the camera URI saved in onSaveInstanceState, so case 100 can still find the
        // photo after the activity is recreated.
        takePhotoUri = savedInstanceState.getString("takePhotoUri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("takePhotoUri", takePhotoUri);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Stops the request queue and cancels any upload still running. Clearing uploader means a
        // repeat of this block does nothing.
        requestQueue.stop();
        
        if (null != uploader) {
            uploader.cancel();
            uploader = null;
        }
        
        super.onDestroy();
    }
}
