/*
 * Layout that renders a card from a JSON array string. initCardData parses the array into one
 * large entry (type 0), a list of small entries (type 1) and one whisper entry (type 2). It then
 * builds views according to the type of the last parsed element. Types 0 and 1 inflate the card
 * layout, fill in the large image and title, and add one row per small entry. Type 2 inflates the
 * whisper layout with rich-text content, a title and an optional clickable image. Images come
 * either from preset bitmaps or from a ProgressImageFetcher.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.ImgBrowserActivity;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.bitmap.ProgressImageFetcher;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jce.UserImages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.content.Intent;

/**
 * Data Json Format: type: 每张卡片的类型 0 表示最上面的大图，1为底下的小图，2为悄悄话卡片
 * title:标题 imageFilePath : 图片的路径 content:详述的内容 httplink:超链接
 */
public class CardView extends LinearLayout {
    private Context context;
    private LinearLayout mCardViewParent;
    /**
     * Filled in array order and never cleared, so a second initCardData call adds its small
     * entries after the first call's.
     */
    private List<JSONObject> cardViewSmall = new ArrayList<JSONObject>();

    private JSONObject cardViewLarge = null;
    private JSONObject whisperCard = null;
    private List<Bitmap> mSmallImageSet;
    private Bitmap mLargeImage;
    private String data;
    /**
     * Holds the type of the last element parsed. initViews chooses the layout from this value, not
     * from which entries exist.
     */
    private int type;
    private ProgressImageFetcher mChatImageFetcher;
    private View mRootView;
    private RecyclingImageView mLargeView;
    private TextView mLargeText;
    private CellTextView mReply;
    private TextView mReplyTopic;
    private RecyclingImageView mWhisperImage;
    private LinearLayout mSmallLayout;
    private TextView mTitle;
    private RecyclingImageView mImageCardView;

    // default assets image
    private Bitmap defaultCardImage;
    private Bitmap defaultChatImage;
    private Bitmap defaultImage;

    public static final float IMG_IN_CONTAINER_SCALE = 0.3f;
    
    /**
     * Shared cursor. The loop in initCardViewData advances it, and generateSmallCardView reads it
     * to pick the matching preset small bitmap.
     */
    int smallImageIndex = 0;

