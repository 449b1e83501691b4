/*
 * Adapts a list of chat messages into list rows of two kinds. Messages sent by the current user
 * use the right-hand layout (view type 0); all others use the left-hand layout with an arrow (view
 * type 1). The constructor sets up two image fetchers, one for avatars and one for chat images,
 * each with a cache using 10% of memory. getView reuses rows through a ChatViewHolder tag, picks
 * image, whisper card or rich text by content type, loads the sender's avatar, and shows a time
 * header only for the first row or after a gap of more than five minutes. The holder, lastMessage
 * and previousMessage fields are overwritten on each getView call.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.bitmap.ProgressImageFetcher;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.CardView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import jce.BusinessUserMessages;
import jce.BusinessUsers;
import jce.Users;

class ChatAdapter extends ItemListAdapter<BusinessUserMessages> {

    final ChatActivity chatActivity;
    private LayoutInflater inflater;
    Context context;
    private Resources resources;
    private Bitmap defaultAvatar;
    private int avatarSize;
    public CachingImageFetcher avatarLoader;

    /**
     * Scratch state for the row being bound; it is only meaningful during a single getView call.
     */
    private ChatViewHolder holder;
    private BusinessUserMessages lastMessage;
    private BusinessUserMessages previousMessage;
    private Bitmap defaultImage;
    public CachingImageFetcher imageLoader;

    public ChatAdapter(ChatActivity chatActivity, Context context) {
        super(context, 0, new ArrayList<BusinessUserMessages>());
        this.chatActivity = chatActivity;
        this.context = context;
        this.resources = context.getResources();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Decoded once and reused both as the loading placeholder and as the reset image for every
        // recycled avatar view.
        this.defaultAvatar = BitmapFactory.decodeResource(resources, R.drawable.default_avatar_200);
        this.avatarSize = AppConfig.getAvatarTinyWifiSize();
        // The cache name includes the tiny avatar size constant, so a different size gives a
        // different cache name.
        String avatarCacheDir = "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI;
        ImageCacheParams avatarCacheParams = new ImageCacheParams(context, avatarCacheDir);
        avatarCacheParams.setMemCacheSizePercent(0.10f);
        // Avatars are decoded at the normal avatar dimension, while getView requests the URL with
        // the tiny size suffix.
        avatarLoader = new CachingImageFetcher(context, resources.getDimensionPixelSize(R.dimen.avatar_size_normal));
        avatarLoader.setLoadingImage(defaultAvatar);
        avatarLoader.addImageCache(((FragmentActivity) context).getSupportFragmentManager(), avatarCacheParams);

        // init image params
        int screenWidth = TpaiApplication.getDisplayWidth();
        // For example, on a screen 1080 px wide where 36 dp is 108 px, chat images get a width of
        // 972 px.
        int imageWidth = screenWidth - TpaiApplication.dip2px(36.0F);

        this.defaultImage = BitmapFactory.decodeResource(chatActivity.getResources(),
                R.drawable.icon_default_image_transparent);
        ImageCacheParams imageCacheParams = new ImageCacheParams(context, "chat_images");
        imageCacheParams.setMemCacheSizePercent(0.10f);

        imageLoader = new ProgressImageFetcher(context, imageWidth, 0.3f,
                screenWidth);
        imageLoader.addImageCache(((FragmentActivity) context).getSupportFragmentManager(), imageCacheParams);
        imageLoader.setLoadingImage(defaultImage);

        // Quick response is turned on only for the chat image fetcher, not for avatars.
        imageLoader.setQuickResponse(true);

    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list keeps separate recycling
        // pools for left and right rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        BusinessUserMessages userMessage = items.get(position);
        // Compares the sender's id with the logged-in user's id: equal gives 0 (right layout),
        // anything else gives 1 (left layout).
        return userMessage.getSend_by().getId() == TpaiApplication.getCurrentUserId() ? 0 : 1;
    }

    public void addMessage(BusinessUserMessages message) {
        // Only appends to the items; it does not itself notify the list.
        items.add(message);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int itemViewType = getItemViewType(position);
        // This new holder is kept only when a row is inflated; for a recycled row it is replaced
        // by the tag below.
        holder = new ChatViewHolder(this);
        View returnView = convertView;
        if (convertView == null) {
            switch (itemViewType) {
                case 1:
                    // Only left rows have an arrow view, so avatarArrow stays null in the holders
                    // of right rows.
                    convertView = inflater.inflate(R.layout.listview_chat_item_left, null);
                    holder.avatarArrow = (ImageView) convertView.findViewById(R.id.chat_item_left_arrow);
                    holder.avatarArrow.setImageResource(R.drawable.icon_chat_arrow_left);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.listview_chat_item_right, null);
                    break;
            }
            holder.avatarView = (RecyclingImageView) convertView.findViewById(R.id.chat_item_avatar);
            holder.contentView = (CellTextView) convertView.findViewById(R.id.chat_item_content);
            holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.chat_item_image);
            holder.imageMask = (ImageView) convertView.findViewById(R.id.image_mask);
            holder.timeView = (TextView) convertView.findViewById(R.id.chat_item_time);
            holder.timeWrapper = (LinearLayout) convertView.findViewById(R.id.chat_item_time_wrapper);
            holder.whisperCard = (CardView) convertView.findViewById(R.id.chat_item_whispercard);
            convertView.setTag(holder);
            returnView = convertView;
        }
        // Both paths read the holder back from the tag, so every row view must carry its holder
        // before this point.
        holder = (ChatViewHolder) convertView.getTag();
        lastMessage = getItemAt(position);
        previousMessage = (position > 0) ? getItemAt(position - 1) : null;
        // Image, mask and whisper card start hidden on each bind, so a recycled row does not keep
        // the previous message's layout.
        holder.imageView.setVisibility(View.GONE);
        holder.imageMask.setVisibility(View.GONE);
        holder.whisperCard.setVisibility(View.GONE);
        if (itemViewType == 1) {

            // Resets the arrow because a whisper message bound earlier to this recycled row swaps
            // in the whisper arrow.
            holder.avatarArrow.setImageResource(R.drawable.icon_chat_arrow_left);
        }
        // Content type 1 is an image, 2 is a whisper card, and any other type is shown as rich
        // text.
        if (lastMessage.getMessage().getContent_type() == 1) {
            holder.contentView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.whisperCard.setVisibility(View.GONE);
            final String contentString = lastMessage.getMessage().getContent();
            // Empty image content leaves the image view visible but cleared, with no clicks.
            if (!StringUtils.isNullOrEmpty(contentString)) {
                // The row shows the small thumbnail URL, while the click binding below receives
                // the full content string.
                String imageUrlSmallThumb = StringUtils.withIndexSuffix(contentString, AppConfig.getCommonSmallWifiSize());
                imageLoader.setPauseWork(false);
                imageLoader.loadImage(imageUrlSmallThumb, holder.imageView);
                holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed; it also replaces any
                        // long-click listener left from a recycled row.
                        return false;
                    }
                });

                ChatActivity.bindImageClick(chatActivity, holder.imageView, contentString);

            } else {
                // Clearing the drawable and listeners keeps a recycled row from showing or opening
                // the previous image.
                holder.imageView.setImageDrawable(null);
                holder.imageView.setOnClickListener(null);
                holder.imageView.setOnLongClickListener(null);
            }
        } else if (lastMessage.getMessage().getContent_type() == 2) {
            if (itemViewType == 1) {
                holder.avatarArrow.setImageResource(R.drawable.icon_chat_whisper_arrow_left);
            }
            // The card is filled from the message's content string.
            holder.whisperCard.initCardData(lastMessage.getMessage().getContent());
            holder.whisperCard.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
        } else {

            holder.imageView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.whisperCard.setVisibility(View.GONE);

            holder.contentView.setRichText(lastMessage.getMessage().getContent());
        }

        // The default avatar is set first so a recycled row never shows the previous sender. It
        // stays in place if either chat user is unknown or the avatar URL is blank.
        holder.avatarView.setImageBitmap(defaultAvatar);
        Users lastSendBy = lastMessage.getSend_by();
        if (chatActivity.currentUser != null && chatActivity.chatUser != null) {
            // set avatar image
            String logoImage;
            // Any sender other than the logged-in user is treated as the chat partner. The chosen
            // user object goes into the view tag for the click handler.
            if (lastSendBy.getId() != TpaiApplication.getCurrentUserId()) {
                logoImage = chatActivity.chatUser.getAvatar_image();
                holder.avatarView.setTag(chatActivity.chatUser);

            } else {
                logoImage = chatActivity.currentUser.getAvatar_image();
                holder.avatarView.setTag(chatActivity.currentUser);
            }
            if (!StringUtils.isBlank(logoImage)) {
                String headerImageFetchURL = StringUtils.withIndexSuffix(logoImage, avatarSize);
                avatarLoader.loadImage(headerImageFetchURL, holder.avatarView);
            }
            holder.avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click handler reads the user back from the tag, so both tag values must
                    // be BusinessUsers.
                    BusinessUsers chatUser = (BusinessUsers) v.getTag();
                    UserCenterHelper userCenterHelper = new UserCenterHelper(context);
                    userCenterHelper.openUserCenter(chatUser.getId());
                }
            });

        }
        try {
            String sendAt = lastMessage.getMessage().getSend_at();
            // The display text is computed before the gap check; an empty result hides the header
            // even when the gap qualifies.
            String displayTime = DateUtil.getSmartDate(sendAt);
            if (previousMessage != null) {
                String previousSendAt = previousMessage.getMessage().getSend_at();
                Date currentDateTime = chatActivity.dateFormat.parse(sendAt);
                Date dateBefore = chatActivity.dateFormat.parse(previousSendAt);
                // Both times are parsed with the activity's date format, and a ParseException from
                // either hides the header. For example, a gap of 299000 ms or exactly 300000 ms
                // hides the header, while 301000 ms shows it.
                long timeDiff = currentDateTime.getTime() - dateBefore.getTime();
                // show the time only when more than five minutes passed since the previous message
                if (timeDiff > 300000L) {
                    if (StringUtils.isNullOrEmpty(displayTime)) {
                        holder.timeWrapper.setVisibility(View.GONE);
                    } else {
                        holder.timeView.setText(displayTime);
                        holder.timeWrapper.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.timeWrapper.setVisibility(View.GONE);
                }
            } else {
                // The first row always gets a header unless its display text is empty.
                if (StringUtils.isNullOrEmpty(displayTime)) {
                    holder.timeWrapper.setVisibility(View.GONE);
                } else {
                    holder.timeView.setText(displayTime);
                    holder.timeWrapper.setVisibility(View.VISIBLE);
                }
            }
        } catch (ParseException e) {
            holder.timeWrapper.setVisibility(View.GONE);
            LogUtil.errorReported(ChatActivity.TAG, "chat date ParseException");
        }

        // Returns either the recycled view passed in or the newly inflated one.
        return returnView;
    }
}
