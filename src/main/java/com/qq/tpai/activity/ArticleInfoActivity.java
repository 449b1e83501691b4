/*
 * Shows one article, picked by the "groupId" intent extra, with its comments listed below it. The
 * article is loaded by ArticleInfoLoader, merged into its cached or fetched HTML template and
 * drawn in a WebView inside the list header. Comments are paged by a PullDownView that calls back
 * onLoad, onRefresh and onMore. Every network task is registered on the shared requestQueue.
 * Praise taps update the screen first and then queue an add or delete task, and comment praise is
 * also written back into the cached first comment page. onCreate must build the image loaders and
 * call initListView before initViews, because initViews looks up views inside headerView. Results
 * from the comment composer (code 1) and the image viewer (code 2) come back through
 * onActivityResult.
 */
package com.qq.tpai.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.SubMenu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.bitmap.ProgressImageFetcher;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.CommentListRequest;
import com.qq.tpai.extensions.request.list.ComplaintRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.TpaiWebChromeClient;
import com.qq.tpai.model.Order;
import com.qq.tpai.model.WXShare;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;
import com.qq.tpai.util.TemplateCache;
import com.qq.tpai.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import jce.ArticlesView;
import jce.BusinessSubscribeArticles;
import jce.BusinessUserComments;
import jce.BusinessUsers;
import jce.ResponseCode;
import jce.TemplatesIndex;
import jce.UserImages;
import jce.Users;

