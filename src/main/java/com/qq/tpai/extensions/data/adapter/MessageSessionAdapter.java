package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.widget.CardView;
import com.qq.tpai.extensions.widget.RedDotImageView;
import com.qq.tpai.support.UserInfoStore;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.BusinessUserMessageSessions;
import jce.BusinessUsers;
import jce.Users;

/**
 * Adapter for message sessions. Each row shows the other user's avatar with a red dot while
 * unread, a preview of the last message and its relative send time.
 */
public class MessageSessionAdapter extends BaseAdapter {
    Context context;
    private ArrayList<BusinessUserMessageSessions> sessions;
    private BusinessUsers currentUser;
    public CachingImageFetcher avatarLoader = null;
    private Bitmap defaultAvatar;
    private int avatarSize;
    private LayoutInflater inflater;
    static final String TAG = MessageSessionAdapter.class.getName();
    private int edgeMargin = 0, redDotPadding = 0;
	private int unreadCount = 0;

    public MessageSessionAdapter(Context context) {
        this.context = context;
        sessions = new ArrayList<BusinessUserMessageSessions>();
        
        defaultAvatar = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.default_avatar_200);
        avatarSize = AppConfig.getAvatarTinyWifiSize();
        // This loader does not fade images in. Its cache uses the same size-based name as the
        // group list avatars, with a 0.2 memory share.
        avatarLoader = new CachingImageFetcher(this.context,
        		this.context.getResources().getDimensionPixelSize(R.dimen.avatar_size_normal_reddot));
        avatarLoader.setLoadingImage(defaultAvatar);
        avatarLoader.setImageFadeIn(false);

        ImageCacheParams cacheParams = new ImageCacheParams(this.context, "avatar_thumbs_size"
                + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
        cacheParams.setMemCacheSizePercent(0.2f);
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        avatarLoader.addImageCache(((FragmentActivity) this.context).getSupportFragmentManager(), cacheParams);
        edgeMargin = this.context.getResources().getDimensionPixelSize(R.dimen.common_edge_margin);
        redDotPadding = this.context.getResources().getDimensionPixelSize(R.dimen.red_dot_padding);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the adapter's own list. After changing it, call notifyDataSetChanged().
     */
    public ArrayList<BusinessUserMessageSessions> getSessions() {
        return this.sessions;
    }

    public void appendSessions(ArrayList<BusinessUserMessageSessions> sessions) {
        this.sessions.addAll(sessions);
        notifyDataSetChanged();
    }

    public void setSessions(ArrayList<BusinessUserMessageSessions> sessions) {
        this.sessions.clear();
        this.sessions.addAll(sessions);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            holder = new MessageViewHolder(this);
            convertView = inflater.inflate(R.layout.listview_message_item, null);

            RedDotImageView photo = (RedDotImageView) convertView.findViewById(R.id.message_user_avatar);
            TextView sender = (TextView) convertView.findViewById(R.id.message_send_by);
            TextView sendTime = (TextView) convertView.findViewById(R.id.message_send_at);
            TextView content = (TextView) convertView.findViewById(R.id.message_content);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.message_layout);

            holder.avatar = photo;
            holder.sender = sender;
            holder.sendTime = sendTime;
            holder.content = content;
            holder.layout = layout;
            
            // The listener is attached once per inflated view and reads the user from the avatar's
            // tag. getView sets that tag on every bind, so a recycled row opens the current
            // session's user.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Users user = (Users) v.getTag();
                    LogUtil.debug(TAG, "User ID: " + user.getId());
                    new UserCenterHelper(context).openUserCenter(user.getId());
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        final BusinessUserMessageSessions session = sessions.get(position);
        // Content type 1 shows an image placeholder. Type 2 shows the reply text from the card
        // content, or the same placeholder when that text is null or empty. Other types show the
        // content as HTML.
        switch (session.getMessage().getContent_type()) {
        case 1:
            holder.content.setText(Html.fromHtml("[图片]"));
            break;
        case 2:
            
            if (StringUtils.isNullOrEmpty(CardView.getWhisperReplyText(session.getMessage().getContent()))) {
            	holder.content.setText(Html.fromHtml("[图片]"));
            } else {
            	holder.content.setText(Html.fromHtml(CardView.getWhisperReplyText(session.getMessage().getContent())));
            }
            break;
        default:
            holder.content.setText(Html.fromHtml(session.getMessage().getContent()));
        }

        holder.sendTime.setText(DateUtil.getRelativeTime(session.getMessage().getSend_at()));
        
		//未读消息计数
		if(position < this.unreadCount) {
			holder.sendTime.setTextColor(context.getResources().getColor(R.color.green));
		}
		else {
			holder.sendTime.setTextColor(context.getResources().getColor(R.color.light_grey));
		}

        // Reset the image, tag and icon type on every bind. The icon type goes back to -1 and is
        // set to 0 only when getDaren() is 1.
        holder.avatar.setImageBitmap(defaultAvatar);
        holder.avatar.setIconType(-1);
        holder.avatar.setTag(session.getOther());
        holder.avatar.setPadding(0, redDotPadding, redDotPadding, context.getResources().getDimensionPixelSize(R.dimen.daren_icon_padding));
        // The sender name, red dot and avatar load happen only when the user is found in
        // UserInfoStore.
        currentUser = UserInfoStore.load(session.getOther().getId());
        if (currentUser != null) {
            holder.sender.setText(currentUser.getNickname());
            String url = currentUser.getAvatar_image();
            RedDotImageView redDotImg = holder.avatar;
            if (session.getIs_read()) {
            	redDotImg.hideRedDot();
            } else {
            	redDotImg.showRedDot();
            }
            if (!StringUtils.isBlank(url)) {
                if (currentUser.getDaren() == 1) {
                    holder.avatar.setIconType(0);
                }
                url = StringUtils.withIndexSuffix(url, avatarSize);
                avatarLoader.loadImage(url, redDotImg);
            }
        }

        // Only the last row gets the full border. The others use the background without a bottom
        // edge.
        if (position == getCount() - 1) {
            holder.layout.setBackgroundResource(R.drawable.selector_common_border_rect);
        } else {
            holder.layout.setBackgroundResource(R.drawable.selector_common_border_rect_no_bottom);
        }
        
        // Padding is applied on every bind, for new and recycled views alike.
        holder.layout.setPadding(edgeMargin, redDotPadding, edgeMargin, context.getResources().getDimensionPixelSize(R.dimen.commom_daren_padding_bottom));

        return convertView;
    }

}
