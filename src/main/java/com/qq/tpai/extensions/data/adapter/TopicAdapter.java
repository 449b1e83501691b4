/*
 * Renders group topics in two row types. Recommended topics (group_recommend == 1) use a fixed
 * recommended layout and fill only the title, image marker, pinned tip, good marker and comment
 * count. Other topics use the caller's layout and also show the author, avatar, update time and
 * group name, or a deleted placeholder. The constructor sets up one avatar CachingImageFetcher
 * cached on the host FragmentActivity. Each getView recounts the leading run of recommended
 * topics, then uses that count and the last position to pick each row's background and the bottom
 * margin that ends the recommended block.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessTopics;

public class TopicAdapter extends ItemListAdapter<BusinessTopics> {
    //是否显示用户头像
    public boolean showAvatar = true;
    //是否显示小组名称
    public boolean showGroupName = false;
    /**
     * Length of the leading run of recommended topics, recomputed on every getView call.
     */
    public int recommendCount = 0;
    public CachingImageFetcher avatarFetcher = null;
    private Bitmap defaultAvatar;
    private int thumbWidth;
    private int edgeMargin;

    /**
     * Counts from the start and stops at the first topic whose flag is 0; any nonzero flag counts.
     * For example, flags [1,1,0,1] give 2, because the trailing 1 is never reached. An empty list
     * gives 0.
     */
    private int countRecommended(List<BusinessTopics> topicList) {
        int recommendedCount = 0;
        for(int i=0;i<topicList.size();i++){
            BusinessTopics topics = topicList.get(i);
            if( topics.getGroup_recommend() == 0 ){
                return recommendedCount;
            }
            recommendedCount++;
        }
        return recommendedCount;
    }

    /**
     * With two view types, ListView hands back only convertViews of the same type, so
     * getItemViewType must return 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        BusinessTopics topics = items.get(position);
        return topics.getGroup_recommend() == 1 ? 1 : 0;
    }

    /**
     * Precondition: context must be a FragmentActivity, because the avatar cache is added through
     * its support FragmentManager.
     */
    public TopicAdapter(Context context, int layoutId,
                        List<BusinessTopics> topicList) {
        super(context, layoutId, topicList);
        this.edgeMargin = context.getResources().getDimensionPixelSize(R.dimen.common_edge_margin);
        this.defaultAvatar = BitmapFactory.decodeResource(resources,
                R.drawable.default_avatar_200);
        // Size passed to withIndexSuffix when building avatar URLs.
        this.thumbWidth = AppConfig.getAvatarTinyWifiSize();
        avatarFetcher = new CachingImageFetcher(context,
                resources.getDimensionPixelSize(R.dimen.avatar_size_normal));
        avatarFetcher.setLoadingImage(defaultAvatar);
        avatarFetcher.setImageFadeIn(false);

        ImageCacheParams cacheParams = new ImageCacheParams(context, "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
        cacheParams.setMemCacheSizePercent(0.25f);
        avatarFetcher.addImageCache(((FragmentActivity) context)
                .getSupportFragmentManager(), cacheParams);
    }

    /**
     * Fills the four views that both layouts share; for normal rows, the caller sets the
     * author-related views first.
     */
    private TopicHolder2 bindHolder(TopicHolder2 holder,View convertView){
        holder.topicLayout = (RelativeLayout) convertView.findViewById(R.id.listview_group_topic_topics);

        holder.title = (EmoniconTextView) convertView
                .findViewById(R.id.topic_title);
        holder.commentCount = (TextView) convertView
                .findViewById(R.id.topic_comment_count);
        holder.tipsView = (TextView) convertView
                .findViewById(R.id.topic_tips);
        holder.goodView = (TextView) convertView
                .findViewById(R.id.topic_good);
        return holder;
    }

    /**
     * Out-of-range positions return 0 instead of throwing.
     */
    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position).getId();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BusinessTopics topics = items.get(position);
        // Rescans the whole list for each row bound, so binding costs grows with the list length.
        recommendCount = countRecommended(items);
        int itemType = getItemViewType(position);
        TopicHolder2 holder;


        // Recommended rows keep their holder under the keyed tag group_topic_top_id. A recycled
        // view without that key, such as a normal row, is not reused and is inflated again.
        if(itemType == 1){
            if(convertView != null && convertView.getTag(R.id.group_topic_top_id) != null){
                holder = (TopicHolder2) convertView.getTag(R.id.group_topic_top_id);
            }else {
                holder = new TopicHolder2(this);
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.listview_group_topic_recommend_topic, null);
                holder = bindHolder(holder,convertView);
                convertView.setTag(R.id.group_topic_top_id,holder);
            }
        }else{
            // Normal rows use the untagged slot; the new holder is discarded when convertView is
            // recycled.
            holder = new TopicHolder2(this);
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(
                        layoutResId, null);
                holder.deletedLayout = (RelativeLayout) convertView.findViewById(R.id.listview_topic_deleted_layout);
                holder.groupName = (TextView) convertView
                        .findViewById(R.id.topic_from_group_name);
                holder.nickname = (TextView) convertView
                        .findViewById(R.id.topic_user_nickname);
                holder.avatar = (AvatarImageView) convertView
                        .findViewById(R.id.topic_user_avatar_image);
                holder.updatedAt = (TextView) convertView
                        .findViewById(R.id.topic_latest_updated_at);
                holder = bindHolder(holder,convertView);


                convertView.setTag(holder);
            }else{
                holder = (TopicHolder2) convertView.getTag();
            }
        }

        if(itemType == 0){

            // Reads the holder from the tag, which is the same one stored or fetched just above.
            holder = (TopicHolder2) convertView.getTag();

            // Any status other than 0 or 2 shows the deleted placeholder and returns before the
            // title, counts and background are bound; for example, status 1 does this.
            if (topics.getStatus() != 0 && topics.getStatus() != 2){
                holder.topicLayout.setVisibility(View.GONE);
                holder.deletedLayout.setVisibility(View.VISIBLE);
                return convertView;
            }

            holder.deletedLayout.setVisibility(View.GONE);
            holder.topicLayout.setVisibility(View.VISIBLE);

            holder.nickname.setText(topics.getUser().getNickname());
            holder.updatedAt.setText(DateUtil.getRelativeTime(topics
                    .getLatest_updated_at()));

            // Passes icon type 0 when the author's daren flag is 1, and -1 otherwise.
            holder.avatar.setIconType(topics.getUser().getDaren() == 1 ? 0 : -1);
            holder.groupName.setText(topics.getGroup().getName());

            // The avatar is hidden when showAvatar is false or the app is in no-image mode.
            if (showAvatar && !AppConfig.isNoImageMode()) {
                holder.avatar.setVisibility(View.VISIBLE);
                // The default avatar is set first, so a recycled row does not show the previous
                // author while the fetch is pending, or when the URL is blank.
                holder.avatar.setImageBitmap(defaultAvatar);
                final AvatarImageView avatarView = holder.avatar;
                // The listener captures this row's final topics, so a tap opens this author's user
                // center.
                avatarView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserCenterHelper userCenterHelp = new UserCenterHelper(
                                getContext());
                        userCenterHelp.openUser(topics.getUser());
                    }
                });

                String iconUrl = topics.getUser().getAvatar_image();
                if (!StringUtils.isBlank(iconUrl)) {
                    avatarFetcher.loadImage(StringUtils.withIndexSuffix(iconUrl,thumbWidth),
                            avatarView);
                }
            } else {
                holder.avatar.setVisibility(View.GONE);
            }
            // The view is only ever set to VISIBLE here; when showGroupName is false, its
            // visibility is whatever it already was.
            if (showGroupName) {
                holder.groupName.setText(topics.getGroup().getName());
                holder.groupName.setVisibility(View.VISIBLE);
            }

        }


        // The trimmed title is parsed as HTML before the emoticon text is set.
        holder.title.setEmoniconText(Html.fromHtml(topics.getTitle().trim()));
        // Drawables are cleared first, so a recycled row loses the has-image icon unless this
        // topic has images.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (topics.getImage_count() > 0) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_has_image, 0);
        }


        // The pinned tip is shown only on recommended rows.
        if(itemType == 1){
            holder.tipsView.setVisibility(View.VISIBLE);
        }else{
            holder.tipsView.setVisibility(View.GONE);
        }


        if (topics.getGood() == 1) {
            holder.goodView.setVisibility(View.VISIBLE);
        } else {
            holder.goodView.setVisibility(View.GONE);
        }
        holder.commentCount.setText(String.valueOf(topics.getComment_count()));

        // Both layouts must place topicLayout inside a LinearLayout, or this cast throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.topicLayout.getLayoutParams();

        // Margins are reset because a recycled row may still carry the edgeMargin added to the
        // last recommended row.
        layoutParams.setMargins(0,0,0,0);

        // For example, with 5 topics of which 2 are recommended, row 1 gets the no-shadow border
        // plus a bottom margin, row 4 gets the full border, and rows 0, 2 and 3 get no bottom
        // edge. If every topic is recommended, the last row takes the first branch and gets no
        // margin.
        if(position == getCount() - 1){
            holder.topicLayout.setBackgroundResource(R.drawable.selector_common_border_rect);
        }else if(recommendCount > 0 && position == recommendCount - 1){
            holder.topicLayout.setBackgroundResource(R.drawable.selector_common_border_rect_no_shadow);
            layoutParams.setMargins(0,0,0,edgeMargin);
        }else{
            holder.topicLayout.setBackgroundResource(R.drawable.selector_common_border_rect_no_bottom);
        }



        holder.topicLayout.setLayoutParams(layoutParams);
        // Padding is reapplied on every bind, using edgeMargin on three sides and a separate
        // bottom dimension.
        holder.topicLayout.setPadding(edgeMargin,edgeMargin,edgeMargin,resources.getDimensionPixelSize(R.dimen.commom_daren_padding_bottom));
        return convertView;
    }

}
