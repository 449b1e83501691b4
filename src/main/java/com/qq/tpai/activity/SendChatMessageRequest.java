/*
 * POSTs a chat message to "user-messages" with the activity's session id, the receiver and the
 * content type. A reply that carries a message with code 0 is stored with its session and appended
 * to the chat list; the input box is cleared and a scroll to the end is scheduled after 100 ms.
 * Code 506 or any other code only shows the server's message. When the request ends, the dialog
 * matching the content type is dismissed and sendingCount returns to 0.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.async.UserMessageDao;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;

import jce.BusinessUserMessages;
import jce.UserMessages;
import jce.UserMessagesAdd;
import jce.UserMessagesPost;

public class SendChatMessageRequest extends BaseRequest<UserMessagesAdd>{

	private String content;
	private int sendTo;
	private int contentType;

	final ChatActivity chatActivity;
	
	/**
	 * 
	 * @param activityContext
	 * @param content	消息内容
	 * @param sendTo	接收方
	 * @param contentType	消息类型
	 */
	public SendChatMessageRequest(
			ChatActivity activity, 
			FragmentActivity activityContext, String content, int sendTo, int contentType) {
		super(activityContext);
		this.chatActivity = activity;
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
        
        userMessagesPost.setSession_id(chatActivity.userId);
        userMessagesPost.setSend_to(sendTo);
        userMessagesPost.setContent_type(contentType);
        requestHolder.setBody(userMessagesPost);
        
        setRequestHolder(requestHolder);
	}


	@Override
	public void onFailure() {
		chatActivity.showToast(
				chatActivity.activity.getResources().getString(R.string.server_disable), 
				Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess() {
		UserMessagesAdd dataModel = getData();
		UserMessages jceMessage = dataModel.getUser_message();
		
		String errorString = chatActivity.activity.getResources().getString(R.string.server_disable);
		
		// A missing message is checked before the code, so it shows the generic server_disable
		// text whatever the code is.
		if (jceMessage == null) {
			chatActivity.showToast(errorString, Toast.LENGTH_SHORT);
		} else {
			int code = dataModel.getCode();
			String message = dataModel.getMessage();
			if (code != 0 && code != 506) {
				chatActivity.showToast(message, Toast.LENGTH_SHORT);
			} else {
				// Code 506 shows the server's message as a long toast and, like other nonzero
				// codes, stores and displays nothing.
				if (code == 506)
					chatActivity.showToast(message, Toast.LENGTH_LONG);
				else {
					UserMessageDao userMessageDao = new UserMessageDao(chatActivity.activity);
					BusinessUserMessages businessMessage = ChatActivity.changeJce2Message(jceMessage, sendTo);
					// The id returned by the store is cast to int and set on the message before it
					// reaches the adapter.
					long messageId = userMessageDao.saveMessageWithSession(businessMessage, true);
					
					businessMessage.setId((int)messageId);
					chatActivity.chatAdapter.addMessage(businessMessage);
					chatActivity.chatAdapter.notifyDataSetChanged();
					chatActivity.inputEditText.setText("");
					
					chatActivity.handler.postDelayed(new ScrollToLastRunnable(chatActivity), 100);
				}
			}
		}
	}
	
	@Override 
	public void onRequestEnd(){
		super.onRequestEnd();
		// Content type 1 is tied to uploadDialog, and every other type to sendingDialog.
		if(contentType==1){
			chatActivity.uploadDialog.dismiss();
		}else{
			chatActivity.sendingDialog.dismiss();
		}
		chatActivity.sendingCount = 0;
	}

}
