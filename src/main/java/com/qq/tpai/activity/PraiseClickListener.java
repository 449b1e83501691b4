/*
 * Forwards a praise tap to ArticleInfoActivity.onPraiseClick. It passes the tapped view, the
 * comment captured at bind time, whether it is already praised (getPraised equals 1), the value
 * 12, the comment id and the row position.
 */
package com.qq.tpai.activity;

import android.view.View;

import jce.BusinessUserComments;

 class PraiseClickListener implements View.OnClickListener {
     
    final CommentListAdapter adapter;
    final BusinessUserComments comments;
    final int position;
    

    PraiseClickListener(CommentListAdapter adapter, BusinessUserComments comments, int position) {
        this.adapter = adapter;
        this.comments = comments;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.onPraiseClick(view, comments, 1 == comments.getPraised(), 12, comments.getId(), position);
    }
}