public class ArticleInfoActivity extends CustomViewActivity implements
        IOnPullDownListener {
    private static final String TAG = ArticleInfoActivity.class.getName();
    private final String articleCacheKey = "articles";
    private final String templateCacheKey = "templates";
    private final String commentCacheKey = "comments";
    /**
     * Starts as ascending order. It goes into every comment request, and it decides both where a
     * newly posted comment is inserted and which floor onMore uses as its "time" bound.
     */
    private String commentOrder = Order.ASC.getName();
    /**
     * Sent as the "created_by" parameter. In onActivityResult a value of 0, or the current user's
     * id, lets a freshly posted comment be added to the list locally.
     */
    private int authorFilter = 0;
    /**
     * Row count requested per comment page. The same value is part of every comment cache key, so
     * changing it changes which cache entries are found.
     */
    private final int pageSize = 10;
    private final int rowLimit = 7;
    private ArticleInfoLoader articleTask;
    private CommentListRequest commentRequest;
    /**
     * Holds the most recent praise-delete task, which onPraiseClick also registers on
     * requestQueue.
     */
    private BaseRequest<ResponseCode> unpraiseRequest;
    /**
     * Article id read from the intent in onCreate, with 0 if the extra is absent. It is the obj_id
     * of comment requests, the article praise target and the id drafts are keyed to.
     */
    int groupId;
    /**
     * Set to this in onCreate before any loader or view is built. The anonymous listeners and
     * tasks use it as their Context.
     */
    ArticleInfoActivity activity;
    BusinessSubscribeArticles subscribeArticle;
    TemplatesIndex templatesIndex;
    CommentListAdapter commentAdapter;
    // 统一网络请求列表队列
    WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
    /**
     * Floor of the last comment on the first page, captured in onMore while page is 1 and sent as
     * the "time" parameter for every later page.
     */
    private int lastFloor = 0;
    /**
     * Becomes true once the comment composer returns RESULT_OK.
     */
    private boolean commentPosted = false;
    private final int copyMenuId = 2;
    private final int deleteMenuId = 3;
    private final int complaintMenuId = 4;
    private final int replyMenuId = 5;
    String[] complaintTypes;
    /**
     * Request code for the comment composer. The image viewer is started with 2, and
     * onActivityResult switches on both.
     */
    private final int requestCodeComment = 1;
    int userId;

    TextView headerTitleView;
    private TextView headTitleView;
    private TextView fromView;

    private TextView publishedTimeView;
    private LinearLayout praisedLayout;
    RecyclingImageView myPraisedImageView;
    private LinearLayout praisedList;
    private LinearLayout praiseButton;
    LinearLayout footerLayout;
    LinearLayout invalidView;
    private TextView readCountView;
    private TextView praiseTextView;
    private ImageView praiseIconView;
    RecyclingImageView coverImageView;

    PullDownView pullDownView;
    private LinearLayout headerView;
    private LinearLayout footerView;
    private WebView contentWebView;
    private LinearLayout commentButton;
    private LinearLayout shareButton;

    int screenWidth;
    /**
     * Screen width minus 36dp. It is the decode width for the cover loader, while comment images
     * use commentImageWidth (screen minus 86dp).
     */
    private int contentWidth;
    private int commentImageWidth;
    /**
     * Avatar size suffix appended to avatar URLs through StringUtils.withIndexSuffix when praised
     * users' avatars are requested.
     */
    int imageSize;

    PopupWindow morePopupWindow;
    ImageView moreButton;
    Bitmap defaultAvatarBitmap;
    CachingImageFetcher avatarLoader = null;
    private ProgressImageFetcher coverLoader;
    Bitmap defaultImageBitmap;
    ProgressImageFetcher commentImageLoader = null;
    Bitmap defaultLargeImageBitmap;
    boolean useSmallImages = AppConfig.isNoImageMode();

    /**
     * Handles only what == 1, which renderArticle posts 800 ms after loading the page with the
     * article status in arg1. Status 0 shows the bottom action bar, and any other status hides it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                hideLoadingView();
                if (msg.arg1 == 0) {
                    footerLayout.setVisibility(View.VISIBLE);
                } else {
                    footerLayout.setVisibility(View.GONE);
                }
                break;
            }
        };
    };
    /**
     * Opens the user centre for whichever user model is stored as the clicked view's tag. Tags of
     * any other type are ignored.
     */
    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof BusinessUsers) {
                new UserCenterHelper(activity).openUser(((BusinessUsers) v
                        .getTag()));
            } else if (tag instanceof Users) {
                new UserCenterHelper(activity).openUser(((Users) v.getTag()));
            }
        }
    };

    /**
     * A LinkedHashMap keeps the insertion order of the entries. The map is fed to
     * CacheManager.buildCacheKey, so a cached page is only found again when the same values are
     * passed. For example, updateCommentPraise rebuilds page 1, limit 10, ASC, filter 0 to reach
     * the first page that onLoad stores.
     */
    private LinkedHashMap<String, String> buildCommentParams(int page,
            int rowLimit, String order, int authorFilter) {
        LinkedHashMap<String, String> targetParams = new LinkedHashMap<String, String>();
        targetParams.put("obj_id", String.valueOf(groupId));
        targetParams.put("obj_type", String.valueOf(18));
        targetParams.put("page", String.valueOf(page));
        targetParams.put("limit", String.valueOf(rowLimit));
        targetParams.put("order", order);
        targetParams.put("created_by", String.valueOf(authorFilter));
        return targetParams;
    }

    /**
     * Adds "time" after the base entries, so a paged request gets a key different from a plain
     * page request. onMore passes lastFloor as lastTime.
     */
    private LinkedHashMap<String, String> buildCommentParamsWithTime(int page,
            int rowLimit, String order, int authorFilter, long lastTime) {
        LinkedHashMap<String, String> targetParams = buildCommentParams(page,
                rowLimit, order, authorFilter);
        targetParams.put("time", String.valueOf(lastTime));
        return targetParams;
    }

    LinkedHashMap<String, String> buildTemplateParams(String name) {
        LinkedHashMap<String, String> targetParams = new LinkedHashMap<String, String>();
        targetParams.put("template", name);
        return targetParams;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        headerTitleView = (TextView) findViewById(R.id.article_info_header_title);
        headTitleView = (TextView) headerView
                .findViewById(R.id.article_info_head_title);
        fromView = (TextView) headerView
                .findViewById(R.id.article_info_from_textview);
        publishedTimeView = (TextView) headerView
                .findViewById(R.id.article_info_published_time);
        praisedLayout = (LinearLayout) headerView
                .findViewById(R.id.article_info_praised_linearlayout);
        praiseButton = (LinearLayout) findViewById(R.id.article_info_praise_button);
        footerLayout = (LinearLayout) findViewById(R.id.article_info_footer);
        invalidView = (LinearLayout) findViewById(R.id.article_info_linearlayout_invalid_view);
        readCountView = (TextView) headerView
                .findViewById(R.id.article_info_read_count);
        praisedList = (LinearLayout) headerView
                .findViewById(R.id.article_info_praised_list);
        myPraisedImageView = (RecyclingImageView) headerView
                .findViewById(R.id.article_info_my_praised_imageview);
        praiseTextView = (TextView) findViewById(R.id.article_info_praise_button_textview);
        praiseIconView = (ImageView) findViewById(R.id.article_info_praise_button_icon);
        coverImageView = new RecyclingImageView(activity);

        Bitmap logo_icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo_icon);

        // The cover cache lives in its own directory with 10 percent of the memory cache, and it
        // shows the logo until the cover has loaded.
        ImageCacheParams coverCacheParams = new ImageCacheParams(activity,
                "topic_image_thumbs");
        coverCacheParams.setMemCacheSizePercent(0.1f);
        coverLoader = new ProgressImageFetcher(activity, contentWidth,
                ImgUtils.defaultScale, screenWidth);
        coverLoader
                .addImageCache(activity.getSupportFragmentManager(),
                        coverCacheParams);
        coverLoader.setLoadingImage(logo_icon);

        contentWebView = (WebView) headerView
                .findViewById(R.id.article_info_webView);
        // 移除WebView默认注入的JS接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            contentWebView.removeJavascriptInterface("accessibility");
            contentWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app. Returning the default result lets the WebView load the URL itself.
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        contentWebView.setWebChromeClient(new TpaiWebChromeClient(activity,
                contentWebView));
        contentWebView.getSettings().setLoadWithOverviewMode(true);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        ImageView toBackbtn = (ImageView) findViewById(R.id.article_info_btn_to_back);
        toBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentButton = (LinearLayout) findViewById(R.id.article_info_comment_button);
        shareButton = (LinearLayout) findViewById(R.id.article_info_share_button);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag, if set, is the comment being replied to. A null tag makes
                // getBundleForNewComment build an article-level comment.
                @SuppressWarnings("unchecked")
                BusinessUserComments comment = (BusinessUserComments) v
                        .getTag();
                Intent commentIntent = new Intent(v.getContext(),
                        CommentNewActivity.class);
                commentIntent.putExtra("new_comment_msg",
                        getBundleForNewComment(18, comment));
                startActivityForResult(commentIntent, requestCodeComment);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded article, so taps before ArticleInfoLoader has delivered
                // it do nothing. The summary is the article HTML stripped of tags and cut to 40
                // characters.
                if (subscribeArticle != null) {
                    Intent shareIntent = new Intent(v.getContext(),
                            WXEntryActivity.class);
                    WXShare wxShare = new WXShare();
                    wxShare.setId(subscribeArticle.getId());
                    wxShare.setTitle(subscribeArticle.getTitle());
                    wxShare.setSummary(StringUtils.truncate(
                            StringUtils.stripHtml(subscribeArticle.getContent()), 40));
                    wxShare.setTargetUrl(AppConfig.baseUrl
                                    + "/mobile/read/preview/"
                                    + subscribeArticle.getId());
                    wxShare.setImageUrl(
                            StringUtils.withIndexSuffix(
                                    subscribeArticle.getCover(), AppConfig.getCommonSmallWifiSize()));

                    shareIntent.putExtra("share", wxShare);

                    // The fetcher shows a loaded cover as a two-layer TransitionDrawable whose
                    // layer 1 is the real bitmap. Only then is a 100x100 copy attached as
                    // "topicImage"; while the placeholder is still shown, the share goes out
                    // without a thumbnail.
                    if (!StringUtils.isBlank(subscribeArticle.getCover())) {
                        Drawable drawableTemp = coverImageView.getDrawable();
                        if (drawableTemp instanceof TransitionDrawable) {
                            TransitionDrawable coverDrawable = (TransitionDrawable) drawableTemp;
                            if (coverDrawable.getNumberOfLayers() == 2) {
                                Drawable finalImageDrawable = coverDrawable
                                        .getDrawable(1);
                                if (finalImageDrawable instanceof BitmapDrawable) {
                                    shareIntent.putExtra(
                                            "topicImage",
                                            ImgUtils
                                                    .resizeBitmap(
                                                            ((BitmapDrawable) finalImageDrawable)
                                                                    .getBitmap(),
                                                            100, 100));
                                }                                
                            }
                        }
                    }

                    startActivity(shareIntent);
                }
            }
        });
    }

    /**
     * Mirrors a comment praise change into the cached JSON of page 1 (limit 10, ascending, no
     * author filter), so that a later read of that cache shows the new state. The cache string is
     * a CacheEntry whose name field holds the comment list as JSON.
     */
    private void updateCommentPraise(int position, int commentId, int praised) {
        // Article praise calls this path with position -1, and an unknown comment id is 0 or less.
        // Both return without touching the cache.
        if (position < 0 || commentId <= 0) {
            return;
        }

        String key = CacheManager.getFileCache().getString(
                CacheManager
                        .buildCacheKey(
                                "comments",
                                0,
                                buildCommentParams(1, 10, Order.ASC.getName(),
                                        0)));

        CacheEntry cache = GsonHelper.getInstance().fromJson(key,
                CacheEntry.class);
        List<BusinessUserComments> comments = null;
        if (cache != null) {
            String templateContent = cache.getName();
            comments = GsonHelper.getInstance().fromJsonList(templateContent,
                    new TypeToken<List<BusinessUserComments>>() {
                    }.getType());
        }

        // When nothing is cached for that first page, or the list is empty, there is nothing to
        // patch.
        if (comments == null || comments.size() == 0) {
            return;
        }

        // Every cached entry with a matching id is changed. The count is clamped at zero, so
        // unpraising a comment cached with 0 praises stores 0, not -1.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == commentId) {
                if (praised == 1) {
                    comments.get(i).setPraised(1);
                    int newPraiseCount = comments.get(i).getPraise_count() + 1;
                    comments.get(i).setPraise_count(
                            newPraiseCount < 0 ? 0 : newPraiseCount);
                } else {
                    comments.get(i).setPraised(praised);
                    int newPraiseCount = comments.get(i).getPraise_count() - 1;
                    comments.get(i).setPraise_count(
                            newPraiseCount < 0 ? 0 : newPraiseCount);
                }
            }
        }

        CacheEntry newVersionCache = new CacheEntry();
        // Written back under the same key with timestamp 0 and the patched list as JSON in the
        // name field.
        newVersionCache.setTimestamp(0);
        newVersionCache.setName(GsonHelper.getInstance().toJsonList(comments));

        String newkey = CacheManager.buildCacheKey("comments",
                0,
                buildCommentParams(1, 10,
                        Order.ASC.getName(), 0));
        CacheManager.getFileCache().putString(newkey,
                GsonHelper.getInstance().toJson(newVersionCache));
    }

    /**
     * Applies a praise change locally. praised true gives state 1 and a delta of +1, and false
     * gives 0 and -1. Type 18 with a loaded article changes the header. Any other case, including
     * type 18 before the article has loaded, is treated as a comment.
     */
    private void updatePraise(int objType, int position, boolean praised,
            int commentId) {
        int isPraised = praised == true ? 1 : 0;
        int reduction = praised == true ? 1 : -1;
        if (18 == objType && null != subscribeArticle) {
            subscribeArticle.setPraised(isPraised);
            // 防止点赞数小于0
            int countTemp = subscribeArticle.getPraise_count() + reduction;
            countTemp = countTemp < 0 ? 0 : countTemp;
            subscribeArticle.setPraise_count(countTemp);

            // 刷新头部显示
            if (countTemp > 0) {
                // 点赞信息不为空
                praisedLayout.setVisibility(View.VISIBLE);
                if (isPraised == 0) {
                    praiseTextView.setText("赞("
                            + subscribeArticle.getPraise_count() + ")");
                    praiseIconView
                            .setImageResource(R.drawable.icon_article_praised_grey);

                } else {
                    praiseTextView.setText("赞("
                            + subscribeArticle.getPraise_count() + ")");
                    praiseIconView
                            .setImageResource(R.drawable.icon_praised);
                }

            } else {
                // 点赞信息为空,不仅是没有点赞
                praiseIconView
                        .setImageResource(R.drawable.icon_article_praised_grey);
                praiseTextView.setText("赞一下");
                praisedLayout.setVisibility(View.GONE);
            }
            // The listener is rebuilt so the next tap reads the praised flag just stored on
            // subscribeArticle and toggles it the other way.
            praiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleInfoActivity.this.onPraiseClick(v, null,
                            1 == subscribeArticle.getPraised(),
                            18, groupId, -1);
                }
            });
        } else {
            // 点赞信息属于评论
            if (commentAdapter.getGoodCount() > 0) {
                // 显示精彩评论列表
                for (int i = 0; i < commentAdapter.getItems().size(); i++) {
                    BusinessUserComments tmpComment = (BusinessUserComments) commentAdapter.getItems().get(i);
                    if (tmpComment.getId() == commentId) {
                        tmpComment.setPraised(isPraised);
                        tmpComment.setPraise_count(tmpComment.getPraise_count()
                                + (praised == true ? 1 : -1));
                    }
                }
            } else {
                // 没有精彩评论，直接按位置更新
                commentAdapter.getComment(position).setPraised(isPraised);
                int commentCount = commentAdapter.getComment(position)
                        .getPraise_count() + (praised == true ? 1 : -1);
                commentAdapter.getComment(position).setPraise_count(
                        commentCount);
            }
            // The list is redrawn first, then the first cached page is patched so the change
            // survives a reload from cache.
            commentAdapter.notifyDataSetChanged();
            updateCommentPraise(position, commentId, praised ? 1 : 0);
        }
    }

    /**
     * Adds a checkable "complaint" submenu in group 1 with one item per entry of complaint_types.
     * An item's id is its index plus one, and that number is sent to ComplaintRequest as the
     * complaint type, so the first entry sends 1.
     */
    private void addComplaintMenu(ContextMenu menu, final int targetUserId,
            final int objId, final int objType) {
        SubMenu complaintSubMenu = menu.addSubMenu(1, complaintMenuId, 0,
                getString(R.string.complaint_content));
        // The type list is loaded from resources once and then shared with the complaint dialog in
        // initPopUpWindow.
        if (complaintTypes == null) {
            complaintTypes = getResources().getStringArray(
                    R.array.complaint_types);
        }
        for (int i = 0; i < complaintTypes.length; i++) {
            MenuItem menuItem = complaintSubMenu.add(1, i + 1, 0,
                    complaintTypes[i]);
            menuItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ComplaintRequest task = new ComplaintRequest(activity,
                            item.getItemId(), targetUserId, objId, objType);
                    requestQueue.register(task);
                    return true;
                }
            });
        }
        complaintSubMenu.setGroupCheckable(1, true, true);
    }

    /**
     * @param view
     *            赞View
     * @param comment
     *            评论对象，如果是文章，为null
     * @param praised
     *            是否已经点赞
     */
    final void onPraiseClick(final View view,
            final BusinessUserComments comment, final boolean praised,
            final int objType, final int commentId, final int position) {
        ImageView imageView = null;
        if (null == comment) {
            imageView = (ImageView) praiseIconView;
        } else {
            imageView = (ImageView) view.findViewById(R.id.praise_icon_imageview);
        }
        // praised is the state before the tap: false queues PraiseAddTask and true queues
        // PraiseDeleteTask. An article uses a different grey icon from a comment row when
        // unpraised.
        if (praised == false) {
            PraiseAddTask task = new PraiseAddTask(
                    ArticleInfoActivity.this, ArticleInfoActivity.this,
                    objType, commentId, null);
            imageView.setImageResource(R.drawable.icon_praised);
            updatePraise(objType, position, true, commentId);
            requestQueue.register(task);
        } else {
            // 执行取消赞任务
            unpraiseRequest = new PraiseDeleteTask(
                    ArticleInfoActivity.this, ArticleInfoActivity.this,
                    objType, commentId, null);
            if (null == comment) {
                imageView
                        .setImageResource(R.drawable.icon_article_praised_grey);
            } else {
                imageView.setImageResource(R.drawable.icon_praised_grey);
            }
            updatePraise(objType, position, false, commentId);
            requestQueue.register(unpraiseRequest);
        }
         // The tapped view gets a new listener with the flag inverted, so each later tap
         // alternates between praise and unpraise using the same arguments.
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPraiseClick(view, comment, !praised, objType, commentId,
                        position);
            }
        });
    }

    /**
     * Wires a comment image. In no-image mode, a view whose tag_img_ready tag is not "true"
     * downloads its image on first tap. Otherwise the tap opens ImgViewActivity with request code
     * 2, and the praise state passed along comes back through onActivityResult.
     */
    final void bindImageClick(final ImageView imageView,
            final ProgressImageFetcher fetcher, final String imgUrl,
            final String imgKey, final int objType, final int objId,
            final int position, final boolean hasPraised, final int praiseCount) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isNoImageMode() && !Boolean.parseBoolean(String.valueOf(v.getTag(R.id.tag_img_ready)))) {
                    // 点击下载图片
                    fetcher.setLoading(imgKey, true);
                    fetcher.loadImage(imgKey, imageView);
                } else {
                    // 放大图片
                    Intent intentImgViewer = new Intent(v.getContext(),
                            ImgViewActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<UserImages> imagesList = new ArrayList<UserImages>();
                    UserImages userImages = new UserImages();
                    userImages.setUrl(imgUrl);
                    imagesList.add(userImages);
                    bundle.putSerializable("images", imagesList);
                    bundle.putString("cacheDir",
                            "upload_image_size_small_thumbs");
                    bundle.putInt("obj_type", objType);
                    bundle.putInt("obj_id", objId);
                    bundle.putInt("comment_pos", position);
                    bundle.putBoolean("has_praised", hasPraised);
                    bundle.putInt("praise_count", praiseCount);

                    intentImgViewer.putExtra("img_url_key", bundle);
                    // The bitmap to preview comes from layer 1 of a finished two-layer
                    // TransitionDrawable, or from a plain BitmapDrawable. Anything else sends no
                    // thumbnail.
                    Drawable imgViewDrawable = imageView.getDrawable();
                    BitmapDrawable mImageViewDrawable = null;
                    if (imgViewDrawable != null
                            && imgViewDrawable instanceof TransitionDrawable) {
                        TransitionDrawable drawable = (TransitionDrawable) imgViewDrawable;
                        if (drawable.getNumberOfLayers() == 2) {
                            mImageViewDrawable = (BitmapDrawable) drawable
                                    .getDrawable(1);
                        }
                    }

                    if (imgViewDrawable != null
                            && imgViewDrawable instanceof BitmapDrawable) {
                        mImageViewDrawable = (BitmapDrawable) imgViewDrawable;
                    }

                    if (mImageViewDrawable != null) {
                        // The thumbnail is 200 px wide with proportional height, capped at 500.
                        // For example, 800x600 gives 0.75*200 = 150, and 400x1600 gives 800, which
                        // is capped to 500.
                        int finalHeight = (int) ((float) mImageViewDrawable
                                .getBitmap().getHeight() / (float) mImageViewDrawable
                                .getBitmap().getWidth() * 200);

                        if (finalHeight > 500) {
                            finalHeight = 500;
                        }

                        intentImgViewer.putExtra(
                                "thumb",
                                ImgUtils.resizeBitmap(
                                        mImageViewDrawable.getBitmap(), 200,
                                        finalHeight));
                    }

                    startActivityForResult(intentImgViewer, 2);
                    overridePendingTransition(R.anim.img_activity_open_enter, R.anim.img_activity_open_exit);
                }
            }
        });
    }

    /**
     * Entry point for a loaded article. A null article shows the server error view and hides the
     * action bar. Otherwise the template is taken from TemplateCache by name and signature, or
     * fetched by ArticleTemplateTask when that lookup returns null.
     */
    void showArticle(ArticlesView article) {
        myPraisedImageView.setVisibility(View.GONE);

        if (article == null) {
            hideLoadingView();
            activity.showServerDisableView();
            footerLayout.setVisibility(View.GONE);
        } else {
            activity.hideServerDisableView();
            String key = TemplateCache.getTemplate(article.getTemplate(),
                    article.getTemplate_signature());
            if (key != null) {
                renderArticle(article, key);
            } else {
                ArticleTemplateTask articleTemplateTask = new ArticleTemplateTask(
                        ArticleInfoActivity.this, activity, article);
                requestQueue.register(articleTemplateTask);
            }
        }
    }

    /**
     * Makes the article's subscribe_articles the current article, then fills the header: cover,
     * praised avatars, title, source account, praise button, time, read count and HTML content.
     */
    void renderArticle(ArticlesView article, String key) {
        subscribeArticle = article.getSubscribe_articles();

        // 显示封面
        String cover = null;
        // The cover is requested only when a URL is present. The loader draws into coverImageView,
        // whose drawable the share button later reads.
        if (!StringUtils.isNullOrEmpty(subscribeArticle.getCover())) {
            cover = subscribeArticle.getCover();           
            coverLoader.loadImage(cover, coverImageView);
        }
        // 显示点赞头像
        ArrayList<BusinessUsers> praisedUserList = subscribeArticle
                .getPraised_users();
        boolean bold = praisedUserList.size() > 0 ? true : false;
        // The current user's avatar goes into the fixed myPraisedImageView. Every other praiser
        // gets a new 40dp view with a 10dp right margin, appended to praisedList, which
        // loadArticle empties before each load so a refresh does not duplicate them.
        if (bold) {
            int praisedImageSize = TpaiApplication.dip2px(40);
            LayoutParams params = new LayoutParams(praisedImageSize,
                    praisedImageSize);
            params.setMargins(0, 0, TpaiApplication.dip2px(10), 0);
            if (praisedLayout.getVisibility() == View.GONE) {
                praisedLayout.setVisibility(View.VISIBLE);
            }

            Iterator<BusinessUsers> iterator = praisedUserList.iterator();
            while (iterator.hasNext()) {
                BusinessUsers tmpUser = iterator.next();
                String avatarUrl = tmpUser.getAvatar_image();
                if (!StringUtils.isNullOrEmpty(avatarUrl)) {
                    if (TpaiApplication.getCurrentUserId() == tmpUser.getId()) {
                        myPraisedImageView.setVisibility(View.VISIBLE);
                        avatarLoader.setImageFadeIn(false);
                        avatarLoader.loadImage(StringUtils.withIndexSuffix(
                                avatarUrl, imageSize), myPraisedImageView);
                    } else {
                        RecyclingImageView image = new RecyclingImageView(
                                activity);
                        image.setLayoutParams(params);
                        praisedList.addView(image);
                        avatarLoader.setImageFadeIn(false);
                        avatarLoader.loadImage(StringUtils.withIndexSuffix(
                                avatarUrl, imageSize), image);
                    }
                } else {
                    if (TpaiApplication.getCurrentUserId() == tmpUser.getId()) {
                        myPraisedImageView.setVisibility(View.VISIBLE);
                        myPraisedImageView
                                .setImageResource(R.drawable.default_avatar_200);
                    } else {
                        RecyclingImageView image = new RecyclingImageView(
                                activity);
                        image.setLayoutParams(params);
                        praisedList.addView(image);
                        image.setImageResource(R.drawable.default_avatar_200);
                    }
                }

            }
        }
        headTitleView.setText(subscribeArticle.getTitle());
        fromView.setText(subscribeArticle.getWeixin_spider_account().getName());
        // 显示赞的情况
        if (subscribeArticle.getPraised() == 0
                && subscribeArticle.getPraise_count() == 0) {
            // 没有点赞
            praiseTextView.setText("赞一下");
        } else {
            if (subscribeArticle.getPraised() == 0) {
                praiseTextView.setText("赞(" + subscribeArticle.getPraise_count()
                        + ")");
            } else {
                praiseIconView.setImageResource(R.drawable.icon_praised);
                // 已经点赞
                praiseTextView.setText("赞(" + subscribeArticle.getPraise_count()
                        + ")");
            }
        }

        praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleInfoActivity.this.onPraiseClick(v, null,
                        1 == subscribeArticle.getPraised(),
                        18, groupId, -1);
            }
        });

        String publishTime = subscribeArticle.getPublish_at();
        // Keeps only the text before the last space, which drops the trailing time part. The value
        // must contain a space, because lastIndexOf returns -1 otherwise and substring then
        // throws.
        publishTime = publishTime.substring(0, publishTime.lastIndexOf(" "));
        publishedTimeView.setText(publishTime);
        readCountView.setText(subscribeArticle.getVisit_count() + "");

        LogUtil.debug(TAG, "article template signature: "
                + article.getTemplate_signature() + ", " + key);
        String mSourceContent = subscribeArticle.getContent();
        // The template's <!--{CONTENT}--> marker is replaced by the article HTML. Without a
        // template, the bare content is loaded as UTF-8 HTML.
        mSourceContent = key != null ? key.replace("<!--{CONTENT}-->",
                subscribeArticle.getContent()) : mSourceContent;
        contentWebView.loadDataWithBaseURL("article_content", mSourceContent,
                "text/html", "utf-8", null);
        // The delayed message hides the loading view and sets the action bar from the article
        // status once the page has had time to draw.
        Message message = Message
                .obtain(handler, 1, subscribeArticle.getStatus(), 0);
        handler.sendMessageDelayed(message, 800);
            
    }

    /**
     * Users with channel_type 4 get no level icon. Levels 1 to 9 map to their own icons, and any
     * other level falls back to the level 1 icon.
     */
    void setLevelIcon(BusinessUsers user, ImageView levelView) {
        if (user.getChannel_type() == 4) {
            // channel_type为4的用户不显示等级
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setVisibility(View.VISIBLE);
            switch (user.getLevel()) {
            case 1:
                levelView
                        .setImageDrawable(getResources().getDrawable(R.drawable.icon_level_1));
                break;
            case 2:
                levelView
                        .setImageDrawable(getResources().getDrawable(R.drawable.icon_level_2));
                break;
            case 3:
                levelView
                        .setImageDrawable(getResources().getDrawable(R.drawable.icon_level_3));
                break;
            case 4:
                levelView
                        .setImageDrawable(getResources().getDrawable(R.drawable.icon_level_4));
                break;
            case 5:
                levelView
                        .setImageDrawable(getResources().getDrawable(R.drawable.icon_level_5));
                break;
            case 6:
                levelView
                        .setImageDrawable(getResources().getDrawable(R.drawable.icon_level_6));
                break;
            case 7:
                levelView
                        .setImageDrawable(getResources().getDrawable(R.drawable.icon_level_7));
                break;
            case 8:
                levelView
                        .setImageDrawable(getResources().getDrawable(R.drawable.icon_level_8));
                break;
            case 9:
                levelView
                        .setImageDrawable(getResources().getDrawable(R.drawable.icon_level_9));
                break;
            default:
                levelView
                        .setImageDrawable(getResources().getDrawable(R.drawable.icon_level_1));
            }
        }
    }

    /**
     * Inflates the article head and foot layouts and adds both as non-selectable list headers, so
     * comment rows start after them. This is why list positions have the header count subtracted
     * before reaching the adapter. The activity serves as the load, refresh and load-more
     * listener.
     */
    private void initListView() {
        pullDownView = (PullDownView) findViewById(R.id.article_info_pulldownview);
        headerView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.listview_articleinfo_head, null);
        footerView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.listview_articleinfo_foot, null);

        pullDownView.addHeaderView(headerView, null, false);
        pullDownView.addHeaderView(footerView, null, false);
        pullDownView.setDivider(null);
        commentAdapter = new CommentListAdapter(this, this,
                R.layout.listview_articleinfo_item,
                new ArrayList<BusinessUserComments>());
        pullDownView.setAdapter(commentAdapter);
        pullDownView.setOnLoadListener(this);
        pullDownView.setOnRefreshListener(this);
        pullDownView.setOnLoadMoreListener(this);
        registerForContextMenu(pullDownView);
        pullDownView.addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Once the first visible row is no longer the article header, the article title
                // appears in the top bar. Scrolling back to the top clears it.
                if (pullDownView.getFirstVisiblePosition() != 0) {
                    if (subscribeArticle != null) {
                        headerTitleView.setText(subscribeArticle.getTitle());
                    }
                } else {
                    headerTitleView.setText("");
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // During a fling, image loading is paused unless BitmapUtils.canLoadWhileFling()
                // is true. Any other scroll state resumes it.
                if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                    if (!BitmapUtils.canLoadWhileFling()) {
                        avatarLoader.setPauseWork(true);
                        commentImageLoader.setPauseWork(true);
                    }
                } else {
                    avatarLoader.setPauseWork(false);
                    commentImageLoader.setPauseWork(false);
                }
            }
        });
    }

    /**
     * Shows the loading view, then queues ArticleInfoLoader when online. Offline, it hides the
     * action bar and shows the network error view instead.
     */
    private void loadArticle() {
        showLoadingView();
        if (NetworkUtils.isNetworkConnected()) {
            praisedList.removeAllViews();
            articleTask = new ArticleInfoLoader(ArticleInfoActivity.this,
                    activity);
            requestQueue.register(articleTask);
        } else {
            footerLayout.setVisibility(View.GONE);
            showNetworkDisableView();
        }
    }

    /**
     * When the current comment page is cached, ArticleCommentsLoader is posted 100 ms later with
     * the cached string. Otherwise triggerOnLoad starts onLoad and a network request.
     */
    private void loadComments() {
        String key = getCommentCacheKey();
        if (!StringUtils.isNullOrEmpty(key)) {
            // 延迟加载缓存的评论
            handler.postDelayed(new ArticleCommentsLoader(
                    ArticleInfoActivity.this, key), 100);
        } else {
            pullDownView.triggerOnLoad();
        }
    }

    /**
     * Returns the cached string stored under the key built from the current page, page size, order
     * and filter, not the key itself. A null or empty result means nothing is cached.
     */
    private String getCommentCacheKey() {
        String key = CacheManager.buildCacheKey(
                "comments", 0,
                buildCommentParams(pullDownView.page, pageSize, commentOrder, authorFilter));
        return CacheManager.getFileCache().getString(key);
    }

    /**
     * Same key as the comment page with "_good_comment_num" appended, returning whatever string is
     * stored there.
     */
    final String getGoodCommentCacheKey() {
        String key = CacheManager.buildCacheKey(
                "comments", 0,
                buildCommentParams(pullDownView.page, pageSize, commentOrder,
                        authorFilter));
        key += "_good_comment_num";
        return CacheManager.getFileCache().getString(key);
    }

    /**
     * A retry after a network error reloads both the article and the first comment page.
     */
    @Override
    protected void onNetworkRelinkClicked(View view) {
        super.onNetworkRelinkClicked(view);
        loadArticle();
        pullDownView.triggerOnLoad();
    }

    @Override
    protected void onServerRelinkClicked(View view) {
        super.onServerRelinkClicked(view);
        loadArticle();
        pullDownView.triggerOnLoad();
    }

    /**
     * Before subscribeArticle has loaded, the topic title and account name are sent as empty
     * strings. A reply keys the draft to the comment (type 12, its id, parent_id set to its id);
     * otherwise the draft is keyed to the article (type 18, groupId) with parent_id 0.
     */
    public Bundle getBundleForNewComment(int objType, BusinessUserComments comment) {
        // obj_type comes from the caller and obj_id is always the article. Replies are told apart
        // by a non-zero parent_id and the draft fields.
        Bundle bundleForNewComment = new Bundle();
        bundleForNewComment.putInt("obj_type", objType);
        bundleForNewComment.putInt("obj_id", groupId);

        int parentId = 0;

        int draftObjType = 18;
        int draftObjId = groupId;
        String targetContent = "";
        String targetNickname = "";
        String topicTitle = subscribeArticle != null ? subscribeArticle.getTitle() : "";
        String topicUserNickName = subscribeArticle != null ? subscribeArticle
                .getWeixin_spider_account().getName() : "";

        if (comment != null) {
            parentId = comment.getId();
            draftObjType = 12;
            draftObjId = comment.getId();
            targetContent = comment.getContent();
            targetNickname = comment.getUser().getNickname();
            bundleForNewComment.putBoolean("is_article_comment", false);
        } else {
            bundleForNewComment.putBoolean("is_article_comment", true);
        }

        // Set only once the article has loaded, and the value sent is the article's id.
        if (subscribeArticle != null) {
            bundleForNewComment.putInt("article_created_by",
                    subscribeArticle.getId());
        }

        bundleForNewComment.putInt("parent_id", parentId);
        bundleForNewComment.putInt("draft_obj_type", draftObjType);
        bundleForNewComment.putInt("draft_obj_id", draftObjId);
        bundleForNewComment.putString("topic_title", topicTitle);
        bundleForNewComment.putString("topic_user_nickname", topicUserNickName);
        bundleForNewComment.putString("target_content", targetContent);
        bundleForNewComment.putString("target_nickname", targetNickname);

        // parentId is positive only when a comment was given, so the reply's author id is sent
        // only for replies. A comment with id 0 would skip this.
        if (parentId > 0) {
            bundleForNewComment.putInt("comment_created_by", comment.getUser()
                    .getId());
        }
        return bundleForNewComment;
    }

    /**
     * Builds the "more" popup, 40dp high with a width from dimens. The empty background drawable
     * is set so setOutsideTouchable lets outside taps dismiss it. Its complaint button opens a
     * dialog of the complaint types.
     */
    public void initPopUpWindow() {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.popupwindow_article_info_more, null);
        final int width = getResources().getDimensionPixelSize(
                R.dimen.topic_info_menu_width);
        int height = TpaiApplication.dip2px(40);
        final int yOffset = TpaiApplication.dip2px(-1);
        morePopupWindow = new PopupWindow(contentView, width, height);
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        moreButton = (ImageView) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shifts the popup so its right edge meets the screen's right edge. For example, a
                // 1080 px screen and a 300 px popup give an offset of 780.
                int xOffset = screenWidth - width;
                morePopupWindow.setFocusable(true);
                morePopupWindow.setOutsideTouchable(true);
                morePopupWindow.showAsDropDown(findViewById(R.id.article_banner), xOffset,
                        yOffset);
            }
        });
        Button complaint = (Button) contentView.findViewById(R.id.article_info_popmenu_complaints);
        complaint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (subscribeArticle != null) {
                    if (morePopupWindow != null && morePopupWindow.isShowing()) {
                        morePopupWindow.dismiss();
                    }
                    if (complaintTypes == null) {
                        complaintTypes = getResources().getStringArray(
                                R.array.complaint_types);
                    }
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                            activity)
                            .setTitle(getString(R.string.complaint_content))
                            .setItems(complaintTypes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            // The dialog index plus one is the complaint type,
                                            // matching the numbering of the context-menu submenu.
                                            // The target is the article with type 18, reported by
                                            // the current user.
                                            ComplaintRequest task = new ComplaintRequest(
                                                    activity, which + 1,
                                                    userId,
                                                    subscribeArticle.getId(),
                                                    18);
                                            requestQueue.register(task);
                                        }
                                    });
                    alertBuilder.show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // After a successful post, an empty list is refreshed from the network. Otherwise the
        // returned comment is inserted locally, so the whole list is not reloaded.
        case requestCodeComment:
            if (Activity.RESULT_OK == resultCode) {
                commentPosted = true;
                readCountView.getText().toString();
                // 评论列表为空时，触发文章评论列表刷新
                if (commentAdapter != null && commentAdapter.getItems().size() == 0) {
                    pullDownView.triggerOnRefresh();
                } else {
                    BusinessUserComments newComment = (BusinessUserComments) data
                            .getSerializableExtra("comment");
                    if (newComment != null) {
                        // Marking the comment as the current user's lets onCreateContextMenu offer
                        // delete on it.
                        newComment.setCreated_by(TpaiApplication.getCurrentUserId());
                    }

                    // The comment is added only when the list is unfiltered or filtered to the
                    // current user. Otherwise it would not belong in the shown list.
                    if (authorFilter == 0
                            || authorFilter == TpaiApplication.getCurrentUserId()) {
                        // Ascending order appends at the end, which happens when load-more is
                        // finished or the adapter already has rows. Descending order inserts at
                        // index getGoodCount, right after the featured comments at the top.
                        if (commentOrder.equals(Order.ASC.getName())) {
                            if (pullDownView.isLoadMoreOver()) {
                                commentAdapter.getItems().add(newComment);
                            } else {
                                if (commentAdapter.getCount() > 0) {
                                    commentAdapter.getItems().add(newComment);
                                }
                            }
                        } else {
                            commentAdapter.getItems().add(
                                    commentAdapter.getGoodCount(), newComment);
                        }
                    }
                }

                commentAdapter.notifyDataSetChanged();
            }
            break;
        // Praise changed inside ImgViewActivity comes back here. Missing extras default to 0 and
        // false, and updatePraise applies the change as if the user had tapped.
        case 2:
            // 更新点赞信息
            if (Activity.RESULT_OK == resultCode) {
                boolean praiseChanged = data.getBooleanExtra("praise_changed",
                        false);
                if (praiseChanged) {
                    int changedObjType = data.getIntExtra("obj_type", 0);
                    int changedCommentId = data.getIntExtra("obj_id", 0);
                    int changedCommentPosition = data.getIntExtra(
                            "comment_pos", 0);
                    boolean hasPraised = data.getBooleanExtra("has_praised",
                            false);
                    boolean praised = hasPraised ? true : false;
                    updatePraise(changedObjType, changedCommentPosition,
                            praised, changedCommentId);
                }
            }
            break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Menu positions count the list header rows, so the header count is subtracted to get the
        // adapter index. For example, with 2 headers, position 5 is comment 3.
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuItem
                .getMenuInfo();
        final ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        int headerSize = pullDownView.getHeaderViewsCount();
        switch (menuItem.getItemId()) {
        case replyMenuId:
            BusinessUserComments comment = info != null ? commentAdapter
                    .getComment(info.position - headerSize) : null;
            Intent commentIntent = new Intent(this,
                    CommentNewActivity.class);
            commentIntent.putExtra("new_comment_msg",
                    getBundleForNewComment(18, comment));
            startActivityForResult(commentIntent, requestCodeComment);
            return super.onContextItemSelected(menuItem);
        // Html.fromHtml turns the stored comment HTML into plain styled text before it goes to the
        // clipboard.
        case copyMenuId:
            clipboard
                    .setText(Html
                            .fromHtml(commentAdapter.getComment(
                                    info.position - headerSize).getContent()));
            Toast.makeText(activity,
                    getString(R.string.toast_text_success_copy),
                    Toast.LENGTH_SHORT).show();
            return true;
        // The confirmation dialog cannot be cancelled by back or an outside tap. Only "yes" queues
        // CommentDeleteTask for the comment id captured when the menu item was chosen.
        case deleteMenuId:
            final int commentId = commentAdapter.getComment(
                    info.position - headerSize).getId();
            new AlertDialog.Builder(this)
                    .setMessage(R.string.title_dialog_delete_comment)
                    .setCancelable(false)
                    .setNegativeButton(R.string.alert_no, null)
                    .setPositiveButton(R.string.alert_yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    // 执行删除评论
                                    CommentDeleteTask commentDeleteTask = new CommentDeleteTask(
                                            ArticleInfoActivity.this, activity,
                                            commentId);
                                    requestQueue.register(commentDeleteTask);
                                    dialog.cancel();
                                }
                            }).show();
            return true;
        // Complaint types are handled by each submenu item's own listener, so the submenu entry
        // itself only consumes the click.
        case complaintMenuId:
            return true;
        default:
            return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_info);
        super.bindViews();
        activity = this;
        // Example widths: with a 1080 px screen and 36dp equal to 108 px, the content width is
        // 972. Comment images use the screen width minus 86dp.
        screenWidth = TpaiApplication.getDisplayWidth();
        contentWidth = screenWidth - TpaiApplication.dip2px(36);
        commentImageWidth = screenWidth - TpaiApplication.dip2px(86);
        imageSize = AppConfig.getAvatarTinyWifiSize();

        // The placeholders are decoded once here and shared by every load. In no-image mode,
        // comment images start from a bordered placeholder.
        defaultAvatarBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.default_avatar_200);
        defaultImageBitmap = BitmapFactory.decodeResource(this.getResources(),
                AppConfig.isNoImageMode() ? R.drawable.icon_default_img_border : R.drawable.icon_default_image);
        defaultLargeImageBitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.icon_default_img_300_300);

        ImageCacheParams cacheParams = new ImageCacheParams(activity,
                "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
        cacheParams.setMemCacheSizePercent(0.1f);
        // Avatars use a disk cache named after the tiny avatar size and 10 percent of memory.
        // Comment images get their own cache with 15 percent.
        avatarLoader = new CachingImageFetcher(activity, getResources()
                .getDimensionPixelSize(R.dimen.avatar_size_normal));
        avatarLoader.setLoadingImage(defaultAvatarBitmap);
        avatarLoader.addImageCache(activity
                .getSupportFragmentManager(), cacheParams);

        ImageCacheParams commentCacheParams = new ImageCacheParams(activity,
                "comment_image_thumbs");
        commentCacheParams.setMemCacheSizePercent(0.15f);
        commentImageLoader = new ProgressImageFetcher(activity,
                commentImageWidth, ImgUtils.defaultScale, screenWidth);
        commentImageLoader.addImageCache(activity
                .getSupportFragmentManager(), commentCacheParams);
        commentImageLoader.setLoadingImage(defaultImageBitmap);

        groupId = getIntent().getIntExtra("groupId", 0);
        userId = TpaiApplication.getCurrentUserId();
        // initListView must come first because it inflates headerView, which initViews searches.
        // Article and comment loading start only after all views exist.
        initListView();
        initViews();
        loadArticle();
        loadComments();
    }

    /**
     * Builds a menu only for comment rows. Positions inside the header rows get none. Reply, copy
     * and complaint are always offered for a comment, and delete only for the user's own comments
     * whose status is not 3.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenuInfo menuInfo) {
        switch (v.getId()) {
        case R.id.article_info_pulldownview:
        
            int index = ((AdapterContextMenuInfo) menuInfo).position;
            int headerSize = pullDownView.getHeaderViewsCount();
            if(index >= headerSize)
            {
            BusinessUserComments comments = commentAdapter.getComment(index
                    - headerSize);        
            if (comments != null) {
                menu.add(1, replyMenuId, 0, "回复");
                menu.add(1, copyMenuId, 0,
                        getString(R.string.context_menu_copy));
                if (comments != null
                        && comments.getCreated_by() == TpaiApplication
                                .getCurrentUserId() && comments.getStatus() != 3) {
                    menu.add(1, deleteMenuId, 0,
                            getString(R.string.context_menu_delete_comment));
                }
                addComplaintMenu(menu, comments.getUser().getId(), comments.getId(),
                        12);
            }
            }        
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown so its resources are
        // released with the screen.
        if (contentWebView != null) {
            contentWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLoad() {
        // Offline, the pull view is told the load finished so its spinner stops, and the network
        // error view is shown instead.
        if (!NetworkUtils.isNetworkConnected()) {
            footerLayout.setVisibility(View.GONE);
            pullDownView.onLoadComplete();
            showNetworkDisableView();
        } else {
            // The first load asks for page 1 with the current order and filter and hands the
            // request the foot view for it to control.
            commentRequest = new CommentListRequest(this, 0, pullDownView,
                    commentAdapter, "comments",
                    buildCommentParams(1, pageSize,
                            commentOrder, authorFilter));
            commentRequest.footerLayout = footerView;
            requestQueue.register(commentRequest);
        }
    }

    @Override
    public void onMore() {
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(this, getResources().getString(R.string.network_disable),
                    Toast.LENGTH_SHORT).show();
            pullDownView.onLoadMoreComplete();
        } else {
            // lastFloor is captured only while page 1 is shown. Ascending order takes the last
            // comment's floor. Descending order takes the first item after the featured comments,
            // at index getGoodCount. An empty list gives 0.
            if (pullDownView.page == 1) {
                lastFloor = commentAdapter.getCount() == 0 ? 0
                        : commentOrder.equals("ASC") ? commentAdapter.getComment(
                                commentAdapter.getCount() - 1).getFloor()
                                : ((BusinessUserComments) commentAdapter.getItems()
                                        .get(commentAdapter.getGoodCount()))
                                        .getFloor();
            }
            // The queue is stopped before the next page is registered, and the request asks for
            // page + 1 bounded by lastFloor.
            requestQueue.stop();
            commentRequest = new CommentListRequest(this, 2, pullDownView,
                    commentAdapter, "comments",
                    buildCommentParamsWithTime(pullDownView.page + 1, pageSize,
                            commentOrder, authorFilter, lastFloor));
            requestQueue.register(commentRequest);
        }

    }

    @Override
    public void onRefresh() {
        // Offline, a toast is shown and the refresh is ended so the pull header resets.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(this, getResources().getString(R.string.network_disable),
                    Toast.LENGTH_SHORT).show();
            pullDownView.onRefreshComplete();
        } else {
            // A refresh reloads the article as well as requesting comment page 1, so praise counts
            // and read count are refreshed too.
            loadArticle();
            commentRequest = new CommentListRequest(this, 1, pullDownView,
                    commentAdapter, "comments",
                    buildCommentParams(1, pageSize,
                            commentOrder, authorFilter));
            commentRequest.footerLayout = footerView;
            requestQueue.register(commentRequest);
        }
    }
}
