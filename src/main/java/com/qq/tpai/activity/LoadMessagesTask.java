/*
 * Runnable that fills the chat list from the local message store and asks the server only when the
 * store returns nothing. A non-empty list means older messages are wanted, so the server request
 * is keyed on the top row's send time. An empty list means a first load, keyed on an empty string,
 * and local results are then followed by a delayed scroll to the end.
 */
package com.qq.tpai.activity;

import java.util.ArrayList;

import com.qq.tpai.async.UserMessageDao;

import jce.BusinessUserMessages;

/**
 * 更新消息队列
 */
class LoadMessagesTask implements Runnable {

	final ChatActivity activity;
	private String userId;

	public LoadMessagesTask(ChatActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void run() {
		// While the activity's userId is 0 nothing happens, not even hiding the loading view.
		if (activity.userId != 0) {
			UserMessageDao userMessageDao = new UserMessageDao(this.activity.activity);

			ArrayList<BusinessUserMessages> localMessages = userMessageDao.queryMessages(this.activity.userId, this.userId, 10);
			
			if(this.activity.chatAdapter.getCount()>0){				
				if(localMessages.size()>0){
					
					this.activity.chatAdapter.getItems().addAll(0, localMessages);
					this.activity.chatAdapter.notifyDataSetChanged();
					
					this.activity.pullDownView.setSelection(localMessages.size());
					this.activity.pullDownView.onRefreshComplete();
				}else{
					// Row 0 holds the oldest message shown, so its send time is the cursor for
					// older history.
					String latestSendAt = this.activity.chatAdapter.getItems().get(0).getMessage().getSend_at();
					this.activity.historyRequest=new LoadHistoryMessagesRequest(this.activity, this.activity.activity,this.activity.userId, latestSendAt);
					this.activity.requestQueue.register(this.activity.historyRequest);
				}
			}else{
				if(localMessages.size()>0){
					this.activity.chatAdapter.getItems().addAll(0, localMessages);
					this.activity.chatAdapter.notifyDataSetChanged();
					
					this.activity.pullDownView.setSelection(localMessages.size());
					
					this.activity.handler.postDelayed(new ScrollToLastRunnable(
							this.activity), 100);
					
					this.activity.pullDownView.onLoadComplete();
				}else{
					this.activity.historyRequest=new LoadHistoryMessagesRequest(this.activity, this.activity.activity,this.activity.userId,"");
					this.activity.requestQueue.register(this.activity.historyRequest);
				}
			}
			
			this.activity.hideLoadingView();

		}

	}

}
