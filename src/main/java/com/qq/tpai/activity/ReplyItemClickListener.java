/*
 * Opens TopicInfoActivity for a tapped reply, passing the reply's topic id as the "topic_id"
 * extra.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jce.BusinessTopics;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {

	final ReplyFragment fragment;
	
	ReplyItemClickListener(ReplyFragment f) {
		fragment = f;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts a list position to an adapter index. Example: with 2 header views, list
        // position 2 becomes item 0.
        position -= fragment.pullDownView.getHeaderViewsCount();
        Intent intent = new Intent();
        intent.setClass(view.getContext(), TopicInfoActivity.class);

        BusinessTopics topic = fragment.adapter.getItem(position).getTopic();
        // A reply with no topic starts nothing.
        if (topic != null) {
            intent.putExtra("topic_id", topic.getId());
            fragment.startActivity(intent);
        }
    }

}
