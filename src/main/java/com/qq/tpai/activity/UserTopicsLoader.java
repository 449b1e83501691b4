/*
 * Fetches the user-center data for one user id and fills UserOtherActivity's topics list. It
 * depends on the activity's separate user info request already holding a user, because the topic
 * and comment totals come from that user rather than from this response. Without such a user the
 * empty onFailure runs and nothing changes. When both lists come back empty, a footer with a
 * gendered empty tip is added to the list.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.LogUtil;

import java.util.ArrayList;

import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.BusinessUsers;
import jce.UserCenterView;

class UserTopicsLoader extends BaseRequest<UserCenterView> {

    private int userId;

    final UserOtherActivity activity;

    public UserTopicsLoader(UserOtherActivity activity, FragmentActivity fragmentActivity, int userId) {
        super(fragmentActivity);
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void buildRequest() {
        // No method is set on this holder, unlike the other requests here. The int user id is sent
        // as a Long.
        holder = new RequestHolder();
        holder.setPath("user-center");
        holder.setUserId(Long.valueOf(this.userId));
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess() {
        if (this.activity.userInfoRequest.getUser() != null) {
            ArrayList<BusinessTopics> topics = getData().getTopics();
            ArrayList<BusinessUserComments> comments = getData().getComments();

            this.activity.topicsAdapter.setUser(this.activity.userInfoRequest.getUser() != null ?
                    this.activity.userInfoRequest.getUser() : new BusinessUsers());
            this.activity.topicsTitle.setText(this.activity.resources.getString(R.string.user_info_topic) + "（" + this.activity.userInfoRequest.getUser().getTopic_count() + "）");
            // setUser comes first because notifyDataSetChanged redraws rows that read the
            // adapter's user.
            this.activity.topicsAdapter.setData(topics, comments, this.activity.userInfoRequest.getUser().getTopic_count(), this.activity.userInfoRequest.getUser().getComment_count());
            this.activity.topicsAdapter.notifyDataSetChanged();
            LogUtil.info(UserOtherActivity.TAG, ("user_other_center commentsize :" + this.activity.userInfoRequest.getUser().getComment_count() + "--:" + comments.size()));
            LogUtil.info(UserOtherActivity.TAG, ("user_other_center topicsize " + this.activity.userInfoRequest.getUser().getTopic_count() + "--:" + topics.size()));
            LogUtil.info(UserOtherActivity.TAG, ("user_other_center adapter-size " + this.activity.topicsAdapter.getCount()));
            // With no topics the topics title is hidden, even when comments exist.
            if (topics.size() == 0) {
                this.activity.topicsTitle.setVisibility(View.GONE);
            }
            if (topics.size() == 0 && comments.size() ==0) {
                // Sex 0 picks gender_he and any other value gender_she. The tip is added as a
                // non-selectable footer carrying no data.
                String hehe = this.activity.userInfoRequest.getUser().getSex()==0 ? this.activity.getResources().getString(R.string.gender_he) : this.activity.getResources().getString(R.string.gender_she);
                TextView commentView = (TextView)this.activity.topicsFooter.findViewById(R.id.user_other_non_topic_tip);
                commentView.setText(hehe + this.activity.getResources().getString(R.string.user_other_content_empty_tip));
                this.activity.topicsList.addFooterView(this.activity.topicsFooter, null, false);
            }
        }else {
            this.onFailure();
        }

    }
}
