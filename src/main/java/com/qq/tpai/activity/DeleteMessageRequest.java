/*
 * Sends a DELETE to "user-messages" for one message. When the server answers code 0, it removes
 * the message from the local store and then from the chat list at its position. A nonzero code or
 * a failed local delete both end in the same failure toast as a failed request.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.UserMessageDao;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;

import jce.ResponseCode;

public class DeleteMessageRequest extends BaseRequest<ResponseCode>{

	private int messageId;
	private int sessionId;
	private int position;
	private int lastIndex;
	
	final ChatActivity chatActivity;
	
	public DeleteMessageRequest(ChatActivity activity, FragmentActivity activityContext, 
			int messageId, int sessionId, int position, int lastIndex) {
		super(activityContext);
		
		this.chatActivity = activity;
		this.messageId = messageId;
		this.sessionId = sessionId;
		this.position = position;
		this.lastIndex = lastIndex;
		
	}

	@Override
	public void buildRequest() {
		RequestHolder requestHolder = new RequestHolder();
        requestHolder.setPath("user-messages");
        requestHolder.setMethod(METHOD.DELETE);
        requestHolder.setUserId((long)messageId);
        
        setRequestHolder(requestHolder);
	}

	@Override
	public void onFailure() {
		Toast.makeText(chatActivity.activity, "删除私信失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess() {
		ResponseCode dataModel = getData();
		if (dataModel.getCode() != 0)
			onFailure();
		else {
			UserMessageDao messageDao = new UserMessageDao(chatActivity.activity);
			boolean status = messageDao.deleteMessage(
					messageId, TpaiApplication.getCurrentUserId(), sessionId, position==lastIndex-1);
			if (status) {
				// Removing at position expects the list to be unchanged since the request was
				// built; later rows shift up by one.
				chatActivity.chatAdapter.getItems().remove(position);
				chatActivity.chatAdapter.notifyDataSetChanged();
			} else {
				onFailure();
			}
		}
	}
	
}
