/*
 * Deletes one comment for TopicInfoActivity and reports the outcome with a toast. buildRequest
 * sends a DELETE to "comments" with the comment id in the holder's user-id slot. A response code
 * of 0 shows a success toast and triggers a pull-down refresh so the list reloads. A non-zero code
 * or a failed request shows the failure toast.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import jce.ResponseCode;

/**
 * 话题页，删除评论
 */
class DeleteCommentLoader extends BaseRequest<ResponseCode> {

    final TopicInfoActivity topicActivity;

    private int commentId;

    public DeleteCommentLoader(final TopicInfoActivity activity, FragmentActivity fragmentActivity, int commentId) {
        super(fragmentActivity);
        this.topicActivity = activity;
        this.commentId = commentId;
    }

    /**
     * Despite its name, this only shows the delete-failed toast; no login screen is started here.
     */
    private void redirectToLogin() {
        Toast.makeText(topicActivity.self, topicActivity.getString(R.string.toast_text_fail_delete_comment),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void buildRequest() {
        this.holder = new RequestHolder();
        holder.setPath("comments");
        holder.setMethod(RequestHolder.METHOD.DELETE);
        holder.setUserId((long) commentId);
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        redirectToLogin();
    }

    @Override
    public void onSuccess() {
        if (this.getData().getCode() == 0) {
            Toast.makeText(topicActivity.self, topicActivity.getString(R.string.toast_text_success_delete_comment),
                    Toast.LENGTH_SHORT).show();
            topicActivity.pullDownView.triggerOnRefresh();
        } else {
            redirectToLogin();
        }
    }
}
