/*
 * List adapter for UserOtherActivity that shows another user's topics and comments in one list,
 * with footer and header rows between and after them. setData copies both lists and records
 * whether the server holds more of each than were sent. getCount, getItemViewType and getItem all
 * derive row positions from those two sizes and two flags, so they must agree on one row order.
 * getView fills rows by type and loads comment reply images through a cached fetcher built in the
 * constructor. setUser must be called before any comment, footer or header row is drawn, because
 * those rows read the user.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.EmojiParser;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.BusinessUsers;

class TopicsAdapter extends BaseAdapter {

    final UserOtherActivity activity;
    private Context context;
    private ArrayList<BusinessTopics> topics;
    private ArrayList<BusinessUserComments> comments;
    public CachingImageFetcher imageLoader = null;
    private int sessionKey;
    /**
     * Set by setData: true when the server's total exceeds the loaded items, which adds a footer
     * row for that kind.
     */
    private boolean hasMoreTopics = false;
    private boolean hasMoreComments = false;
    private Bitmap defaultBitmap = null;
    private BusinessUsers users;
    private Resources resources;
    int edgeMargin;

    public TopicsAdapter(UserOtherActivity activity, Context context ) {
        this.activity = activity;
        this.context = context;
        this.topics = new ArrayList<BusinessTopics>();
        this.comments = new ArrayList<BusinessUserComments>();

        this.resources = this.context.getResources();
        this.edgeMargin = resources.getDimensionPixelSize(R.dimen.common_edge_margin);
        // Passed as the second argument of StringUtils.withIndexSuffix when loading comment images.
        this.sessionKey = AppConfig.getCommonSmallWifiSize();

        int bitmapSize = this.resources.getDimensionPixelSize(R.dimen.reply_target_image_size);
        imageLoader = new CachingImageFetcher(this.context, bitmapSize);

        // The cache may use a quarter of memory and is registered with the activity's fragment
        // manager. The context must therefore be a FragmentActivity, or the cast throws.
        ImageCacheParams params = new ImageCacheParams(this.context, "reply_target_image_thumbs" + AppConfig.IMAGE_SIZE_COMMON_SMALL_WIFI);
        params.setMemCacheSizePercent(0.25f);
        imageLoader.addImageCache(((FragmentActivity) this.context).getSupportFragmentManager(), params);

        try {
            // If decoding fails, defaultBitmap stays null, and that null is what is later passed
            // to setLoadingImage.
            defaultBitmap = ImgUtils.decodeBitmapFromResource(activity.resources, R.drawable.icon_default_img_300_300, 200, 200);
        } catch (ImgException e) {
            LogUtil.errorReported(UserOtherActivity.TAG,
                    "decode icon_default_img_300_300 error!");
        }
    }

    /**
     * Both lists are copied into the adapter's own lists, so later adds or removes on the caller's
     * lists don't show here. Example: 10 topics with topicCount 25 sets hasMoreTopics; 4 comments
     * with commentCount 4 leaves hasMoreComments false. Callers refresh with notifyDataSetChanged
     * afterwards.
     */
    final void setData(ArrayList<BusinessTopics> topics, ArrayList<BusinessUserComments> comments, int topicCount, int commentCount) {
        this.topics.clear();
        this.topics.addAll(topics);
        this.comments.clear();
        this.comments.addAll(comments);
        this.hasMoreComments = this.comments.size() < commentCount ;
        this.hasMoreTopics = this.topics.size() < topicCount ;
    }

    public void setUser(BusinessUsers users) {
        this.users = users;
    }


    @Override
    public int getCount() {

        int topicSize = this.topics.size();
        int commentSize = this.comments.size();
        int count;
        count = topicSize + commentSize;

        LogUtil.info("ee", ("user_other_center count" + count));

        // Extra rows are one more-topics footer, one more-comments footer, and one comment header
        // whenever a comment is loaded. Example: 10 topics, 4 comments, more topics only gives
        // 10+4+1+0+1 = 16.
        count = count + (this.hasMoreTopics ? 1 : 0);
        count = count + (this.hasMoreComments ? 1 : 0) + (commentSize > 0 ? 1 : 0);

        LogUtil.info(UserOtherActivity.TAG, ("user_other_center count" + count));
        return count;
    }

    @Override
    public Object getItem(int i) {
        Object obj = null;
        int type = this.getItemViewType(i);
        switch (type) {
            case 0:
                obj = this.topics.get(i);
                break;
            case 1:
                // Comment indexes skip every row before the first comment: the topics, the header,
                // and the more-topics footer when it is present. Example: 3 topics with more
                // topics puts comments at positions 5 and 6, so position 5 maps to index 0.
                if(this.hasMoreTopics) {
                    obj = this.comments.get(i - this.topics.size() - 2);
                } else {
                    obj = this.comments.get(i - this.topics.size() -1);
                }
                break;
            // Footer and header rows have no data item, so null is returned for them.
            case 2:
                //loadmore nav_view
                break;
            case 3:
                //more comments nav_view
                break;
            case 4:
                // cmt tip view
                break;
            default:
                break;
        }


        return obj;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    // 0: topic, 1: comment, 2: more topics footer, 3: more comments footer, 4: comment count tip
    @Override
    public int getItemViewType(int position) {
        // count holds the chosen type, not a count. It stays 0 in the offsets below, so
        // topicSize+count is just topicSize.
        int count = 0;
        int topicSize = this.topics.size();
        int commentSize = this.comments.size();

        // With more topics the order is: topics, the footer at topicSize, the header at
        // topicSize+1, then comments, then the more-comments footer. Example: 3 topics and 2
        // comments give topics at 0-2, footer 3, header 4, comments 5-6, more comments 7.
        if (this.hasMoreTopics) {
            if((position < topicSize+count) && position >= count) {
                count = 0;
            } else if (position == topicSize+count) {
                count = 2;
            } else if (commentSize >0 && position == topicSize+1+count) {
                count = 4;
            }  else if (position > topicSize + 1 && position < topicSize + 2 + commentSize) {
                count = 1;
            }  else if (position == topicSize + 2 + commentSize) {
                count = 3;
            } else {
                // Any remaining position falls back to the header. When no comment is loaded but
                // more exist, the row after the topics and footer lands here.
                count = 4;
            }
        } else {
            // Without the more-topics footer every later row moves up one place. The header sits
            // at topicSize, comments start at topicSize+1, and the more-comments footer is at
            // topicSize+1+commentSize.
            if((position < topicSize+count) && position >= count) {
                count = 0;
            } else if (commentSize>0 && position == topicSize +count ) {
                count = 4;
            }  else if (position > topicSize && position < topicSize + 1 + commentSize) {
                count = 1;
            }  else if (position == topicSize + 1 + commentSize) {
                // This position is returned whether or not hasMoreComments is set; getCount
                // includes the row only when it is.
                count = 3;
            } else {
                count = 4;
            }
        }
        return count;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserOtherViewHolder holder = null;
        int type = this.getItemViewType(i);
        // Only topic and comment rows share this layout and holder, so recycled views of those
        // types are reused through their tag. Footer and header rows are inflated fresh on every
        // call below.
        if(view == null && (type ==0 || type == 1)) {
            view  = LayoutInflater.from(this.context).inflate(R.layout.listview_user_other_topics_comments, null);
            holder = new UserOtherViewHolder(this);
            holder.goodCount = (TextView) view.findViewById(R.id.user_other_topic_good);
            holder.topicTitle = (EmoniconTextView) view.findViewById(R.id.topic_title);
            holder.nickname = (TextView) view.findViewById(R.id.topic_user_nickname);
            holder.updatedAt = (TextView) view.findViewById(R.id.topic_latest_updated_at);
            holder.commentCount = (TextView) view.findViewById(R.id.topic_comment_count);
            holder.commentIcon = (ImageView) view.findViewById(R.id.topic_comment_icon);
            holder.commentImage = (RecyclingImageView) view.findViewById(R.id.comment_image);
            holder.itemView = view.findViewById(R.id.listview_user_other_topic_comment);
            view.setTag(holder);
        }

        if(type == 0 || type == 1) {
            holder = (UserOtherViewHolder) view.getTag();
            if (type ==0) {
                BusinessTopics topics = (BusinessTopics)this.getItem(i);
                holder.goodCount.setVisibility(topics.getGood() == 1 ? View.VISIBLE : View.GONE);
                holder.topicTitle.setEmoniconText(Html.fromHtml(topics.getTitle().trim()));
                // The drawables are cleared first because a recycled row may still carry the image
                // icon from an earlier topic.
                holder.topicTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (topics.getImage_count() > 0) {
                    holder.topicTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_has_image, 0);
                }
                holder.nickname.setText(topics.getUser().getNickname());
                holder.commentCount.setText(String.valueOf(topics.getComment_count()));
                holder.updatedAt.setText(DateUtil.getRelativeTime(topics.getLatest_updated_at()));
                // Only the last topic, when no more-topics footer follows it, gets the bordered
                // background and padding.
                if (i ==  (this.topics.size() - 1) && !hasMoreTopics) {
                    holder.itemView.setBackgroundResource(R.drawable.selector_common_border_rect);
                    holder.itemView.setPadding(edgeMargin,edgeMargin,edgeMargin,edgeMargin);
                }
            } else {
                BusinessUserComments comments = (BusinessUserComments)this.getItem(i);
                holder.topicTitle.setEmoniconText(EmojiParser.getInstance().parse(comments.getContent().trim()));
                // Every comment row shows the nickname of the user passed to setUser.
                holder.nickname.setText(this.users.getNickname());
                holder.commentCount.setVisibility(View.INVISIBLE);
                holder.commentIcon.setVisibility(View.INVISIBLE);
                holder.updatedAt.setText(DateUtil.getRelativeTime(comments.getCreated_at()));

                // The reply image is shown only for a comment with an image URL and empty content.
                // The title then reads a fixed image label, and the URL passes through
                // withIndexSuffix with sessionKey.
                if(!StringUtils.isNullOrEmpty(comments.getReplay_img().getUrl()) && StringUtils.isNullOrEmpty(comments.getContent())){
                    holder.topicTitle.setText("[图片]");
                    imageLoader.setLoadingImage(defaultBitmap);
                    holder.commentImage.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(StringUtils.withIndexSuffix(comments.getReplay_img().getUrl(), sessionKey), holder.commentImage);
                } else {
                    holder.commentImage.setVisibility(View.GONE);
                }
                // The border applies only when this comment is the adapter's last row, which
                // happens only without a more-comments footer.
                if (i ==(this.getCount()-1) && !this.hasMoreComments) {

                    holder.itemView.setBackgroundResource(R.drawable.selector_common_border_rect);
                    holder.itemView.setPadding(edgeMargin,edgeMargin, edgeMargin,edgeMargin);
                }
            }
        }

        // Footer text depends on type and on the user's sex. Type 2 uses the more-topics strings
        // and type 3 the more-comments strings; sex 0 selects the male variant.
        if(type == 2 || type == 3) {
            view = LayoutInflater.from(this.context).inflate(R.layout.listview_footer_more_user_other_topics, null);
            if (this.users.getSex() == 0) {
                int footerTipResId = type == 2 ? R.string.user_other_topic_more_male : R.string.user_other_comment_more_male;

                TextView footer = (TextView) view.findViewById(R.id.user_other_topiclist_footer);
                footer.setText(footerTipResId);
            } else {
                int footerTipResId = type == 2 ? R.string.user_other_topic_more_female : R.string.user_other_comment_more_female;

                TextView footer = (TextView) view.findViewById(R.id.user_other_topiclist_footer);
                footer.setText(footerTipResId);
            }
        }

        if (type == 4) {
            view = LayoutInflater.from(this.context).inflate(R.layout.listview_user_other_comment_tip, null);
            TextView commentView = (TextView)view.findViewById(R.id.user_other_textview_comment);
            // The header shows the user's total comment_count in full-width parentheses, not the
            // number of loaded comments.
            String textViewText = activity.resources.getString(R.string.comment) +"（" + this.users.getComment_count() +"）";
            commentView.setText(textViewText);

        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }
}
