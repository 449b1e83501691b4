/*
 * Binds subscribed articles to list rows showing the title, source account name, visit count and
 * cover image. A row also shows a date header when its article is on a different calendar day from
 * the article above it. The constructor builds one ProgressImageFetcher whose image cache is
 * registered with the host FragmentActivity, and getView reuses it for every cover. Items come
 * from the base class's items list and are cast to BusinessSubscribeArticles.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.bitmap.ProgressImageFetcher;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jce.BusinessSubscribeArticles;

public class SubscribeArticleAdapter extends ItemListAdapter {

    private Bitmap defaultImage;
    public ProgressImageFetcher imageFetcher;
    /**
     * Static, so each new instance overwrites it with the current display width.
     */
    private static int screenWidth;
    private int imageWidth;

    /**
     * Precondition: context must be a FragmentActivity, or the cast when the cache is added throws
     * ClassCastException.
     */
    public SubscribeArticleAdapter(Context context, int layoutId, List list) {
        super(context, layoutId, list);
        defaultImage = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_default_image_transparent);
        //有padding 10dp
        screenWidth = TpaiApplication.getDisplayWidth();
        // Cover width is the display width minus 10dp of padding; for example, if dip2px(10f)
        // returns 30, a 1080px screen gives 1050.
        imageWidth = screenWidth - TpaiApplication.dip2px(10f);
        imageFetcher = new ProgressImageFetcher(context,imageWidth,0.30f,screenWidth);
        ImageCacheParams cacheParams = new ImageCacheParams(context, "article_content");
        // Gives this cache a 0.1 share as its memory-cache percent.
        cacheParams.setMemCacheSizePercent(0.1f);
        imageFetcher.addImageCache(((FragmentActivity) context)
                .getSupportFragmentManager(), cacheParams);
        imageFetcher.setLoadingImage(defaultImage);
        imageFetcher.setShowProgress(true);


    }


    /**
     * Throws ClassCastException if the list holds anything other than BusinessSubscribeArticles.
     */
    public BusinessSubscribeArticles getArticle(int position) {
        return (BusinessSubscribeArticles) super.getItemAt(position);
    }

    @Override
    public JceStruct getItemAt(int position) {
        return getArticle(position);
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    /**
     * The row id is the article's own id, read straight from items rather than through getItemAt.
     */
    @Override
    public long getItemId(int position) {
        return ((BusinessSubscribeArticles) this.items.get(position)).getId();
    }

    /**
     * Parses both strings as "yyyy-MM-dd HH:mm:ss" and compares year, month and day through the
     * Date getters, so two times on the same day match whatever their clock parts are. If either
     * string fails to parse, it prints the trace and returns false, so the caller draws a header.
     */
    public boolean isSameDay(String date1,String date2) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date to = null ;
        Date topicBegin = null;
        try {
            to = s.parse(date1);
            topicBegin = s.parse(date2);
            if((to.getYear() == topicBegin.getYear() && to.getMonth() == topicBegin.getMonth()
                    && to.getDate() == topicBegin.getDate()) || to.getTime() == topicBegin.getTime()){
                return true;
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessSubscribeArticles articles = (BusinessSubscribeArticles) items.get(position);
        // A new holder is created on every call, but when convertView is recycled it is replaced
        // by the one stored in the tag.
        ArticleHolder holder = new ArticleHolder(this);
        if (convertView == null) {
            // The layout is inflated with a null parent, so the root's layout params from XML are
            // not applied.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.article_list_textview_title);

            holder.source = (TextView) convertView
                    .findViewById(R.id.article_list_text_from);

            holder.cover = (RecyclingImageView) convertView
                    .findViewById(R.id.article_list_imageview_image);

            holder.visitCount = (TextView) convertView
                    .findViewById(R.id.article_list_visit_count);
            holder.dateView = (TextView) convertView.findViewById(R.id.article_list_item_time_date);
            holder.dayView = (TextView) convertView.findViewById(R.id.article_list_item_time_day);
            holder.weekView = (TextView) convertView.findViewById(R.id.article_list_item_time_week);
            holder.timeLine = (RelativeLayout) convertView.findViewById(R.id.article_list_item_time_line);
            holder.firstMargin = convertView.findViewById(R.id.article_list_item_first_margin);
            // Storing the holder lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ArticleHolder) convertView.getTag();
        }

        holder.title.setText(articles.getTitle());
        // Assumes every article has a non-null account, because getName is called on it directly.
        holder.source.setText(articles.getWeixin_spider_account().getName());
        holder.visitCount.setText(articles.getVisit_count() + "阅读");
        // Header and first margin are reset to GONE on every bind because a recycled row may still
        // have them visible from its previous position.
        holder.timeLine.setVisibility(View.GONE);
        holder.firstMargin.setVisibility(View.GONE);

        // Position 0 has no earlier item to compare with, so it always gets a date header.
        int previousPosition = position > 0? position - 1: 0;

        String created_at = articles.getCreated_at();
        // For example, if items 3 and 4 share a day, row 4 keeps its header hidden; row 0 always
        // shows one.
        if(position == 0 || !isSameDay(((BusinessSubscribeArticles) items.get(previousPosition)).getCreated_at(),created_at)){
            holder.timeLine.setVisibility(View.VISIBLE);
            // Keeps the text before the last space, which is the date part; relies on created_at
            // containing a space.
            holder.dateView.setText(created_at.substring(0,created_at.lastIndexOf(" ")));
            holder.dayView.setText(DateUtil.getRelativeDay(created_at));
            holder.weekView.setText(DateUtil.getChineseWeekday(created_at));
        }

        // 优先显示封面图
        String src = null;
        // The article's own cover is preferred, then source_cover; when both are null or empty,
        // the image view is hidden.
        if (!StringUtils.isNullOrEmpty(articles.getCover())) {
            src = articles.getCover();
        } else if (!StringUtils.isNullOrEmpty(articles.getSource_cover())) {
            src = articles.getSource_cover();
        }

        if (src != null) { // 有图片
            holder.cover.setVisibility(View.VISIBLE);
            imageFetcher.setImageFadeIn(false);
            // The request URL is built by withIndexSuffix from the chosen source and AppConfig's
            // common big Wi-Fi size.
            imageFetcher.loadImage(
                        StringUtils.withIndexSuffix(src, AppConfig.getCommonBigWifiSize()), holder.cover
                );
        } else {
            holder.cover.setVisibility(View.GONE);
        }

        // Only the first row gets the top margin, after the reset above has hidden it on all other
        // rows.
        if(position == 0){
            holder.firstMargin.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
