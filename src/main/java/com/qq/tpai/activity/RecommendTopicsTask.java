/*
 * Requests recommended topics for GroupFragment with params the fragment builds for "topics", and
 * passes any non-null list to setRecommendTopics. mode decides only how failure is reported.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import java.util.ArrayList;

import jce.BusinessRecommendedHeatTopics;
import jce.RecommendTopicsIndex;

public class RecommendTopicsTask extends BaseRequest<RecommendTopicsIndex> {
	protected int mode = 0;
	final GroupFragment fragment;

	public RecommendTopicsTask(GroupFragment fragment, FragmentActivity activity, int mode) {
		super(activity);
		this.fragment = fragment;
		this.mode = mode;
	}

	@Override
	public void buildRequest() {
		RequestHolder holder = new RequestHolder();
		// The query params come from the fragment's buildTypeParams with "topics" and 1, so the
		// fragment controls what is asked for.
		holder.setParams(fragment.buildTypeParams("topics", 1));
		holder.setPath("recommend-topics");

		this.setRequestHolder(holder);
	}
	
	@Override
	public void onSuccess() {
		ArrayList<BusinessRecommendedHeatTopics> topics = data.getTopics();
		// A null list leaves whatever recommendations the fragment already shows.
		if (topics != null) {
			fragment.setRecommendTopics(topics);
		}
	}

	@Override
	public void onFailure() {
		// Modes 0 and 1 show the same server-unavailable toast; mode 2 and any other value fail
		// silently.
		switch (mode) {
		case 0:
			Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.server_disable), Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.server_disable), Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			break;
		}
	}
}
