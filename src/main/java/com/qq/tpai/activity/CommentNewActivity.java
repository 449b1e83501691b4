/*
 * Runs the screen for replying to a topic or comment, or commenting on an article, where a reply
 * can instead go out as a whisper, a direct message to the author of the topic or comment.
 * onCreate reads the target ids and texts from the "new_comment_msg" bundle. It then builds the
 * views and dialogs and restores any saved draft text, photo and upload progress. Tapping submit
 * checks the text and may ask the user to join the group first; submit then calls sendComment or
 * sendWhisper. Each of those uploads a chosen photo through ImageUploader before registering its
 * request with requestQueue. The counter submitCount blocks repeat sends until it is reset, and
 * onPause saves the draft unless skipDraftSave is set.
 */
package com.qq.tpai.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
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
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.CardView;
import com.qq.tpai.extensions.widget.EmoniconTextView;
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
import java.util.HashMap;
import java.util.Map;

import jce.BusinessUserMessages;
import jce.UserMessages;
import jce.Users;

/**
 * Click handlers, upload listeners and lifecycle methods share the compose state in these fields,
 * so photoPath, uploadedPhotoUrl, submitCount and the two progress dialogs must stay consistent
 * across all of them.
 */
public class CommentNewActivity extends BaseActivity {

    static final String TAG = CommentNewActivity.class.getName();
    int objId, objType; // topic id
    private int groupId;
    int parentId;
    private String topicTitle = "", topicUserNickname = "", targetContent = "", targetNickname = "";
    EditText contentEdit;
    TextView restNumView;
    FragmentActivity hostActivity;
    private ImageView chooseImageButton;
    private ImageView photoView;
    private RelativeLayout photoLayout;
    private EmoniconTextView targetContentView;
    /**
     * Passed to startActivityForResult by openPicPicker and checked again in onActivityResult to
     * pick out the picker's result.
     */
    final private int pickRequestCode = 1;
    /**
     * Empty means no photo is attached. It is set from the picker result or the draft, and cleared
     * by a "del" result or when the file is missing.
     */
    private String photoPath = "";         // 图片本地路径
    /**
     * A non-empty value makes sendComment and sendWhisper skip the upload and send this URL
     * instead.
     */
    String uploadedPhotoUrl = "";
    /**
     * Prefix of the cache key built in onCreate whose stored value decides whether the join-group
     * dialog appears.
     */
    final private String groupsUsersKey = "groups-users";
    /**
     * Every send request is registered here, and onDestroy stops the queue when the activity goes
     * away.
     */
    protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
    private InputMethodManager inputMethodManager;
    private EmoticonPanel editTextHelper;
    /**
     * 是否是文章的评论
     */
    private boolean isArticleComment;
    LinearLayout emoticonsWrapper;
    private ImageView chooseEmoticonButton;
    /**
     * 保存草稿类型
     */
    int draftObjType;
    /**
     * 保存草稿 对象id
     */
    int draftObjId;
    /**
     * 草稿中保存的图片地址
     */
    private String draftPhotoPath = "";

    /**
     * 草稿中保存的文字
     */
    private String draftContent = "";
    /**
     * Read through isSkipDraftSave in onPause; true skips saveDraft.
     */
    boolean skipDraftSave = false;
    /**
     * Counts submit attempts since the last reset. submit goes on only when the increment brings
     * it to 1. A failed upload, a cancel from the dialog, a null whisper JSON on the direct path,
     * or content rejected in the submit handler puts it back to 0.
     */
    int submitCount = 0;

    /**
     * 发悄悄话发给的人（回复话题）
     */
    int topicCreatedBy = 0;
    /**
     * 发悄悄话发给的人（回复评论）
     */
    private int commentCreatedBy = 0;
    /**
     * 是否悄悄话
     */
    boolean isWhisper;
    /**
     * Cache key built in onCreate from groupsUsersKey, groupId and the current user id. When the
     * string stored under it is "false", the submit handler asks the user to join the group first.
     */
    String groupUsersState;
    ToggleButton whisperToggle;
    /**
     * 发悄悄话请求
     */
    SendDirectMessageRequest sendDirectTask;

