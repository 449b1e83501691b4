/*
 * Backs a list of recommended hot topics for RecommendTopicsFragmentNoImage. The topics live in a
 * mutable list that RecommendTopicsLoader clears, fills and appends to through getTopics. getView
 * inflates the row layout only when no recycled view is given and caches its children in a
 * TopicViewHolder2 stored as the view's tag. It then binds the title, group name, relative update
 * time, nickname and comment count. The last row gets a different bordered background from the
 * others.
 */
package com.qq.tpai.activity;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.BusinessRecommendedHeatTopics;
import jce.Topics;

class RecommendTopicsAdapter extends BaseAdapter {
    final RecommendTopicsFragmentNoImage fragment;

    /**
     * The loader compares a load-more result against this value: 10 or more items keeps paging
     * open, fewer ends it.
     */
    public int pageSize = 10;

    public int page = 0;

    /**
     * Edge margin in pixels, read once from resources in the constructor and applied as padding on
     * all four sides of every row.
     */
    public int edgeMargin;

    private ArrayList<BusinessRecommendedHeatTopics> topics = new ArrayList<BusinessRecommendedHeatTopics>();

    public RecommendTopicsAdapter(final RecommendTopicsFragmentNoImage fragment) {
        super();
        this.fragment = fragment;
        edgeMargin = fragment.activity.getResources().getDimensionPixelSize(R.dimen.common_edge_margin);
    }

    public ArrayList<BusinessRecommendedHeatTopics> getTopics() {
        return topics;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (topics != null) {
            count = topics.size();
            LogUtil.debug(RecommendTopicsFragmentNoImage.TAG, "RecommendToipic: list size: " + count);
        }

        return count;
    }

    @Override
    public BusinessRecommendedHeatTopics getItem(int position) {
        return getTopics().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicViewHolder2 holder;
        LogUtil.debug(RecommendTopicsFragmentNoImage.TAG, "RecommendToipic getView: " + position);
        if (convertView == null) {
            holder = new TopicViewHolder2(this);
            // Inflated with a null parent, so layout parameters declared on the row's root are not
            // applied against the ListView.
            convertView = fragment.inflater.inflate(R.layout.listview_group_topic_topics, null);

            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.listview_group_topic_topics);
            holder.titleView = (EmoniconTextView) convertView.findViewById(R.id.topic_title);
            holder.groupNameView = (TextView) convertView.findViewById(R.id.topic_from_group_name);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.topic_user_nickname);
            holder.updatedAtView = (TextView) convertView.findViewById(R.id.topic_latest_updated_at);
            holder.avatarView = (RecyclingImageView) convertView.findViewById(R.id.topic_user_avatar_image);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.topic_comment_count);

            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder2) convertView.getTag();
        }

        BusinessRecommendedHeatTopics businessTopic = getTopics().get(position);
        final Topics topic = businessTopic.getTopic();

        holder.titleView.setEmoniconText(Html.fromHtml(topic.getTitle()));
        holder.groupNameView.setVisibility(View.VISIBLE);
        holder.groupNameView.setText(businessTopic.getGroup_name());

        String latest_updated_at = topic.getLatest_updated_at();
        // A blank timestamp is replaced by the null_nickname string resource, and that string is
        // what DateUtil.getRelativeTime then receives.
        if (StringUtils.isBlank(latest_updated_at)) {
            latest_updated_at = TpaiApplication.self().getResources().getString(R.string.null_nickname);
        }
        holder.updatedAtView.setText(DateUtil.getRelativeTime(latest_updated_at));

        // The avatar is hidden on every bind, since this list shows no images.
        holder.avatarView.setVisibility(View.GONE);

        holder.nicknameView.setText(businessTopic.getUser().getNickname());
        holder.commentCountView.setText(topic.getComment_count() + "");

        // The right-hand drawable is cleared first because a recycled row may still carry the
        // image icon from an earlier topic. For example, a row reused from a topic with 3 images
        // would otherwise keep the icon when bound to one with 0.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (topic.getImage_count() > 0) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_has_image, 0);
        }

        // With 5 topics, only position 4 gets selector_common_border_rect; positions 0 to 3 get
        // the no-bottom variant.
        if (position == getCount() - 1) {
            holder.rootLayout.setBackgroundResource(R.drawable.selector_common_border_rect);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.selector_common_border_rect_no_bottom);
        }

        // Padding is set after setBackgroundResource because setting a background can replace the
        // view's padding with the drawable's own.
        holder.rootLayout.setPadding(edgeMargin, edgeMargin, edgeMargin, edgeMargin);

        return convertView;
    }

}
