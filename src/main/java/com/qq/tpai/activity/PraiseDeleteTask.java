/*
 * Removes a praise through a DELETE to the user-praise endpoint, sending the object id through
 * setUserId and the object type as the obj_type parameter. The response code and message are
 * logged. On code 0 and object type 18, the praised-avatar view is hidden, undoing what the add
 * task shows.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.LogUtil;

import java.util.LinkedHashMap;

import jce.ResponseCode;

class PraiseDeleteTask extends BaseRequest<ResponseCode> {

    final ArticleInfoActivity articleActivity;
    private int objType;
    private int objId;

    private TextView praiseCountView;

    public PraiseDeleteTask(ArticleInfoActivity articleActivity, FragmentActivity activity, int objType, int objId,
            TextView praiseCountView) {
        super(activity);
        this.articleActivity = articleActivity;
        this.objType = objType;
        this.objId = objId;
        this.praiseCountView = praiseCountView;
    }

    @Override
    public void buildRequest() {
        holder = new RequestHolder();
        holder.setPath("user-praise");
        holder.setMethod(RequestHolder.METHOD.DELETE);
        holder.setUserId(Long.valueOf(objId));
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        LogUtil.info("ArticleInfoActivity", "ArticleInfoActivity del obj_type " + objType);
        // The type is sent as a string parameter; for example, type 18 becomes obj_type=18.
        param.put("obj_type", String.valueOf(objType));
        holder.setParams(param);
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        // Failures are only logged, and the praised-avatar view keeps its state.
        LogUtil.info("ArticleInfoActivity", "ArticleInfoActivity fail !!");
    }

    @Override
    public void onSuccess() {
        ResponseCode responseCode = data;
        int resCode = responseCode.getCode();
        LogUtil.info("ArticleInfoActivity", "ArticleInfoActivity processRequest : " + resCode);
        LogUtil.info("ArticleInfoActivity", "ArticleInfoActivity processRequest msg : " + responseCode.getMessage());
        if (resCode == 0) {
            LogUtil.info("ArticleInfoActivity", "ArticleInfoActivity del praise ok !");
            // Other object types or non-zero codes change no views.
            if (objType == 18) {
                articleActivity.myPraisedImageView.setVisibility(View.GONE);
            }
        }

    }
}