    /**
     * 提交评论请求
     */
    SubmitCommentRequest sendTask;
    AlertDialog.Builder joinGroupDialog;
    /**
     * Recipient of the whisper, chosen in sendWhisper. The upload success callback reads it later,
     * so it must be set before uploadPhotoThenSend runs.
     */
    int targetUserId;
    /**
     * initUploadService creates a new uploader for each upload. onDestroy and the cancel button of
     * the upload dialog both call cancel on it.
     */
    ImageUploader uploadService = null;
    /**
     * waitDialog spins for sends without a photo. uploadProgressDialog shows progress from 0 to
     * 100 when a photo is involved.
     */
    ProgressDialog waitDialog, uploadProgressDialog;
    /**
     * 上传图片的进度
     */
    private int uploadOffset = 0;

    /**
     * Opens SelectPicActivity with a type flag for adding or replacing a photo, and waits for its
     * result under pickRequestCode.
     */
    private void openPicPicker(int type) {
        Intent i = new Intent(this, SelectPicActivity.class);
        i.putExtra("select_pic_type", type);
        startActivityForResult(i, pickRequestCode);
    }

    /**
     * 发送悄悄话
     */
    private void sendWhisper(String replyText) {
        // The typed text is kept apart as replyText. content is rebuilt below into the notice line
        // of the whisper card.
        String content = replyText;
        // Link placed in the card, pointing at the topic given by objId.
        String targetUrl = "http://topics.example/topic/view/" + objId;
        // A positive parentId means the reply targets a comment, so the comment's author receives
        // the whisper. Otherwise the topic's author does.
        if (parentId > 0) {
            if (!StringUtils.isNullOrEmpty(targetContent)) {
                content = "回应了你在《" + Html.fromHtml(topicTitle)
                        + "》的回复:" + Html.fromHtml(targetContent);
            } else {
                // A comment without text is quoted as the "[图片]" placeholder, the same way
                // initViews shows it in the header.
                content = "回应了你在《" + Html.fromHtml(topicTitle)
                        + "》的回复:" + Html.fromHtml("[图片]");
            }
            targetUserId = commentCreatedBy;
        } else {
            content = "回复了你的话题：《" + Html.fromHtml(topicTitle) + "》";
            targetUserId = topicCreatedBy;
        }
        int currentUserId = TpaiApplication.getCurrentUserId();
        // A whisper to oneself is refused and the screen closes without sending anything.
        if (targetUserId == currentUserId) {
            showToast("不能够给自己发送悄悄话", Toast.LENGTH_SHORT);
            finish();
            return;
        } else {
            // A send without a photo shows the spinner. With a photo the horizontal dialog opens
            // and takes any progress restored from the draft.
            if (StringUtils.isNullOrEmpty(photoPath)
                    && StringUtils.isNullOrEmpty(uploadedPhotoUrl)) {
                waitDialog.show();
            } else {
                uploadProgressDialog.show();
                applyUploadOffset();
            }
        }

        // The photo is uploaded only when a local one exists and no URL is known yet; the request
        // is then sent from the upload success callback.
        if (!StringUtils.isNullOrEmpty(photoPath)
                && StringUtils.isNullOrEmpty(uploadedPhotoUrl)) {

            uploadPhotoThenSend(content, replyText, targetUrl);
        } else {
            // null is passed as the image URL because no upload happens on this path.
            String jsonStr = CardView.change2WhisperJson(content, replyText,
                    null, targetUrl);
            // A null JSON string ends the attempt: both dialogs close and submitCount returns to 0
            // so the user can try again.
            if (null == jsonStr) {
                showToast("发送悄悄话失败", Toast.LENGTH_SHORT);
                waitDialog.dismiss();
                uploadProgressDialog.dismiss();
                submitCount = 0;
                return;
            }
            sendDirectTask = new SendDirectMessageRequest(this, this, jsonStr,
                    targetUserId, 2);
            requestQueue.register(sendDirectTask);
        }
    }