    public CardView(Context context) {
        super(context);
        this.context = context;
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 解析数据
     * 
     * @param jsonData
     */
    private void ParseJson(String jsonData) {
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optInt returns 0 when "type" is missing, so an untyped entry becomes the large
                // card.
                type = jsonObject.optInt("type");
                Log.i("tips", jsonObject.toString());
                switch (type) {
                    case 0:
                        cardViewLarge = jsonObject;
                        break;
                    case 1:
                        cardViewSmall.add(jsonObject);
                        break;
                    case 2:
                        // Type 2 falls into default, which only breaks, so the outcome is the same
                        // as an explicit break.
                        whisperCard = jsonObject;
                    default:
                        break;
                }

            }
        } catch (JSONException e) {
            // A malformed element stops the parse at that point; entries parsed before it are
            // kept.
            e.printStackTrace();
        }
    }

    /**
     * change to CardView Json
     * 
     * @param title
     * @param content
     * @param imageFilePath
     * @param httplink
     * @return
     */
    public static String change2WhisperJson(String title, String content, String imageFilePath, String httplink) {
        JSONArray jsonArr = new JSONArray();
        JSONObject jReport = new JSONObject();

        // A null path becomes an empty string. The title must be non-null because its length is
        // read.
        imageFilePath = imageFilePath == null ? "" : imageFilePath;
        // Titles longer than 41 chars are cut to their first 39, so 45 chars become 39; titles of
        // 40 or 41 chars stay whole.
        title = title.length() > 41 ? title.substring(0, 39) : title;
        try {
            jReport.put("type", 2);
            jReport.put("title", title);
            jReport.put("imageFilePath", imageFilePath);
            jReport.put("content", content);
            jReport.put("httplink", httplink);
            jsonArr.put(jReport);

            // Returns a one-element array that ParseJson reads as a whisper card. The result is
            // null only if a put throws.
            return jsonArr.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * generate small card view
     * 
     * @param text
     * @param url
     */
    private void generateSmallCardView(String text, String url) {
        // Builds one row: a title that takes the remaining width, and an image at its natural
        // size. The row is appended to mCardViewParent, which initViews must have looked up first.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                TpaiApplication.dip2px(60));
        mSmallLayout = new LinearLayout(context);
        mSmallLayout.setLayoutParams(param);
        mSmallLayout.setOrientation(LinearLayout.HORIZONTAL);
        mSmallLayout.setBackgroundResource(R.drawable.bg_bottom_line);

        mTitle = new TextView(context);
        mTitle.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mTitle.setGravity(Gravity.LEFT);
        mTitle.setLineSpacing(TpaiApplication.dip2px(5), 1.0f);
        mTitle.setMaxEms(10);
        mTitle.setMaxLines(2);
        int padding = (int) getResources().getDimension(R.dimen.common_edittext_padding);
        mTitle.setPadding(padding, padding, padding, padding);
        mTitle.setTextSize(14);

        LinearLayout.LayoutParams param_img = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param_img.gravity = Gravity.CENTER;
        param_img.leftMargin = TpaiApplication.dip2px(20);

        mImageCardView = new RecyclingImageView(context);
        mImageCardView.setLayoutParams(param_img);
        mImageCardView.setAdjustViewBounds(true);
        mImageCardView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        mTitle.setText(text);
        // The placeholder is set first and is replaced when a preset bitmap exists at
        // smallImageIndex. If the preset list is shorter than that index, the row keeps the
        // placeholder and nothing is fetched.
        mImageCardView.setImageBitmap(defaultCardImage);
        
        if (mSmallImageSet != null) {
            if (smallImageIndex < mSmallImageSet.size()) {
                mImageCardView.setImageBitmap(mSmallImageSet.get(smallImageIndex));
            }
        } else {
            // With no preset list, the image is fetched at the tiny avatar size, and only for a
            // non-empty url.
            if(!StringUtils.isNullOrEmpty(url)){
                mChatImageFetcher.loadImage(StringUtils.withIndexSuffix(url, AppConfig.getAvatarTinyWifiSize()), mImageCardView);
            }
        }

        mSmallLayout.addView(mTitle);
        mSmallLayout.addView(mImageCardView);
        mCardViewParent.addView(mSmallLayout);
    }

    /**
     * Reads the content of the array's first element and replaces each literal two-character "/n"
     * with a br tag plus a newline. It returns an empty string for bad JSON or an empty array,
     * since getJSONObject(0) then throws JSONException.
     */
    public static String getWhisperReplyText(String data) {
        String strReplyText = "";
        try {
            JSONArray jUnreadReportList = new JSONArray(data);
            JSONObject joUnreadReport = jUnreadReportList.getJSONObject(0);
            strReplyText = joUnreadReport.optString("content", "").replaceAll("/n", "<br/>\n");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strReplyText;
    }

    /**
     * On click, opens ImgBrowserActivity with a one-image list for imgUrl inside the "img_url_key"
     * bundle, plus a thumbnail of what the view shows. The context must be an Activity because of
     * the cast after startActivity.
     */
    private void imageViewClickHandler(final ImageView view, final String imgUrl, final Context context) {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ImgBrowserActivity.class);
                Bundle bundle = new Bundle();
                List<UserImages> imgs = new ArrayList<UserImages>();

                // 创建图片jce并设置图片地址
                UserImages img = new UserImages();
                img.setUrl(imgUrl);
                imgs.add(img);
                // bundle
                bundle.putSerializable("images", (Serializable) imgs);
                // thumbs cache
                bundle.putString("cacheDir", "upload_image_size_small_thumbs");// 设置缩略图分辨率类型
                // set to intent
                intent.putExtra("img_url_key", bundle);

                // 缩略图
                Drawable drawable = view.getDrawable();
                BitmapDrawable thumbBmpDrawable = null;

                // 取TransitionDrawable的第二层或直接取BitmapDrawable
                if (drawable != null && drawable instanceof TransitionDrawable
                        && ((TransitionDrawable) drawable).getNumberOfLayers() == 2) {
                    // For a two-layer TransitionDrawable, the second layer is used as the
                    // thumbnail source and cast to BitmapDrawable.
                    thumbBmpDrawable = (BitmapDrawable) ((TransitionDrawable) drawable).getDrawable(1);
                }

                if (drawable != null && drawable instanceof BitmapDrawable) {
                    thumbBmpDrawable = (BitmapDrawable) drawable;
                }

                if (thumbBmpDrawable != null) {
                    int thumbWidth = 200;
                    // The thumbnail keeps the aspect ratio at 200 px wide, capped at 500 px tall.
                    // For example, a 400x1200 bitmap gives a height of 600, which is cut to 500.
                    int thumbHeight = (int) (((float) thumbBmpDrawable.getBitmap().getHeight())
                                             / (float) thumbBmpDrawable.getBitmap().getWidth() * thumbWidth);

                    if (thumbHeight > 500) {
                        thumbHeight = 500;
                    }

                    Bitmap thumb = ImgUtils.createScaledBitmapSafely(thumbBmpDrawable.getBitmap(),
                                                                     thumbWidth,
                                                                     thumbHeight, true);
                    intent.putExtra("thumb", thumb);
                }
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.img_activity_open_enter, R.anim.img_activity_open_exit);
            }
        });
    }

    /**
     * A type-0 entry must have been parsed, because cardViewLarge is read here without a check.
     */
    private void initCardViewData() {
        mChatImageFetcher.setExitTasksEarly(false);
        
        // primary card data
        String titleLarge = cardViewLarge.optString("title");
        mLargeText.setText(titleLarge);
        String imageUrl = cardViewLarge.optString("imageFilePath", "");
        // The placeholder goes in first. It is replaced by the preset large bitmap or, when none
        // is preset and the path is non-empty, by a fetch at the common small size.
        mLargeView.setImageBitmap(defaultCardImage);
        if (mLargeImage != null) {
            mLargeView.setImageBitmap(mLargeImage);
        } else {
            if (!StringUtils.isNullOrEmpty(imageUrl)) {
                mChatImageFetcher.loadImage(StringUtils.withIndexSuffix(imageUrl, AppConfig.getCommonSmallWifiSize()),
                                            mLargeView);
            }
        }

        // small cards
        for (smallImageIndex = 0; smallImageIndex < cardViewSmall.size(); smallImageIndex++) {
            JSONObject joCardviewSmallInfo = cardViewSmall.get(smallImageIndex);
            String text = joCardviewSmallInfo.optString("title");
            String smallUrl = joCardviewSmallInfo.optString("imageFilePath", "");
            generateSmallCardView(text, smallUrl);
        }
    }

    private void initViews(Context context) {
        int displayWidth = TpaiApplication.getDisplayWidth();
        int targetSize = displayWidth - TpaiApplication.dip2px(36);
        // Decoded only when prepareDefaultImageResource supplied nothing before initCardData.
        if (defaultCardImage == null) {
            defaultCardImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_image);
        }

        defaultChatImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_image_transparent);
        // The fetcher gets a cache named chat_images with a memory-cache percent of 0.1, and the
        // transparent default image as its loading image.
        ImageCacheParams cacheParams = new ImageCacheParams(context, "chat_images");
        cacheParams.setMemCacheSizePercent(0.1f);
        mChatImageFetcher = new ProgressImageFetcher(context, targetSize, IMG_IN_CONTAINER_SCALE, displayWidth);
        // The context must be a FragmentActivity for this cast.
        mChatImageFetcher.addImageCache(((FragmentActivity) context).getSupportFragmentManager(), cacheParams);
        mChatImageFetcher.setLoadingImage(defaultChatImage);
        mChatImageFetcher.setImageFadeIn(true);

        // Any type other than 0, 1 or 2 leaves the view empty, with the fetcher created but never
        // used.
        if (type == 0 || type == 1) {
            mRootView = LayoutInflater.from(context).inflate(R.layout.widget_cardview_layout, this);
            mLargeView = (RecyclingImageView) mRootView.findViewById(R.id.cardview_imageview_large);
            mLargeText = (TextView) mRootView.findViewById(R.id.cardview_textview_large);

            mCardViewParent = (LinearLayout) mRootView.findViewById(R.id.cardView_Linearlayout_cardparent);
            initCardViewData();
        } else if (type == 2) {
            mRootView = LayoutInflater.from(context).inflate(R.layout.widget_wisperview_layout, this);
            mReply = (CellTextView) mRootView.findViewById(R.id.cardview_textview_reply);
            mReplyTopic = (TextView) mRootView.findViewById(R.id.cardview_textview_replytopic);
            mWhisperImage = (RecyclingImageView) mRootView.findViewById(R.id.cardview_imageview_whisper_image);
            initWisperViewData();
        }
    }

    private void initWisperViewData() {
        // Real newlines become a br tag plus a newline before setRichText. The reply stays hidden
        // when the content is empty.
        String replyString = whisperCard.optString("content", "").replaceAll("\n", "<br/>\n");
        mReply.setRichText(replyString);
        mReply.setVisibility(View.GONE);
        if (!StringUtils.isNullOrEmpty(replyString)) {
            mReply.setVisibility(View.VISIBLE);
        }

        String title = whisperCard.optString("title");
        mReplyTopic.setText(title);

        whisperCard.optString("httplink");
        String imageFilePath = whisperCard.optString("imageFilePath", "");

        // The image stays hidden unless imageFilePath is non-empty. In that case it is fetched at
        // the common big size, and its long-press handler returns false so the press is not
        // consumed. A click opens the image browser.
        mWhisperImage.setVisibility(View.GONE);
        if (!StringUtils.isNullOrEmpty(imageFilePath)) {
            mWhisperImage.setVisibility(View.VISIBLE);
            mChatImageFetcher.setExitTasksEarly(false);
            mChatImageFetcher.loadImage(StringUtils.withIndexSuffix(imageFilePath, AppConfig.getCommonBigWifiSize()),
                                        mWhisperImage);
            mWhisperImage.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            imageViewClickHandler(mWhisperImage, imageFilePath, context);
        }
    }

    /**
     * Entry point: stores the raw data, parses it, then builds the views. Both prepare methods
     * must be called before this for their bitmaps to appear.
     */
    public void initCardData(String data) {
        this.data = data;
        ParseJson(data);
        initViews(context);
    }

    public void prepareDefaultImageResource(Bitmap defaultImage) {
        this.defaultCardImage = defaultImage;
    }

    /**
     * When either value is null, the large image or the small rows are fetched from the JSON paths
     * instead of the presets.
     */
    public void prepareLoadImageResource(Bitmap mLargeImage, List<Bitmap> mSmallImageSet) {
        this.mLargeImage = mLargeImage;
        this.mSmallImageSet = mSmallImageSet;
    }

}
