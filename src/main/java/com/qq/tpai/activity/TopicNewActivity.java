/*
 * Lets the user compose a new topic for a group: a title, content with emoticons, an optional
 * photo, and, depending on the launch extras, an anonymous toggle and a single tag choice.
 * onCreate reads the group and hasTags extras, builds the views, dialogs, draft and emoticon
 * helper, and derives the permission cache key. The submit button validates the input, checks the
 * cached group permission and may ask for confirmation before submitTopic runs. submitTopic either
 * registers a PublishTopicRequest at once or first uploads the photo through ImageUploader and
 * registers the request from the upload's success callback. photoPath, submitCount and
 * uploadOffset are shared across these steps, and onPause writes the draft and upload progress
 * back to storage.
 */
package com.qq.tpai.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.DraftDbHelper;
import com.qq.tpai.async.UploadFileDao;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.cache.AbstractCache;
import com.qq.tpai.extensions.layout.FlowLayout;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.support.CompressProgressListener;
import com.qq.tpai.support.EmoticonPanel;
import com.qq.tpai.support.FailListener;
import com.qq.tpai.support.ImageUploader;
import com.qq.tpai.support.SuccessListener;
import com.qq.tpai.support.UploadProgressListener;
import com.qq.tpai.util.EmojiParser;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jce.BusinessGroups;
import jce.Tags;

/**
 * 发布新话题
 */
public class TopicNewActivity extends BaseActivity {
  static final String LOG_TAG = TopicNewActivity.class.getName();

  private EditText titleEditText;
  private EditText contentEditText;
  private ImageView chooseImageButton;
  private ImageView chooseEmoticonButton;
  private RelativeLayout photoLayout;
  private ImageView photoImageView;
  TextView restNumText;
  /**
   * Visible panel of emoticons; the keys it holds are driven by emoticonInputHelper, which types
   * into whichever field currentEditText names.
   */
  LinearLayout emoticonPanel;

  ProgressDialog uploadDialog;// 上传图片进度对话框
  ProgressDialog spinnerDialog;
  private InputMethodManager inputMethodManager;
  /**
   * Latest publish request; it is registered with requestQueue, which onDestroy stops.
   */
  PublishTopicRequest submitTask;
  /**
   * Field that receives emoticons and whose keyboard is shown or hidden by the panel toggles; it
   * starts as the title and changes on click or focus.
   */
  EditText currentEditText;
  AlertDialog.Builder confirmDialogBuilder;

  /**
   * Cache key built in onCreate from the groupsusers API name, the group id and the uid; a cached
   * value of "false" makes submit ask for confirmation first.
   */
  String permissionKey;

  /**
   * Read once when the activity object is created; used to scope the draft database.
   */
  int userId = TpaiApplication.getCurrentUserId();
  WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<>();
  // 保存图片或文字
  private String draftTitle = "";
  private String draftContent = "";
  private String draftPicPath = "";
  /**
   * Local path of the chosen image, empty when there is none; set by the picker result or the
   * draft, and cleared by "del" or by a missing file.
   */
  private String photoPath = "";
  /**
   * When non-empty, submitTopic skips the upload and publishes with this URL directly.
   */
  String uploadedImageUrl = "";
  /**
   * When true, onPause does not save a draft.
   */
  boolean submitted = false; // 判断是否已提交
  /**
   * Counts submit attempts: work starts only when it goes from 0 to 1, and it is reset to 0 on
   * validation failure, upload failure or upload cancel so the user can retry.
   */
  int submitCount = 0; // 提交次数

  private final String groupUsersApiName = "groupsusers";
  ImageUploader imageUploader = null;
  /**
   * Upload percent restored from UploadFileDao for the drafted photo; resumeUploadProgress
   * consumes it once and sets it to -1.
   */
  private int uploadOffset = 0;
  /**
   * Group from the "group" extra; its id keys drafts and permissions, and its anonymous flag
   * controls the toggle.
   */
  BusinessGroups group = null;

  ToggleButton anonymousToggle;
  LinearLayout tagPanel;
  List<ToggleButton> tagToggleButtons;
  EmoticonPanel emoticonInputHelper;

  private ImageView tagButton;

