/*
 * Loads one page of the current user's message sessions from the local database and hands it to
 * MessageFragment's adapter and pull-down view. Mode 1 reloads the first page for a refresh, mode
 * 2 loads the page after the last item shown, and any other mode does the first load. If any
 * sessions name users whose info is not yet cached, a MessageUsersRequest is queued with the same
 * mode and the page, and that request applies the page when it returns. Otherwise the page is
 * applied here at once.
 */
package com.qq.tpai.activity;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.UserMessageSessionDao;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.BusinessUserMessageSessions;

class MessageLoadRunnable implements Runnable {

	final MessageFragment messageFragment;
	private int mode;

	public MessageLoadRunnable(MessageFragment messageFragment, int mode) {
		this.messageFragment = messageFragment;
		this.mode = mode;
	}

	@Override
	public void run() {
		// 10 matches the "fewer than 10" end-of-list test in MessageUsersRequest.onSuccess, so
		// both paths judge the last page the same way.
		int pageSize = 10;
		String currentTime;
		ArrayList<BusinessUserMessageSessions> sessions;
		switch (mode) {
		case 1:
			// The first page is queried with send-at "0", as in the default case.
			sessions = querySessions("0", pageSize);
			// 补全用户名
			String ids = messageFragment.collectUncachedUserIds(sessions);
			if (!StringUtils.isBlank(ids)) {
				MessageUsersRequest  usersRequest = new MessageUsersRequest(messageFragment, messageFragment.fragment, ids, 1, sessions);
				messageFragment.requestQueue.register(usersRequest);
			} else {
				messageFragment.adapter.setSessions(sessions);
				messageFragment.pullDownView.onRefreshComplete();
			}
			break;
		case 2:
			int count = messageFragment.adapter.getCount();
			if (count > 0) {
				// The send time of the last item in the adapter is the paging key, so the next
				// query continues after the last session shown.
				currentTime = ((BusinessUserMessageSessions) messageFragment.adapter.getItem(count - 1)).getMessage().getSend_at();
				sessions = querySessions(currentTime, pageSize);
				// 补全用户名
				ids = messageFragment.collectUncachedUserIds(sessions);
				if (!StringUtils.isBlank(ids)) {
					MessageUsersRequest  usersRequest = new MessageUsersRequest(messageFragment, messageFragment.fragment, ids, 2, sessions);
					messageFragment.requestQueue.register(usersRequest);
				} else {
					messageFragment.adapter.appendSessions(sessions);
					// A short page means nothing is left; for example 7 sessions gives true, while
					// 10 gives false.
					messageFragment.pullDownView.onLoadMoreComplete(sessions.size() < pageSize);
				}
			} else {
				// With an empty adapter there is no key to page from, so load-more just ends.
				messageFragment.pullDownView.onLoadMoreComplete();
			}
			break;
		default:
			sessions = querySessions("0", pageSize);
			// 补全用户名
			ids = messageFragment.collectUncachedUserIds(sessions);
			if (!StringUtils.isBlank(ids)) {
				MessageUsersRequest  usersRequest = new MessageUsersRequest(messageFragment, messageFragment.fragment, ids, 0, sessions);
				messageFragment.requestQueue.register(usersRequest);
			} else {
				messageFragment.adapter.setSessions(sessions);
				messageFragment.pullDownView.onLoadComplete();
			}
			break;
		}
		// The loading view is hidden right away, even while a queued user request is still
		// pending.
		messageFragment.hideLoadingView();
	}

	private ArrayList<BusinessUserMessageSessions> querySessions(String sendAt, int pageSize) {
		UserMessageSessionDao userMessageSessionDao = new UserMessageSessionDao(messageFragment.activity);
		return userMessageSessionDao.querySessions(TpaiApplication.getCurrentUserId(), sendAt, pageSize);
	}
}
