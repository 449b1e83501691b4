/*
 * Sends a favorite or unfavorite action and reports the outcome to the user. The favorite flag
 * chosen at construction decides which pair of toast texts applies, and a zero code in the
 * ResponseCode result marks success. On success it refreshes the application, sets the optional
 * toggle to the requested state and shows the success toast. A non-zero code or a failed request
 * shows the matching failure toast, and the last code received stays readable through
 * redirectToLogin.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.util.LogUtil;

import jce.ResponseCode;

public class FavoriteRequest extends BaseRequest<ResponseCode> {
    
    /**
     * Stays -1 until onSuccess stores a server code, so -1 means no response has been processed
     * yet.
     */
    private int responseCode = -1;
        
    private boolean favorite = false;
    
    /**
     * May be null; onSuccess then skips syncing the checked state.
     */
    private ToggleButton toggleButton = null;
    
    public FavoriteRequest(FragmentActivity activity, boolean favorite, ToggleButton toggleButton) {
        super(activity);
        this.favorite = favorite;
        this.toggleButton = toggleButton;
    }
    
    private void showFailureToast() {
        if (favorite) {
            Toast.makeText(activity, "\u6536\u85cf\u5931\u8d25",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "\u53d6\u6d88\u6536\u85cf\u5931\u8d25",
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void buildRequest() {
        
    }
    
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public void onFailure() {
        LogUtil.errorReported(activity.getClass().getName(), "favorite on fail.");
        showFailureToast();
    }

    @Override
    public void onSuccess() {
        ResponseCode result = this.getData();
        
        setResponseCode(result.getCode());
        // Only code 0 counts as success; for example a completed request returning code 1 still
        // ends in the failure toast.
        if(result.getCode() == 0){
        	TpaiApplication.refresh();
            if(toggleButton != null){
                // The button moves to the requested state only after the server has accepted the
                // change.
                toggleButton.setChecked(favorite);
            }
            if (this.favorite == true) {
                Toast.makeText(activity, "\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "\u53d6\u6d88\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
            }
        }else{
            showFailureToast();
        }
    }
    
    public int redirectToLogin() {
        return responseCode;
    }
}