  /**
   * Set from the "hasTags" extra; when false, tagPanel and tagButton stay null and tag setup is
   * skipped.
   */
  private boolean hasTags = false;

  /**
   * Request code 1 is the only code onActivityResult handles; mode is passed as "select_pic_type"
   * to tell add from replace.
   */
  private void startSelectPic(int mode) {
    Intent i = new Intent(this, SelectPicActivity.class);
    i.putExtra("select_pic_type", mode);
    startActivityForResult(i, 1);
  }

  private void showToast(String message) {
    Toast toast =
      Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
    // Centered so the message is not hidden behind the soft keyboard or the bottom panels.
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  /**
   * 提交主题
   */
  void submitTopic(final boolean isJoin) {
    // Title is trimmed on both ends but content only loses trailing whitespace, the same as
    // validateInput and saveDraft, so all three see the same lengths.
    final String title = titleEditText.getText().toString().trim();
    final String content = contentEditText.getText().toString().replaceAll("\\s+$", "");
    // 检查网络
    if (!NetworkUtils.isNetworkConnected()) {
      showToast(getString(R.string.network_disable));
      return;
    }

    // Validation runs again here because the confirm dialog path reaches this method after a
    // delay.
    if (!validateInput()) {
      return;
    }

    // With no photo and no uploaded URL a spinner is enough; otherwise the horizontal dialog
    // starts from any saved upload offset.
    if (StringUtils.isNullOrEmpty(photoPath) && StringUtils.isNullOrEmpty(uploadedImageUrl)) {
      spinnerDialog.show();
    } else {
      uploadDialog.show(); // 显示进度页面
      resumeUploadProgress();
    }

    // The dialog is shown before this guard, so a repeat tap while a submit is in flight only
    // re-shows progress. For example, the first tap moves 0 to 1 and proceeds, and a second tap
    // moves 1 to 2 and returns.
    submitCount++;
    if (submitCount > 1) {
      return;
    }

    // 是否上传图片
    if (StringUtils.isNullOrEmpty(photoPath) || !StringUtils.isNullOrEmpty(uploadedImageUrl)) {
      // Taken when there is no photo, or when a photo already has an uploaded URL; only the
      // remaining case (a photo with no URL) goes through the uploader.
      submitTask =
        new PublishTopicRequest(this, this, title, content, uploadedImageUrl, isJoin);
      requestQueue.register(submitTask);
    } else {
      // 初始化上传器
      initUploader();
      // Publishing waits for the upload, so the request always carries the URL returned by the
      // uploader.
      imageUploader.setSuccessListener(new SuccessListener() {
        @Override
        public void onSuccess(String imageUrl) {
          LogUtil.info(LOG_TAG, "uploadservice upload image success on continue");
          TopicNewActivity.this.submitTask =
            new PublishTopicRequest(TopicNewActivity.this, TopicNewActivity.this , title,
              content, imageUrl, isJoin);
          requestQueue.register(submitTask);
        }
      });
      // Starts the upload of the local file with the size limit from AppConfig; progress, failure
      // and compression events arrive through the listeners set in initUploader.
      imageUploader.upload(photoPath, AppConfig.getCommonSmallWifiSize());
    }
  }

  /**
   * A new uploader is built for each upload with its own listeners, so listeners from an earlier
   * attempt are not reused.
   */
  private void initUploader() {

    imageUploader = new ImageUploader(this, AppConfig.getUploadMaxWidth());
    imageUploader.setProgressListener(new UploadProgressListener() {
      @Override
      public void onProgress(int progress) {
        LogUtil.info(LOG_TAG, "uploadservice update progress : " + progress);
        uploadDialog.setProgress(progress);
      }
    });
    imageUploader.setFailListener(new FailListener() {
      @Override
      public void onFail() {
        // On failure the dialog closes and submitCount returns to 0, so the next submit tap starts
        // a fresh attempt.
        uploadDialog.dismiss();
        submitCount = 0;
      }
    });
    imageUploader.setCompressListener(new CompressProgressListener() {
      @Override
      public void onProgress(int progress) {
        // Compression only ever raises the bar; for example, with the dialog at 40 a compress
        // report of 30 leaves it at 40.
        if (uploadDialog.getProgress() < progress) {
          uploadDialog.setProgress(progress);
        }
      }
    });
    // Starts at 5, matching the initial value of uploadDialog, so the bar does not jump back when
    // the upload begins.
    imageUploader.setProgress(5);
  }

  /**
   * 设置图片预览
   */
  private void setPhotoPreview(String picPath) {
    // Handles three cases: an empty path only logs; "del" removes the preview; any other path
    // decodes a round thumbnail and swaps the add button for it.
    Bitmap mBitmap = null;

    if (StringUtils.isNullOrEmpty(picPath)) {
      LogUtil.errorReported(LOG_TAG, "picPath is null .");
    } else if ("del".equalsIgnoreCase(picPath)) {
      // Restores the no-photo state and clears photoPath, so validation again requires content and
      // no upload is attempted.
      photoImageView.setImageBitmap(null);
      photoLayout.setVisibility(View.GONE);
      photoImageView.setOnClickListener(null);
      chooseImageButton.setVisibility(View.VISIBLE);
      photoPath = "";
    } else {
      // Callers set photoPath to the same value before calling, so this checks the file being
      // previewed; a missing file clears photoPath so neither upload nor draft refers to it.
      File file = new File(photoPath); // 文件不存在时清空路径
      if (!file.exists()) {
        LogUtil.warnLogged(LOG_TAG, "TopicNewActivity image not exists ");
        photoPath = "";
      } else {
        // Decodes at a square size from the dimension resource, sampled down to keep memory low.
        int width = getResources().getDimensionPixelSize(R.dimen.new_photo_imageview_size);
        int height = width;
        try {
          mBitmap = ImgUtils.decodeFileSampled(picPath, width, height);
        } catch (ImgException e) {
          LogUtil.errorReported(LOG_TAG,
            "Decode image fail when add photo! picPath :" + photoPath);
        }

        // A failed decode leaves mBitmap null, so the views keep their previous state while
        // photoPath stays set.
        if (mBitmap != null) {
          // Rotates by the EXIF orientation before the circular crop, so camera photos appear
          // upright.
          mBitmap = ImgUtils.rotateBitmap(mBitmap, ImgUtils.getExifRotation(picPath));
          mBitmap = ImgUtils.toCircleBitmap(mBitmap);
          photoImageView.setImageBitmap(mBitmap);
          photoLayout.setVisibility(View.VISIBLE);
          chooseImageButton.setVisibility(View.GONE);
          photoImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // Tapping the preview opens the picker again in AppConfig.replacePicType, replacing
              // the photo.
              startSelectPic(AppConfig.replacePicType);
            }
          });
        }
      }
    }
  }

  /**
   * 绑定按键监听
   */
  private void bindButtonListeners() {
    // 返回按钮
    findViewById(R.id.topic_new_imageview_back).setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View view) {
          // Closing goes through onPause, which saves the draft.
          finish();
        }
      });

    // 提交按钮
    findViewById(R.id.topic_new_imageview_submit).setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View view) {

          // Drops taps that come too quickly one after another, per RapidClickGuard.
          if (RapidClickGuard.isRapidClick()) {
            return;
          }

          // Fails early here so the confirm dialog is not shown for invalid input.
          if (!validateInput()) {
            submitCount = 0;
            return;
          }

          // 检查未加群,存在弹窗,提醒
          AbstractCache cacheManager = CacheManager.getFileCache();
          // Reads the cached membership result under permissionKey.
          String hasPermission = cacheManager.getString(permissionKey);// 未加群
          // 检查群用户权限

          if (!hasPermission.equals("false")) {
            // Any cached value other than "false" submits directly without the join flag.
            submitTopic(false);
          } else {
            // The builder is reused, so the positive button is set again on each tap with a fresh
            // listener.
            confirmDialogBuilder.setPositiveButton(R.string.alert_yes,
              new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Confirming without group membership submits with the join flag set to true.
                  submitTopic(true);

                }
              });
            confirmDialogBuilder.show();
          }

        }
      });
  }

  private void initConfirmDialog() {
    // The dialog cannot be dismissed by tapping outside it; "no" only closes it, and "yes" is
    // attached per tap in the submit listener.
    confirmDialogBuilder = new AlertDialog.Builder(this);
    confirmDialogBuilder.setMessage(R.string.title_dialog_join_group_first);
    confirmDialogBuilder.setCancelable(false);
    confirmDialogBuilder.setNegativeButton(R.string.alert_no, null);


  }

  /**
   * Must run after group is read in onCreate, since the anonymous check dereferences it; listeners
   * reference emoticonPanel and tagPanel only when tapped, after they are assigned.
   */
  private void initViews() {
    titleEditText = (EditText) findViewById(R.id.topic_new_edittext_title);
    contentEditText = (EditText) findViewById(R.id.topic_new_edittext_content);
    chooseImageButton = (ImageView) findViewById(R.id.choose_image_btn);
    chooseEmoticonButton = (ImageView) findViewById(R.id.choose_emoticon_btn);
    // Toggles between keyboard and emoticon panel for the active field; opening the panel also
    // closes the tag panel, which is null when tags are disabled.
    chooseEmoticonButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (emoticonPanel.getVisibility() == View.VISIBLE) {
          inputmanger.showSoftInput(currentEditText, 0);
          emoticonPanel.setVisibility(View.GONE);
        } else {
          inputmanger.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);
          emoticonPanel.setVisibility(View.VISIBLE);
          if (tagPanel!=null) {
            tagPanel.setVisibility(View.GONE);
          }
        }
      }
    });
    restNumText = (TextView) findViewById(R.id.topic_new_rest_num);
    emoticonPanel = (LinearLayout) findViewById(R.id.common_emoticons_wrapper);
    // Defaults to the title, matching the field initEmoticonHelper binds first.
    currentEditText = titleEditText;
    photoLayout = (RelativeLayout) findViewById(R.id.topic_new_imageview_photo_layout);
    chooseImageButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        // The picker from the add button opens in AppConfig.addPicType mode, unlike the preview
        // tap.
        startSelectPic(AppConfig.addPicType);
      }
    });

    // Shows the remaining characters out of 500. For example, 480 characters shows "20" in light
    // grey, and 510 shows "-10" in orange.
    contentEditText.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

      }

      @Override
      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

      }

      @Override
      public void afterTextChanged(Editable arg0) {
        int inputLength = arg0.length();
        int restNum = 500 - inputLength;
        String dispRestNum = restNum + "";
        if (inputLength > 500) {
          restNumText.setTextColor(getApplicationContext().getResources().getColor(R.color.orange));
        } else {
          restNumText.setTextColor(getApplicationContext().getResources().getColor(
            R.color.light_grey));
        }
        restNumText.setText(dispRestNum);
        restNumText.setVisibility(View.VISIBLE);

      }
    });

    // Tapping either field makes it the emoticon target and closes both panels so the keyboard
    // takes over.
    contentEditText.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        currentEditText = (EditText) v;
        emoticonPanel.setVisibility(View.GONE);
        if (tagPanel!=null) { 
          tagPanel.setVisibility(View.GONE);          
        }

        emoticonInputHelper.setInput(currentEditText);

      }
    });


    //点击表情面板切换到相应编辑面板
    titleEditText.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        currentEditText = (EditText) v;
        emoticonPanel.setVisibility(View.GONE);
        if (tagPanel!=null) {
          tagPanel.setVisibility(View.GONE);          
        }
        emoticonInputHelper.setInput(currentEditText);

      } 
    });

    // Focus moves the emoticon target only on gain, but any focus change closes both panels.
    titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          currentEditText = (EditText) v;
          emoticonInputHelper.setInput(currentEditText);
        }
        emoticonPanel.setVisibility(View.GONE);
        if (tagPanel!=null) {
          tagPanel.setVisibility(View.GONE);          
        }
      }
    });

    contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          currentEditText = (EditText) v;
          emoticonInputHelper.setInput(currentEditText);
        }
        emoticonPanel.setVisibility(View.GONE);
        if (tagPanel!=null) { 
          tagPanel.setVisibility(View.GONE);          
        }
      }
    });


    photoImageView = (ImageView) findViewById(R.id.topic_new_imageview_photo);
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);


    // The toggle exists only for groups whose anonymous flag is 1; otherwise anonymousToggle stays
    // null.
    if (group.anonymous == 1) {
      anonymousToggle = (ToggleButton) findViewById(R.id.topic_new_togglebutton_anonymous);
      anonymousToggle.setVisibility(View.VISIBLE);
      // Green border and text when checked, grey when not.
      anonymousToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            anonymousToggle.setBackgroundResource(R.drawable.bg_border_rectangle_green);
            anonymousToggle.setTextColor(getResources().getColor(R.color.green));
          } else {
            anonymousToggle.setBackgroundResource(R.drawable.bg_border_rectangle_grey);
            anonymousToggle.setTextColor(getResources().getColor(R.color.grey));
          }
        }
      });
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void initProgressDialogs() {
    uploadDialog = new ProgressDialog(this);
    uploadDialog.setMessage("正在发表话题，请稍候...");
    uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    uploadDialog.setIndeterminate(false);
    uploadDialog.setCancelable(false);
    // A null number format hides the "x/100" label, leaving only the bar; the call exists only
    // from Honeycomb on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      uploadDialog.setProgressNumberFormat(null);
    }
    // Progress is a percent from 0 to 100, starting at 5.
    uploadDialog.setMax(100);
    uploadDialog.setProgress(5);
    // Cancel stops the uploader and resets the submit counter so the next tap retries from
    // scratch.
    uploadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_cancel),
      new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
          imageUploader.cancel();
          submitCount = 0;
        }
      });

    // Used when nothing needs uploading, so there is no progress to report.
    spinnerDialog = new ProgressDialog(this);
    spinnerDialog.setMessage("正在发表话题，请稍候...");
    spinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    spinnerDialog.setIndeterminate(true);
    spinnerDialog.setCancelable(true);
  }

  /**
   * Title must be 6 to 30 characters after trimming. Content must be 6 to 500 characters after
   * trailing whitespace is stripped, but with a photo it may be empty. Each failure shows a toast,
   * focuses the offending field and returns false; for example, a 35-character title shows
   * "标题字数超出5个".
   */
  final boolean validateInput() {
    boolean result = false;
    String title = titleEditText.getText().toString().trim();
    String content = contentEditText.getText().toString().replaceAll("\\s+$", "");
    boolean hasPhoto = !StringUtils.isNullOrEmpty(photoPath);

    if (title == null || title.length() == 0) {
      titleEditText.requestFocus();
      showToast("标题不能为空");
      return result;
    }

    // 标题异常
    if (title.length() < 6) {
      showToast("标题字数不能少于6");
      titleEditText.requestFocus();
      return result;
    }

    if (title.length() > 30) {
      showToast("标题字数超出" + (title.length() - 30) + "个");
      titleEditText.requestFocus();
      return result;
    }

    // 内容异常
    if (!hasPhoto) {
      if (content == null || content.length() == 0) {
        showToast("内容不能为空");
        contentEditText.requestFocus();
        return result;
      }

      if (content.length() < 6) {
        showToast("内容字数少于6");
        contentEditText.requestFocus();
        return result;
      }
    }

    // The 500 limit applies whether or not a photo is attached.
    if (content.length() > 500) {
      showToast("内容字数超出" + (content.length() - 500) + "个");
      contentEditText.requestFocus();
      return result;
    }

    return true;
  }

  private void saveDraft() {
    String title = titleEditText.getText().toString().trim();
    String content = contentEditText.getText().toString().replaceAll("\\s+$", "");

    // 保存检测是否有更新
    LogUtil.info(LOG_TAG, "TopicNewActivity title : " + title + "content : " + content
        + "picPathDraft " + draftPicPath);
    // Writes only when the title, content or photo differs from what loadDraft read.
    if (!draftTitle.equals(title) || !draftContent.equals(content)
        || !draftPicPath.equals(photoPath)) {
      LogUtil.info(LOG_TAG, "TopicNewActivity topic is change : true");
      // 保存主题内容
      DraftDbHelper helper = new DraftDbHelper(this, userId);
      // Keyed by the constant 14 and the group id, the same pair loadDraft reads back.
      helper.saveDraft(14, group.getId(), title, content, photoPath);
    }

    // 保存进度
    if (!StringUtils.isNullOrEmpty(photoPath)) {
      int receivePercent = uploadDialog.getProgress();
      // Keeps the larger stored offset for the same photo. For example, with a draft offset of 60
      // and a dialog never shown (still at 5), it saves 60.
      if (photoPath.equals(draftPicPath) && receivePercent < uploadOffset) {
        receivePercent = uploadOffset;
      }
      // The key comes from the cache path at the upload max width, the same derivation loadDraft
      // uses, so saved and loaded progress match.
      String filePath = ImgUtils.getCachePath(photoPath, AppConfig.getUploadMaxWidth());
      String imageKey = ImgUtils.getUserImageKey(filePath);
      new UploadFileDao(this).saveUploadFile(photoPath, imageKey, receivePercent,
        TpaiApplication.getCurrentUserId());
      LogUtil.info(LOG_TAG, "uploadservice save image progress! receivePercent : " + receivePercent);
    }
  }

  private void loadDraft() {
    DraftDbHelper helper = new DraftDbHelper(this, userId);

    // 获取话题内容
    Map<String, String> draftMap = helper.getDraft(14, group.getId());
    if (draftMap != null) {
      draftTitle = draftMap.get("title");
      draftContent = draftMap.get("content");
      draftPicPath = draftMap.get("attachment_uri");
      // photoPath must be set before setPhotoPreview, since that method checks the file through
      // the field.
      photoPath = draftPicPath;

      // Emoji markup in the stored text is parsed back into displayable spans.
      titleEditText.setText(EmojiParser.getInstance().parse((CharSequence) draftTitle));
      contentEditText.setText(EmojiParser.getInstance().parse((CharSequence) draftContent));

      setPhotoPreview(draftPicPath);
    }

    // 获取进度
    if (!StringUtils.isNullOrEmpty(draftPicPath)) {
      String filePath = ImgUtils.getCachePath(draftPicPath, AppConfig.getUploadMaxWidth());
      String imageKey = ImgUtils.getUserImageKey(filePath);
      UploadFileDao fileDao = new UploadFileDao(this);
      long offset = fileDao.getReceiveOffset(imageKey, TpaiApplication.getCurrentUserId());
      LogUtil.info(LOG_TAG, "uploadservice has uploadoffset : " + offset);
      // -1 means no saved progress, so uploadOffset stays 0.
      if (-1 != offset) {
        uploadOffset = (int) offset;
      }
    }
  }

  private void resumeUploadProgress() {
    // One-shot: for example, an offset of 60 sets the dialog to 60 and then becomes -1, so later
    // submits keep whatever progress the dialog already holds.
    if (uploadOffset >= 0) {
      uploadDialog.setProgress(uploadOffset);
      uploadOffset = -1; // 一次性
    }
  }

  private boolean isSubmitted() {
    return submitted;
  }

  private void initEmoticonHelper() {
    // Starts bound to the title; the click and focus listeners later retarget it with setInput.
    emoticonInputHelper = new EmoticonPanel(this);
    emoticonInputHelper.setupPanel(titleEditText);
  }

  private void initTags() {

    if (hasTags) {
      // Panel and button exist only when tags are enabled.
      tagPanel = (LinearLayout) findViewById(R.id.tag_select_linearlayout_main);
      tagButton = (ImageView)findViewById(R.id.topic_new_imageview_tag);
      tagButton.setVisibility(View.VISIBLE);
      tagButton.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          // Mirrors the emoticon toggle: showing tags hides the keyboard and the emoticon panel.
          InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          if (tagPanel.getVisibility() == View.VISIBLE) {
            inputmanger.showSoftInput(currentEditText, 0);
            tagPanel.setVisibility(View.GONE);            
          }else{
            inputmanger.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);            
            tagPanel.setVisibility(View.VISIBLE);
            emoticonPanel.setVisibility(View.GONE);
          }
        }
      });
      List<Tags> tagList;
      // The two extras are parallel lists: id i pairs with name i, so the names list must be at
      // least as long as the ids list.
      ArrayList<Integer> tagIds = getIntent().getIntegerArrayListExtra("tagIds");
      ArrayList<String> tagNames = getIntent().getStringArrayListExtra("tagNames");
      tagList = new ArrayList<Tags>();
      for (int i = 0; i < tagIds.size(); i++) {
        Tags tag = new Tags();
        tag.setId(tagIds.get(i));
        tag.setName(tagNames.get(i));
        tagList.add(tag);
      }
      FlowLayout flowlayout_tags = (FlowLayout) findViewById(R.id.tag_select_flowlayout_tags);
      tagToggleButtons = new ArrayList<ToggleButton>();
      // Each tag gets its own inflated toggle with the tag id stored as the view tag, for later
      // comparison.
      for (Tags t : tagList) {
        LinearLayout oneTag =
          (LinearLayout) getLayoutInflater()
            .inflate(com.qq.tpai.R.layout.gridview_tag_togglebutton, null);
        ToggleButton button = (ToggleButton) oneTag.findViewById(R.id.tag_togglebutton_name);
        button.setTextOn(t.getName());
        button.setTextOff(t.getName());
        button.setChecked(false);
        button.setTag(t.getId());
        tagToggleButtons.add(button);
        flowlayout_tags.addView(oneTag);
      }
      for (final ToggleButton button : tagToggleButtons) {
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              button.setBackgroundResource(R.drawable.bg_border_rectangle_green);
              button.setTextColor(getResources().getColor(R.color.green));
            } else {
              button.setBackgroundResource(R.drawable.bg_border_rectangle_grey);
              button.setTextColor(getResources().getColor(R.color.light_grey));
            }
            // Padding is reapplied because setting a new background drawable can replace the
            // view's padding.
            int paddingMargin =
              getResources().getDimensionPixelSize(R.dimen.common_edge_margin_normal);
            button.setPadding(paddingMargin, 0, paddingMargin, 0);
          }
        });
        // Enforces a single selection: checking one tag unchecks every other checked tag. For
        // example, with A checked, tapping B leaves only B checked.
        button.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            if (button.isChecked()) {
              for (ToggleButton button1 : tagToggleButtons) {
                if (button1.isChecked()) {
                  if ((Integer) button1.getTag() != (Integer) button.getTag()) {
                    button1.setChecked(false);
                  }
                }
              }
            }
          }
        });
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for request code 1 changes the photo; a cancelled picker leaves the
    // current photo and preview as they are.
    switch (resultCode) {
      case RESULT_OK:
        switch (requestCode) {
          case 1:// 相册选择
            photoPath = data.getStringExtra("photo_path");
            LogUtil.info(LOG_TAG, "最终选择的图片=" + photoPath);
            setPhotoPreview(photoPath);
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic_new);
    // 设置滑动返回margin
    int dragMargin = TpaiApplication.getDisplayHeight() / 3;
    setSwipeBackMarginBottom(dragMargin);
    // group and hasTags must be read before initViews and initTags, which depend on them.
    group = (BusinessGroups) getIntent().getSerializableExtra("group");
    hasTags = getIntent().getBooleanExtra("hasTags", false);
    // 设置点击事件 添加图片等
    bindButtonListeners();
    initViews();
    initConfirmDialog();
    initProgressDialogs();
    // Runs after views and dialogs exist, since it fills the fields and previews the drafted
    // photo.
    loadDraft();

    Map<String, String> params = new HashMap<String, String>();
    params.put("uid", TpaiApplication.getCurrentUserId()+"");
    permissionKey = CacheManager.buildCacheKey(groupUsersApiName, group.getId(), params);

    initEmoticonHelper();
    
    initTags();  
  }

  @Override
  public void onDestroy() {
    // Stops pending requests and cancels any running upload before the activity goes away.
    requestQueue.stop();
    if (imageUploader != null) {
      imageUploader.cancel();
      imageUploader = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    // Hides the keyboard and both panels, then saves the draft unless the topic was submitted;
    // this runs on every pause, including back and finish.
    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    emoticonPanel.setVisibility(View.GONE);
    if (tagPanel!=null) {
      tagPanel.setVisibility(View.GONE);      
    }
    super.onPause();
    if (!isSubmitted()) {
      saveDraft();
    }
  }
}
