/*
 * POSTs a comment on the activity's target object to "comments", optionally joining its group. On
 * code 0 it turns the returned comment into a display copy, hands it back to the caller as the
 * "comment" extra with RESULT_OK, deletes the draft and finishes. Codes 100 and 101 record the
 * group state as "false", and 101 opens a dialog that submits again with joining. Every path
 * through onSuccess and onFailure resets submitCount, and onRequestEnd dismisses both progress
 * dialogs.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.DraftDbHelper;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.CommentsAdd;
import jce.CommentsPost;
import jce.UploadImages;
import jce.UserComments;
import jce.Users;

import org.json.JSONArray;
import org.json.JSONException;

class SubmitCommentRequest extends BaseRequest<CommentsAdd> {
	
	private String content;
	private String imageUrl;
	private boolean joinGroup;
	
	final CommentNewActivity commentActivity;

	public SubmitCommentRequest(CommentNewActivity activity, FragmentActivity activityContext, String content, String imageUrl, boolean joinGroup) {
		super(activityContext);
		this.commentActivity = activity;
		this.content = content;
		this.imageUrl = imageUrl;
		this.joinGroup = joinGroup;
	}
	
	/**
	 * Copies the returned comment's fields into a new object whose topic carries only the
	 * activity's topicCreatedBy. When the content parses as a JSON array with a non-null element
	 * at index 3, it is read as a reply: index 3 becomes the parent's content, index 1 the parent
	 * user's nickname and index 2 this comment's content, and the reply image URL is copied. For
	 * ["x","nick","hi","orig"], the result shows "hi" replying to "orig" by "nick"; index 0 is not
	 * read.
	 */
	private BusinessUserComments buildDisplayComment(BusinessUserComments jceComment) {
		
		boolean isLikeText = true;
		JSONArray jsonArr = null;
		
		BusinessUserComments comment = new BusinessUserComments();

		comment.setUser(jceComment.getUser());
		comment.setUser_profile(jceComment.getUser_profile());
		
		BusinessTopics topic = new BusinessTopics();
		topic.setCreated_by(this.commentActivity.topicCreatedBy);
		comment.setTopic(topic);
		
		comment.setId(jceComment.getId());
		comment.setParent_id(jceComment.getParent_id());
		comment.setObj_type(jceComment.getObj_type());
		comment.setContent(jceComment.getContent());
		comment.setStatus(jceComment.getStatus());
		comment.setCreated_at(jceComment.getCreated_at());
		comment.setFloor(jceComment.getFloor());
		comment.setImg_url(jceComment.getImg_url());
		if (jceComment.getContent().length() > 0) {
			// Content that is not a JSON array is kept as plain text with no parent.
			try {
				jsonArr = new JSONArray(jceComment.getContent());
			} catch (JSONException e) {
				//内容不是JSON数组时按纯文本评论处理
				isLikeText = false;
				comment.setContent(jceComment.getContent());
				comment.setParent(null);
			}
			// org.json's isNull is also true for an index past the end, so arrays shorter than
			// four elements stay plain text.
			if (isLikeText && !jsonArr.isNull(3)) {
				UserComments parent = new UserComments();
				parent.setContent(jsonArr.optString(3));
				comment.setParent(parent);
				
				Users user = new Users();
				user.setNickname(jsonArr.optString(1)); 
				comment.setParent_user(user);
				
				UploadImages uploadImage = new UploadImages();
				uploadImage.setUrl(jceComment.getReplay_img().getUrl());
				comment.setReplay_img(uploadImage);
				
				comment.setContent(jsonArr.optString(2));
				
			}
		}
		
		return comment;

	}

	@Override
	public void buildRequest() {
		CommentsPost commentPost = new CommentsPost();
		commentPost.setObj_id(this.commentActivity.objId);
		commentPost.setObj_type(this.commentActivity.objType);
		commentPost.setParent_id(this.commentActivity.parentId);
		commentPost.setContent(this.content);
		commentPost.setImg_url(this.imageUrl);
		// check_joined_group is always 1; is_join is 1 only when the caller passed joinGroup, as
		// the code-101 dialog does.
		commentPost.setCheck_joined_group(1);
		commentPost.setIs_join(this.joinGroup?1:0);
		
		RequestHolder requestHolder = new RequestHolder();
        requestHolder.setPath("comments");
        requestHolder.setMethod(METHOD.POST);
        requestHolder.setBody(commentPost);
        
        setRequestHolder(requestHolder);
	}

	@Override
	public void onFailure() {
		this.commentActivity.submitCount = 0;
		Toast.makeText(this.commentActivity.getApplicationContext(), "发表回复失败", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onSuccess() {
		CommentsAdd dataModel = getData();
		int code = dataModel.getCode();
		String message = dataModel.getMessage();
		
		if(code==0){ //成功
			this.commentActivity.uploadProgressDialog.setProgress(100);
			this.commentActivity.uploadedPhotoUrl = "";
			// The file cache entry keyed by groupUsersState records "true" after a successful post
			// and "false" for codes 100 and 101.
			CacheManager.getFileCache().putString(this.commentActivity.groupUsersState, "true");

			Intent intent = new Intent();
			intent.putExtra("comment", buildDisplayComment(dataModel.getComment()));
			this.commentActivity.setResult(Activity.RESULT_OK, intent);
			
			new DraftDbHelper(this.commentActivity.hostActivity, TpaiApplication.getCurrentUserId()).deleteDraft(this.commentActivity.draftObjType, this.commentActivity.draftObjId);
			this.commentActivity.skipDraftSave = true;
		
			Toast.makeText(this.commentActivity.getApplicationContext(), "发表成功", Toast.LENGTH_SHORT).show();
			
			this.commentActivity.finish();
			
		}else if(100==code){ //加入圈子失败
			CacheManager.getFileCache().putString(this.commentActivity.groupUsersState, "false");
			Toast.makeText(this.commentActivity.getApplicationContext(), "加入圈子失败", Toast.LENGTH_SHORT).show();

		}else if(101==code){
			CacheManager.getFileCache().putString(this.commentActivity.groupUsersState, "false");
			// Yes calls commentActivity.submit(true); this dialog is shown only for code 101.
			this.commentActivity.joinGroupDialog.setPositiveButton(
					R.string.alert_yes, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							commentActivity.submit(true);
				}});
			this.commentActivity.joinGroupDialog.show();
			
		}else if(403==code){ //被禁言
			Toast.makeText(this.commentActivity.getApplicationContext(), "发表回复失败（被禁言）", Toast.LENGTH_SHORT).show();

		}else if(405==code){
			// Code 405 shows the server's message, or the default failure text when that message
			// is empty.
			Toast.makeText(this.commentActivity.getApplicationContext(), StringUtils.isNullOrEmpty(message)?"发表回复失败":message, Toast.LENGTH_SHORT).show();
		} else { 
			LogUtil.info(
					CommentNewActivity.TAG,
					"CommentNewActivity : submit comment fail, errorcode : "
							+ code + "error msg :" + message);
			Toast.makeText(this.commentActivity.getApplicationContext(),
					"发表回复失败", Toast.LENGTH_SHORT).show();
		}
		
		// Runs after every branch above, success included.
		this.commentActivity.submitCount = 0;
	}

	@Override 
	public void onRequestEnd(){
		super.onRequestEnd();
		this.commentActivity.uploadProgressDialog.dismiss();
		this.commentActivity.waitDialog.dismiss();
	}
	
}
