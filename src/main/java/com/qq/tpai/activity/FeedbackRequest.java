/*
 * Sends user feedback with a POST to the "feedback" path, with a FeedbackPost body built from the
 * text, info and ip given to the constructor. A response code of 0 shows the success toast and
 * closes FeedbackActivity; any other code, or a failed request, shows the failure toast. Request
 * end dismisses the activity's progress dialog.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import jce.FeedbackPost;
import jce.ResponseCode;

/**
 * FeedbackRequest
 * 
 * @see FeedbackActivity
 */
class FeedbackRequest extends BaseRequest<ResponseCode> {
	
    final FeedbackActivity feedbackActivity;
    
    private FeedbackPost post = new FeedbackPost();

    /** 
     * constructor
     * 
     */
    public FeedbackRequest(FeedbackActivity activity, FragmentActivity fragmentActivity,String content,String info,String ip) {
        super(fragmentActivity);
        this.feedbackActivity = activity;
        post.setText(content);
        post.setInfo(info);
        post.setIp(ip);
    }
    
    private void showFailToast(){
        feedbackActivity.showToast(feedbackActivity.getResources().getString(R.string.toast_text_fail_feedback));
    }
    
    @Override
    public void buildRequest() {
    	
        // Assigns the inherited holder field directly instead of going through setRequestHolder.
        holder = new RequestHolder();
        
        holder.setMethod(RequestHolder.METHOD.POST);
        
        holder.setPath("feedback");
        
        holder.setBody(post);
        
    }
    
    @Override
    public void onFailure() {
        showFailToast();
    }

    @Override
    public void onSuccess() {
        // Only code 0 counts as success; any other value shows the same toast as a failed request.
        if(getData().getCode() == 0){
            //success
            feedbackActivity.showToast(feedbackActivity.getResources().getString(R.string.toast_text_success_feedback));
            feedbackActivity.finish();
        } else {
            showFailToast();
        }
    }

    @Override
    public void onRequestEnd() {
    	feedbackActivity.progressDialog.dismiss();
    }
}