    /**
     * Shows the toast in the centre of the screen rather than at the default position.
     */
    void showToast(String msg, int length) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, length);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Starts the photo upload and sends the whisper only from the success callback, using the
     * returned data string as the image URL. Progress and failure go through the listeners set in
     * initUploadService.
     */
    private void uploadPhotoThenSend(final String content,
            final String replyText, final String targetUrl) {
        initUploadService();
        uploadService.setSuccessListener(new SuccessListener() {

            @Override
            public void onSuccess(String data) {
                // 上传图片成功，执行发布请求
                Log.i("url", data);
                String strjson = CardView.change2WhisperJson(content,
                        replyText, data, targetUrl);
                if (null == strjson) {
                    showToast("发送悄悄话失败", Toast.LENGTH_SHORT);
                } else {
                    sendDirectTask = new SendDirectMessageRequest(
                            CommentNewActivity.this, hostActivity, strjson,
                            targetUserId, 2);
                    requestQueue.register(sendDirectTask);
                }

            }
        });
        uploadService.upload(photoPath, AppConfig.getCommonSmallWifiSize());
    }

    /**
     * joined is true only when the yes button of the join-group dialog calls this. Only the
     * comment path passes it on.
     */
    void submit(boolean joined) {
        if (!NetworkUtils.isNetworkConnected()) {
            showShortToast("网络没有连接");
            return;
        }
        // verify
        if (!validateContent()) {
            return;
        }
        // Example: a first tap raises submitCount from 0 to 1 and sends. A second tap before any
        // reset raises it to 2 and returns here.
        submitCount++;
        if (submitCount > 1) {
            return;
        }
        // Only trailing whitespace is stripped, as in validateContent, so leading spaces and inner
        // line breaks are kept.
        String replyText = contentEdit.getText().toString()
                .replaceAll("\\s+$", "");
        if (isWhisper) {
            sendWhisper(replyText);
        } else {
            sendComment(joined, replyText);
        }
    }

    /**
     * Follows the same steps as sendWhisper. It picks the dialog, uploads the photo if none has
     * been uploaded yet, and registers SubmitCommentRequest either directly or from the upload
     * success callback with the returned URL.
     */
    private void sendComment(final boolean joined, final String replyText) {
        if (StringUtils.isNullOrEmpty(photoPath)
                && StringUtils.isNullOrEmpty(uploadedPhotoUrl)) {
            waitDialog.show();
        } else {
            uploadProgressDialog.show();
            applyUploadOffset();
        }
        if (!StringUtils.isNullOrEmpty(photoPath)
                && StringUtils.isNullOrEmpty(uploadedPhotoUrl)) {
            initUploadService();
            uploadService.setSuccessListener(new SuccessListener() {

                @Override
                public void onSuccess(String data) {
                    // 上传图片成功，执行发布请求
                    LogUtil.info(TAG, "uploadservice upload image success on continue");
                    // hostActivity is this activity, set in onCreate, so both branches pass the
                    // same object twice.
                    sendTask = new SubmitCommentRequest(CommentNewActivity.this,
                            hostActivity, replyText, data, joined);
                    requestQueue.register(sendTask);
                }
            });
            uploadService.upload(photoPath, AppConfig.getCommonSmallWifiSize());
        } else {
            sendTask = new SubmitCommentRequest(this, this, replyText,
                    uploadedPhotoUrl, joined);
            requestQueue.register(sendTask);
        }
    }

    /**
     * Builds a new ImageUploader scaled to AppConfig's upload max width and tagged "privatemsg".
     * Its progress, failure and compression listeners are tied to uploadProgressDialog and
     * submitCount. Callers add the success listener afterwards.
     */
    private void initUploadService() {
        uploadService = new ImageUploader(this, AppConfig.getUploadMaxWidth(), "privatemsg");
        uploadService.setProgressListener(new UploadProgressListener() {

            @Override
            public void onProgress(int progress) {
                LogUtil.info(TAG, "uploadservice update progress : " + progress);
                uploadProgressDialog.setProgress(progress);

            }
        });
        uploadService.setFailListener(new FailListener() {

            @Override
            public void onFail() {
                uploadProgressDialog.dismiss();
                // Resetting the counter lets the user tap submit again after a failed upload.
                submitCount = 0;

            }
        });
        uploadService.setCompressListener(new CompressProgressListener() {

            @Override
            public void onProgress(int progress) {
                // Compression progress only moves the bar forward. Example: with the bar at 40
                // from a restored offset, a compression report of 20 leaves it at 40.
                if (uploadProgressDialog.getProgress() < progress) {
                    uploadProgressDialog.setProgress(progress);
                }
            }
        });
        // The uploader starts at 5, the same value the dialog gets in initProgressDialogs.
        uploadService.setProgress(5);
    }

    /**
     * Builds both send dialogs once in onCreate. The back key cannot close the upload dialog; only
     * its cancel button can, and that stops the upload. The spinner can be dismissed with back.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initProgressDialogs() {
        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setMessage("正在发表，请稍候...");
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        uploadProgressDialog.setIndeterminate(false);
        uploadProgressDialog.setCancelable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Hides the "n/max" counter text. This call exists only from API level 11, hence the
            // version check.
            uploadProgressDialog.setProgressNumberFormat(null);
        }
        uploadProgressDialog.setMax(100);
        uploadProgressDialog.setProgress(5);
        uploadProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.alert_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Cancelling stops the uploader and clears submitCount so a new submit can
                        // start.
                        uploadService.cancel();
                        submitCount = 0;
                    }
                });

        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage("正在发表，请稍候...");
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(true);
    }

    final void showShortToast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Sets the header label and the back and submit handlers. The submit handler uses
     * groupUsersState and joinGroupDialog, which onCreate creates after this call; they are read
     * only when the button is tapped.
     */
    private void initClickListeners() {
        if (isArticleComment) {
            ((TextView) findViewById(R.id.comment_new_textview_comment))
                    .setText("评论");
        } else {
            ((TextView) findViewById(R.id.comment_new_textview_comment))
                    .setText("回复");
        }
        ((ImageView) findViewById(R.id.comment_new_imageview_back))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The keyboard is hidden before finishing so it does not stay up over the
                        // previous screen.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                        finish();
                    }
                });

        ((ImageView) findViewById(R.id.comment_new_imageview_submit))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Taps that DoubleClickChecker flags as too close together are dropped
                        // before submitCount is touched.
                        if (DoubleClickChecker.isDoubleClick()) {
                            return;
                        }
                        // The check runs here as well as in submit, so invalid content shows its
                        // message without the join dialog appearing.
                        if (!validateContent()) {
                            submitCount = 0;
                            return;
                        }
                        if (isWhisper) {
                            submit(false);
                            // The dialog texts switch to the whisper wording after submit has
                            // opened one of them, and the new text stays for later sends.
                            waitDialog.setMessage("正在发送悄悄话,请稍后...");
                            uploadProgressDialog
                                    .setMessage("正在发送悄悄话,请稍后...");
                        } else {
                            // 发送回复
                            if (!CacheManager.getFileCache()
                                    .getString(groupUsersState).equals("false")) {
                                submit(false);
                            } else {
                                // The yes button is set on the shared builder on each tap and
                                // calls submit(true), which sends the reply with the join flag.
                                joinGroupDialog
                                        .setPositiveButton(
                                                R.string.alert_yes,
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {

                                                        submit(true);
                                                    }
                                                });
                                joinGroupDialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * This builder is reused by the submit handler, which adds the yes button. The no button
     * closes the dialog without sending.
     */
    private void initJoinGroupDialog() {
        joinGroupDialog = new AlertDialog.Builder(this);
        joinGroupDialog.setMessage(R.string.title_dialog_join_group_first);
        joinGroupDialog.setCancelable(false);
        joinGroupDialog.setNegativeButton(R.string.alert_no, null);
    }

    /**
     * Looks up the views and attaches their listeners. It reads parentId, targetContent and the
     * topic fields, so it must run after onCreate has read the bundle.
     */
    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.comment_new_edittext_comment_content);
        restNumView = (TextView) findViewById(R.id.comment_new_rest_num);
        emoticonsWrapper = (LinearLayout) findViewById(R.id.common_emoticons_wrapper);

        chooseImageButton = (ImageView) findViewById(R.id.choose_image_btn);
        chooseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicPicker(AppConfig.addPicType);
            }
        });

        chooseEmoticonButton = (ImageView) findViewById(R.id.choose_emoticon_btn);
        chooseEmoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Switches between the emoticon panel and the keyboard so only one of them shows
                // at a time.
                if (emoticonsWrapper.getVisibility() == View.VISIBLE) {
                    imm.showSoftInput(contentEdit, 0);
                    emoticonsWrapper.setVisibility(View.GONE);
                } else {
                    imm.hideSoftInputFromWindow(
                            contentEdit.getWindowToken(), 0);
                    emoticonsWrapper.setVisibility(View.VISIBLE);
                }

            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows how much of the 500 characters is left and can go negative.
                // Example: 503 characters show "-3" in orange, and 500 show "0" in grey.
                int length = s.length();
                String restNum = "" + (500 - length);
                if (length > 500) {
                    restNumView.setTextColor(getApplicationContext()
                            .getResources().getColor(R.color.orange));
                } else {
                    restNumView.setTextColor(getApplicationContext()
                            .getResources().getColor(R.color.light_grey));
                }
                restNumView.setText(restNum);
                restNumView.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the text field hides the emoticon panel so the keyboard can take its place.
        contentEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emoticonsWrapper.setVisibility(View.GONE);

            }
        });

        // Focusing the text field also hides the emoticon panel.
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                emoticonsWrapper.setVisibility(View.GONE);

            }
        });

        photoView = (ImageView) findViewById(R.id.comment_new_imageview_photo);
        photoLayout = (RelativeLayout) findViewById(R.id.comment_new_imageview_photo_layout);

        targetContentView = (EmoniconTextView) findViewById(R.id.comment_new_textview_target_content);
        // The header quotes what is being answered. For a comment it shows the author and text, or
        // "[图片]" when there is no text; otherwise it shows the topic or article title with its
        // author.
        if (parentId > 0) {
            if (StringUtils.isNullOrEmpty(targetContent)) {
                targetContentView.setEmoniconText(targetNickname + "：" + "[图片]");
            } else {
                targetContentView.setEmoniconText(targetNickname + "："
                        + Html.fromHtml(targetContent));
            }
        } else {
            if (isArticleComment) {
                targetContentView.setEmoniconText(topicUserNickname + "：" + "《"
                        + Html.fromHtml(topicTitle) + "》");

            } else {
                targetContentView.setEmoniconText(topicUserNickname + "的话题："
                        + "《" + Html.fromHtml(topicTitle) + "》");
            }

        }

        inputMethodManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        whisperToggle = (ToggleButton) findViewById(R.id.comment_new_togglebutton_whisper);
        // 文章评论不能发送悄悄话
        if (isArticleComment && parentId == 0) {
            whisperToggle.setVisibility(View.GONE);
        }
        whisperToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // The isWhisper flag read by submit follows the toggle, and the green or
                        // grey border and text color show its state.
                        if (isChecked) {
                            whisperToggle
                                    .setBackgroundResource(R.drawable.bg_border_rectangle_green);
                            whisperToggle.setTextColor(getResources().getColor(
                                    R.color.green));
                            showShortToast("悄悄话会以私信方式发给对方");
                            isWhisper = true;
                        } else {
                            whisperToggle
                                    .setBackgroundResource(R.drawable.bg_border_rectangle_grey);
                            whisperToggle.setTextColor(getResources().getColor(
                                    R.color.grey));
                            isWhisper = false;
                        }

                    }
                });

    }

    /**
     * Strips trailing whitespace, requires text only when no photo is attached, and caps the
     * length at 500 in every case, showing a toast for each rejection. Example: 512 characters
     * report 12 too many, while a photo with blank text passes.
     */
    final boolean validateContent() {
        String topicContent = contentEdit.getText().toString()
                .replaceAll("\\s+$", "");
        boolean hasPhoto = !StringUtils.isNullOrEmpty(photoPath);
        if (!hasPhoto) {
            if (StringUtils.isNullOrEmpty(topicContent)) {
                showShortToast("内容不能为空");
                return false;
            }
            if (topicContent.length() < 1) {
                showShortToast("内容字数少于1");
                contentEdit.requestFocus();
                return false;
            }
        }
        if (topicContent.length() > 500) {
            showShortToast("内容字数超出" + (topicContent.length() - 500) + "个");
            contentEdit.requestFocus();
            return false;
        }
        return true;
    }

    // 保存草稿 > 回复话题
    private void saveDraft() {
        // Stores the text and photo path under draftObjType and draftObjId, but only if either one
        // differs from what loadDraft restored.
        String topicContent = contentEdit.getText().toString()
                .replaceAll("\\s+$", "");
        LogUtil.info(TAG, "CommentNewActivity content : " + topicContent + "picPathDraft " + draftPhotoPath);
        // 草稿改变时 执行保存动作
        boolean commentIsChange = ((!draftContent.equals(topicContent) || !draftPhotoPath
                .equals(photoPath)));

        if (commentIsChange) {
            LogUtil.info(TAG, "CommentNewActivity comment is change : " + commentIsChange);
            DraftDbHelper mDraftHelper = new DraftDbHelper(this, TpaiApplication.getCurrentUserId());
            mDraftHelper.saveDraft(draftObjType, draftObjId, null,
                    topicContent, photoPath);
        }
        // When a photo is attached, its upload progress is stored as well. The key is the user
        // image key of the cached scaled copy, so the next loadDraft can restore the bar.
        if (!StringUtils.isNullOrEmpty(photoPath)) {
            int progress = uploadProgressDialog.getProgress();
            // If the draft photo is unchanged and the restored offset has not been applied yet,
            // the stored offset beats the dialog's value. Example: offset 40 with the dialog still
            // at 5 saves 40. Once applyUploadOffset sets it to -1, this branch can no longer be
            // taken.
            if (photoPath.equals(draftPhotoPath) && progress < uploadOffset) {
                progress = uploadOffset;
            }
            UploadFileDao uploadDao = new UploadFileDao(CommentNewActivity.this);
            String imageKey = ImgUtils.getUserImageKey(ImgUtils.getCachePath(photoPath, AppConfig.getUploadMaxWidth()));
            uploadDao.saveUploadFile(photoPath, imageKey,
                    progress, TpaiApplication.getCurrentUserId());
            LogUtil.info(TAG, "uploadservice save image progress! receivePercent : "
                    + progress);
        }

    }

    // 载入草稿
    private void loadDraft() {
        LogUtil.info(TAG, "CommentNewActivity : draftObjType "
                + draftObjType + " draftObjId  : " + draftObjId);
        // Fills the editor and photo from the saved draft and keeps them as the baseline that
        // saveDraft compares against. It also reads back the stored upload offset for that photo.
        DraftDbHelper mDraftHelper = new DraftDbHelper(this, TpaiApplication.getCurrentUserId());
        Map<String, String> draftMap = mDraftHelper.getDraft(draftObjType,
                draftObjId);

        if (null != draftMap) {
            draftContent = draftMap.get("content");
            draftPhotoPath = draftMap.get("attachment_uri");
            // photoPath must be set before showPhoto, which checks the file named by that field
            // rather than by its argument.
            photoPath = draftPhotoPath;
            // EmojiParser turns the stored text into displayable emoticons before it reaches the
            // editor.
            contentEdit.setText(EmojiParser.getInstance().parse((CharSequence) draftContent));
            showPhoto(draftPhotoPath);
        }
        if (!StringUtils.isNullOrEmpty(draftPhotoPath)) {
            UploadFileDao uploadDao = new UploadFileDao(CommentNewActivity.this);
            String imageKey = ImgUtils.getUserImageKey(ImgUtils.getCachePath(draftPhotoPath, AppConfig.getUploadMaxWidth()));
            long uploadOffsetT = uploadDao.getReceiveOffset(imageKey,
                    TpaiApplication.getCurrentUserId());
            LogUtil.info(TAG, "uploadservice has uploadoffset : " + uploadOffsetT);
            // -1 means nothing is stored, so uploadOffset keeps its start value of 0.
            if (-1 != uploadOffsetT) {
                uploadOffset = (int) uploadOffsetT;
            }
        }
    }

    /**
     * Moves the upload bar to the restored offset once per activity. Setting -1 afterwards stops
     * later sends from applying it again and turns off the override in saveDraft.
     */
    private void applyUploadOffset() {
        if (uploadOffset >= 0) {
            uploadProgressDialog.setProgress(uploadOffset);
            uploadOffset = -1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == pickRequestCode) {
            // The returned path goes through showPhoto, which treats "del" as removing the photo.
            photoPath = data.getStringExtra("photo_path");
            LogUtil.info(TAG, "CommentNewActivity : 最终选择的图片=" + photoPath);
            showPhoto(photoPath);
        }

    }

    /**
     * Shows the attached photo as a circular thumbnail in place of the add button, or clears both
     * when given "del". An empty path only logs an error.
     */
    private void showPhoto(String picPath) {
        if (StringUtils.isNullOrEmpty(picPath)) {
            LogUtil.errorReported(TAG, "picPath is null .");
            return;
        } else if ("del".equalsIgnoreCase(picPath)) {
            photoView.setImageBitmap(null);
            photoLayout.setVisibility(View.GONE);
            photoView.setOnClickListener(null);
            chooseImageButton.setVisibility(View.VISIBLE);
            photoPath = "";
        } else {

            // The existence check uses the photoPath field, so callers set it to picPath first. A
            // missing file clears the attachment.
            File file = new File(photoPath);
            if (!file.exists()) {
                LogUtil.warnLogged(TAG, TAG + " image not exists ");
                photoPath = "";
                return;
            }

            // The do-while(false) block lets a decode failure break out and skip the display
            // steps.
            do {
                int preferWidth = getResources().getDimensionPixelSize(
                        R.dimen.new_photo_imageview_size);
                Bitmap bm = null;
                try {
                    // The image is decoded at a reduced size close to the thumbnail dimension,
                    // then rotated by its EXIF angle and cropped to a circle.
                    bm = ImgUtils.decodeFileSampled(picPath, preferWidth,
                            preferWidth);
                } catch (ImgException e) {
                    LogUtil.errorReported(TAG,
                            "Decode image fail when add photo! picPath :"
                                    + photoPath);
                    break;
                }
                if (null != bm) {
                    int rotate = ImgUtils.getExifRotation(picPath);
                    bm = ImgUtils.rotateBitmap(bm, rotate);
                    bm = ImgUtils.toCircleBitmap(bm);
                    photoView.setImageBitmap(bm);
                    photoLayout.setVisibility(View.VISIBLE);
                    chooseImageButton.setVisibility(View.GONE);
                    // Tapping the thumbnail reopens the picker in replace mode.
                    photoView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openPicPicker(AppConfig.replacePicType);
                        }
                    });
                }

            } while (false);

        }

    }

    /**
     * The bundle is read first because initViews and loadDraft use those fields. loadDraft also
     * needs the views that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_new);
        // 设置左滑关闭时界面出现的大小
        setSwipeBackMarginBottom(TpaiApplication.getDisplayHeight() / 3);

        Bundle bundle = getIntent().getBundleExtra("new_comment_msg");
        groupId = bundle.getInt("group_id");
        draftObjType = bundle.getInt("draft_obj_type");
        draftObjId = bundle.getInt("draft_obj_id");
        objType = bundle.getInt("obj_type");
        objId = bundle.getInt("obj_id");
        parentId = bundle.getInt("parent_id");
        topicTitle = bundle.getString("topic_title");
        topicUserNickname = bundle.getString("topic_user_nickname");
        targetContent = bundle.getString("target_content");
        targetNickname = bundle.getString("target_nickname");

        topicCreatedBy = bundle.getInt("topic_created_by", 0);
        commentCreatedBy = bundle.getInt("comment_created_by", 0);
        isArticleComment = bundle.getBoolean("is_article_comment", false);
        // hostActivity is the activity itself; the upload callbacks pass it to the request as the
        // host.
        hostActivity = this;
        initClickListeners();
        initViews();
        initJoinGroupDialog();
        initProgressDialogs();
        loadDraft();
        // The cache key is read only when submit is tapped, so it can be built after the listeners
        // are attached.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", TpaiApplication.getCurrentUserId() + "");
        groupUsersState = CacheManager.buildCacheKey(groupsUsersKey, groupId,
                params);
        initEditTextHelper();

    }

    /**
     * 初始化关于输入法的帮助类对象
     */
    private void initEditTextHelper() {
        editTextHelper = new EmoticonPanel(this);
        editTextHelper.setupPanel(contentEdit);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue and cancelling the uploader ends the pending work tied to this
        // activity before it is destroyed.
        requestQueue.stop();
        if (uploadService != null) {
            uploadService.cancel();
            uploadService = null;
        }
        super.onDestroy();

    }


    /**
     * 自己组装BusinessUserMessages
     */
    public BusinessUserMessages changeJce2Message(UserMessages userMessages,
            int sessionId) {
        // Wraps a UserMessages record in BusinessUserMessages, with Users objects that carry only
        // the recipient and sender ids. It also writes sessionId into the passed record itself.
        BusinessUserMessages message = new BusinessUserMessages();
        Users user = new Users();
        Users sendby = new Users();
        user.setId(userMessages.getUser_id());
        sendby.setId(userMessages.getSend_by());
        userMessages.setSession_id(sessionId);
        message.setUser(user);
        message.setSend_by(sendby);
        message.setMessage(userMessages);
        return message;
    }

    @Override
    protected void onPause() {
        // 隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);
        // The keyboard and the emoticon panel are both closed so neither is showing when the
        // screen comes back.
        emoticonsWrapper.setVisibility(View.GONE);

        LogUtil.info(TAG, "hide sofe input");

        super.onPause();

        // The draft is saved on every pause, including when the activity is finishing, unless
        // skipDraftSave is true.
        if (!isSkipDraftSave()) {
            saveDraft();
        }
    }

    private boolean isSkipDraftSave() {
        return skipDraftSave;
    }

}
