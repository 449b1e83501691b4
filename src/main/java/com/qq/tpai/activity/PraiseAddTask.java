/*
 * Posts a praise for one object, identified by type and id, to the user-praise endpoint. On
 * response code 0, and only for object type 18, it shows the current user's avatar in the
 * activity's praised-avatar view. The avatar is either loaded from the returned URL or set to the
 * default drawable. Failures are ignored.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import jce.PraiseAdd;
import jce.UserPraisePost;

class PraiseAddTask extends BaseRequest<PraiseAdd> {

    final ArticleInfoActivity articleActivity;
    private int objType;
    private int objId;
    private TextView praiseCountView;

    public PraiseAddTask(ArticleInfoActivity articleActivity, FragmentActivity activity, int objType, int objId,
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
        holder.setMethod(RequestHolder.METHOD.POST);
        // Type and id travel in the request body here, unlike the delete task, which sends the id
        // through setUserId and the type as a query parameter.
        UserPraisePost body = new UserPraisePost();
        body.setObj_id(objId);
        body.setObj_type(objType);
        holder.setBody(body);
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess() {
        if (data.getCode() == 0) {
            LogUtil.info("ArticleInfoActivity", "ArticleInfoActivity add praise ok !");
            //update praised avatar
            if (objType == 18) {
                String praisedAvatar = data.getUser().getAvatar_image();
                if (!StringUtils.isNullOrEmpty(praisedAvatar)) {
                    // The avatar URL gets the activity's image size suffix, and the loader is
                    // unpaused before loading into the praised-avatar view.
                    String avatarSmallTiny = StringUtils.withIndexSuffix(praisedAvatar, articleActivity.imageSize);
                    articleActivity.avatarLoader.setPauseWork(false);
                    articleActivity.avatarLoader.loadImage(avatarSmallTiny,
                            articleActivity.myPraisedImageView);
                    articleActivity.myPraisedImageView.setVisibility(View.VISIBLE);
                } else {
                    // With no avatar URL the default avatar is shown, so the view is made visible
                    // in both branches.
                    articleActivity.myPraisedImageView.setImageResource(R.drawable.default_avatar_200);
                    articleActivity.myPraisedImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
