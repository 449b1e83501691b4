/*
 * POSTs a private message from the comment screen to "user-messages", with targetUserId as the
 * session id. On code 0 with a returned message, it deletes the screen's draft, stores the message
 * with its session, shows a success toast and finishes the activity. Every other outcome only
 * shows a toast, and onRequestEnd dismisses both progress dialogs whatever the outcome.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.DraftDbHelper;
import com.qq.tpai.async.UserMessageDao;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;

import jce.BusinessUserMessages;
import jce.UserMessages;
import jce.UserMessagesAdd;
import jce.UserMessagesPost;

public class SendDirectMessageRequest extends BaseRequest<UserMessagesAdd>{

	private String content;
	private int sendTo;
	private int contentType;
	
	final CommentNewActivity commentActivity;
	
	/**
	 * 
	 * @param activityContext
	 * @param content	消息内容
	 * @param sendTo	接收方
	 * @param contentType	消息类型
	 */
	public SendDirectMessageRequest(
			CommentNewActivity activity, 
			FragmentActivity activityContext, String content, int sendTo, int contentType) {
		super(activityContext);
		this.commentActivity = activity;
		this.content = content;
		this.sendTo = sendTo;
		this.contentType = contentType;
	}

	@Override
	public void buildRequest() {
		RequestHolder requestHolder = new RequestHolder();
        requestHolder.setPath("user-messages");
        requestHolder.setMethod(METHOD.POST);
        
        UserMessagesPost userMessagesPost = new UserMessagesPost();
        userMessagesPost.setContent(content);
        
        userMessagesPost.setSession_id(this.commentActivity.targetUserId);
        userMessagesPost.setSend_to(sendTo);
        userMessagesPost.setContent_type(contentType);
        requestHolder.setBody(userMessagesPost);
        
        setRequestHolder(requestHolder);
	}

	@Override
	public void onFailure() {
		commentActivity.showToast(
				this.commentActivity.hostActivity.getResources().getString(R.string.server_disable), 
				Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess() {
		UserMessagesAdd dataModel = getData();
		UserMessages jceMessage = dataModel.getUser_message();
		
		String errorString = this.commentActivity.hostActivity.getResources().getString(R.string.server_disable);
		
		// With no message in the reply only the toast runs; submitCount and the dialog texts below
		// are left as they are.
		if (jceMessage == null) {
			commentActivity.showToast(errorString, Toast.LENGTH_SHORT);
		} else {
			int code = dataModel.getCode();
			String message = dataModel.getMessage();
			if (code != 0 && code != 506) {
				commentActivity.showToast(message, Toast.LENGTH_SHORT);
			} else {
				// Code 506 returns early, so it also skips resetting submitCount and the dialog
				// texts.
				if (code == 506) {
					commentActivity.showToast(message, Toast.LENGTH_LONG);
					return;
				} else {
					// Same draft cleanup that SubmitCommentRequest does on success: the draft is
					// deleted and skipDraftSave is set to true.
					new DraftDbHelper(this.commentActivity.hostActivity, TpaiApplication.getCurrentUserId()).deleteDraft(this.commentActivity.draftObjType, this.commentActivity.draftObjId);
					this.commentActivity.skipDraftSave = true;
					
					UserMessageDao userMessageDao = new UserMessageDao(this.commentActivity.hostActivity);
					// Here the conversion is called on the activity instance, not statically on
					// ChatActivity.
					BusinessUserMessages businessMessage = this.commentActivity.changeJce2Message(jceMessage, sendTo);
					long messageId = userMessageDao.saveMessageWithSession(businessMessage, true);
					
					businessMessage.setId((int)messageId);
					
					Toast.makeText(
							this.commentActivity.getApplicationContext(), "发送悄悄话成功",
									Toast.LENGTH_SHORT).show();
					
					this.commentActivity.finish();
				}
			}
			
			// Reached for code 0 and for codes other than 506, after the toast or finish above;
			// the dialog messages go back to the posting text.
			this.commentActivity.submitCount = 0;
			this.commentActivity.waitDialog.setMessage("正在发表，请稍候...");
			this.commentActivity.uploadProgressDialog.setMessage("正在发表，请稍候...");
		}
	}
	
	@Override 
	public void onRequestEnd(){
		super.onRequestEnd();
		this.commentActivity.uploadProgressDialog.dismiss();
		this.commentActivity.waitDialog.dismiss();
	}
}
