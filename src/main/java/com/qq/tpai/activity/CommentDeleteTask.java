/*
 * Sends a DELETE to the comments endpoint for one comment id. When the response code is 0, it
 * shows a success toast and triggers a refresh of the article's pull-down list; otherwise it shows
 * a failure toast.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import jce.ResponseCode;

class CommentDeleteTask extends BaseRequest<ResponseCode> {

    final ArticleInfoActivity articleActivity;
    private int commentId;
    public CommentDeleteTask(ArticleInfoActivity articleActivity, FragmentActivity activity, int commentId){
        super(activity);
        this.articleActivity = articleActivity;
        this.commentId = commentId;
    }

    /**
     * Shows only the delete-failure toast; it does not navigate anywhere.
     */
    private void redirectToLogin() {
        Toast.makeText(articleActivity.activity,
                articleActivity.getString(R.string.toast_text_fail_delete_comment), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void buildRequest() {
        holder = new RequestHolder();
        holder.setPath("comments");
        holder.setMethod(RequestHolder.METHOD.DELETE);
        // The comment id is passed through setUserId.
        holder.setUserId(Long.valueOf(commentId));
        this.setRequestHolder(holder);

    }

    @Override
    public void onFailure() {
        // A failed request and a non-zero response code both end in this same toast.
        redirectToLogin();
    }

    @Override
    public void onSuccess() {
        ResponseCode response = this.getData();
        if (response.getCode() == 0) {
            Toast.makeText(articleActivity.activity, articleActivity.getString(R.string.toast_text_success_delete_comment),
                    Toast.LENGTH_SHORT).show();
            // Triggers the pull-down view's refresh callback after the toast.
            articleActivity.pullDownView.triggerOnRefresh();
        } else {
            redirectToLogin();
        }
    }

}
