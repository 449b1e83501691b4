/*
 * Fetches a session's messages from "user-messages" before a given send time, stores each one
 * locally, and puts them above the messages already in the chat list. An empty send time marks the
 * first load, which also writes the session record. When the request ends, the pull-down view
 * finishes either a refresh or a load, depending on the activity's refreshFlag.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.async.UserMessageDao;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessUserMessages;
import jce.UserMessages;
import jce.UserMessagesView;

/**
 * 从服务器加载历史私信
 */
public class LoadHistoryMessagesRequest extends BaseRequest<UserMessagesView>{
	
	private int sessionId;
	private String latestSendAt;
	
	final ChatActivity chatActivity;
	
	public LoadHistoryMessagesRequest(ChatActivity activity, FragmentActivity activityContext, 
			int sessionId, String latestSendAt) {
		super(activityContext);
		
		this.chatActivity = activity;
		this.sessionId = sessionId;
		this.latestSendAt = latestSendAt;
		
	}

	@Override
	public void buildRequest() {
		RequestHolder requestHolder = new RequestHolder();
        requestHolder.setPath("user-messages");
        requestHolder.setMethod(METHOD.GET);
        requestHolder.setUserId((long)sessionId);
        
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // LoadMessagesTask passes an empty string on a first load, and the top message's send time
        // when paging back.
        params.put("latest_send_at", latestSendAt);
        
        requestHolder.setParams(params);
        
        setRequestHolder(requestHolder);
	}

	@Override
	public void onFailure() {
		chatActivity.showToast("加载历史记录失败", Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess() {
		UserMessagesView dataModel = getData();
		List<UserMessages> jceMessages = dataModel.getMessages();
		
		List<BusinessUserMessages> messages = new ArrayList<BusinessUserMessages>();
		
		// Replaced on each pass, so after the loop it holds the last converted message, which the
		// session save below uses.
		BusinessUserMessages message = new BusinessUserMessages();
		
		UserMessageDao userMessageDao = new UserMessageDao(this.chatActivity.activity);
		for (int i = 0, len=jceMessages.size(); i < len; i++) {
			message = ChatActivity.changeJce2Message(jceMessages.get(i), this.sessionId);
			messages.add(message);
			userMessageDao.saveMessage(message, false);	
		}
		// Only a first load, with no send time, writes the session record, and it uses the last
		// message; with no messages nothing is written.
		if (StringUtils.isNullOrEmpty(this.latestSendAt) && jceMessages.size() > 0)
			userMessageDao.saveMessageWithSession(message, false);
		
		if(jceMessages.size()>0) {
			// Inserted at index 0 so older history sits above what is shown; setSelection with the
			// count keeps the former first row in view, so 10 inserted rows select index 10.
			chatActivity.chatAdapter.getItems().addAll(0, messages);
			chatActivity.chatAdapter.notifyDataSetChanged();
			
			chatActivity.pullDownView.setSelection(jceMessages.size());
			
		}else if(chatActivity.refreshFlag==1){
			chatActivity.showToast("没有更多历史私信了", Toast.LENGTH_SHORT);
		}
	}
	
	@Override 
	public void onRequestEnd(){
		super.onRequestEnd();
		
		if(chatActivity.refreshFlag==1){
			chatActivity.pullDownView.onRefreshComplete();
		}else{
			chatActivity.pullDownView.onLoadComplete();
		}
		
	}
}
