/*
 * Drives a group home screen built on a pull-down list, with three header views above a paged
 * topic list: a banner image flipper, a grid of the user's groups with a count label, and a
 * three-slot hot-topic panel. When the view is created, initData first paints whatever the file
 * cache holds, by posting handler messages or update runnables 100 ms later. It registers network
 * requests only for sections with nothing usable cached. Pull-to-load, pull-to-refresh and
 * load-more callbacks then build fresh request objects, hand each one this fragment, and register
 * it in one shared WeakCallbackRunner. That runner is stopped before a refresh or load-more and
 * again when the view or the fragment is destroyed.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.cache.AbstractCache;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.MyGroupAdapter;
import com.qq.tpai.extensions.data.adapter.TopicAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.GroupTopicsRequest;
import com.qq.tpai.extensions.widget.CircleView;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.ImageViewFlipper;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.support.GuideListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BannersIndex;
import jce.BusinessGroups;
import jce.BusinessRecommendedHeatTopics;
import jce.BusinessTopics;
import jce.IndexBanners;
import jce.MyGroupsIndex;

public class GroupFragment extends CustomViewFragment implements
        GuideListener, PullDownView.IOnPullDownListener {

    private static final String TAG = GroupFragment.class.getName();

    FragmentActivity activity;

    public View mLoadingView;

    public View view;

    /**
     * Upper bound on groups fetched; it is passed as the last argument of every MyGroupsRequest
     * created here.
     */
    public int groupLimit = 100;

    private BannersRequest bannersRequest;

    GroupTopicsRequest topicsRequest;

    private RequestCallback myGroupsRequest;

    private RecommendTopicsTask heatTopicsRequest;

    PullDownView pullDownView;

    CustomViewFragment hostFragment;

    TopicAdapter eventAdapter;

    MyGroupAdapter groupAdapter;

    /**
     * Topics per page. It feeds both the request parameters and the cache key in
     * buildTopicsCacheKey, so a change here changes which cached pages are found.
     */
    int pageSize = 10;

    /**
     * Prefix passed to every GroupTopicsRequest and to CacheManager.buildCacheKey, which ties the
     * requests to the cached topic pages read back here.
     */
    String groupTopicsKey = "group-topics";

    /**
     * Timestamp of a cached topic page, copied from a CacheEntry. onMore sends it as the "time"
     * parameter of every load-more request.
     */
    private long mTimestamp = 0;

    /**
     * Holds every request this fragment starts, and is also handed to the group adapter; stop() is
     * called in onRefresh, onMore, onDestroyView and onDestroy.
     */
    WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();

    /**
     * Message codes for the handler below. MSG_MY_GROUPS is also what its fallback branch handles.
     */
    private final int MSG_MY_GROUPS = 1;

    private final int MSG_BANNERS = 2;

    private final int MSG_HEAT_TOPICS = 3;

    private CachingImageFetcher imageFetcher;

    private ImageViewFlipper flipper = null;

    private LinearLayout flipperView;

    private LinearLayout bannerButtonsView;

    private GridView myGroupsGrid;

    private TextView myGroupCountText;

    ArrayList<IndexBanners> banners;

    ArrayList<BusinessGroups> myGroups;

    List<BusinessRecommendedHeatTopics> heatTopics;

    Resources resources;

    /**
     * Last seen no-image mode flag. onResume compares it with AppConfig to decide whether the
     * group grid must redraw.
     */
    private boolean isNightMode = AppConfig.isNoImageMode();

    private View footerView;

    private LayoutInflater inflater;

    /**
     * Paints cached data on the main thread. Each branch reads its field when the message is
     * handled, not when it was sent, so whatever banners, heatTopics or myGroups hold at that
     * moment is shown. Any code other than the banner or heat-topic code, including MSG_MY_GROUPS,
     * shows the groups and hides the loading view.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BANNERS) {
                setbanners(banners);
            } else if (msg.what == MSG_HEAT_TOPICS) {
                showHeatTopics(heatTopics);
            } else {
                showMyGroups(myGroups);
                hostFragment.hideLoadingView();
            }

        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The grid has no header views, so the click position indexes the group adapter
            // directly.
            BusinessGroups groups = groupAdapter.getGroup(position);
            Intent intent = new Intent();
            intent.setClass(activity, GroupTopicActivity.class);
            // The whole BusinessGroups object travels as the "group" extra, not just an id.
            intent.putExtra("group", groups);
            activity.startActivity(intent);

        }
    };

    /**
     * LinkedHashMap keeps insertion order, so iteration always yields page then limit; for example
     * (2, 10) gives page=2, limit=10.
     */
    private final LinkedHashMap<String, String> buildPageParams(int page,
            int count) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(2);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(count));
        return map;
    }

    /**
     * Appends time after page and limit; for example (3, 10, 1400) gives page=3, limit=10,
     * time=1400.
     */
    private final LinkedHashMap<String, String> buildPageParamsWithTime(
            int page, int count, long oldTime) {
        LinkedHashMap<String, String> map = buildPageParams(page, count);
        map.put("time", String.valueOf(oldTime));

        return map;
    }

    /**
     * Type is always 1 and limit always 3, while the type argument lands in the page entry; for
     * example (any id, 2) yields type=1, page=2, limit=3.
     */
    final LinkedHashMap<String, String> buildTypeParams(String groupId,
            int type) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(3);
        map.put("type", String.valueOf(1));
        map.put("page", String.valueOf(type));
        map.put("limit", String.valueOf(3));
        return map;
    }

    /**
     * Parses the cached JSON for the key as a MyGroupsIndex. Callers must cope with a null index
     * or a null group list, as initData does.
     */
    private MyGroupsIndex loadMyGroupsIndex(String cacheKey) {
        AbstractCache cache = CacheManager.getFileCache();
        String json = cache.getString(cacheKey);

        MyGroupsIndex groupsIndex = GsonHelper.getInstance().fromJson(json,
                MyGroupsIndex.class);
        return groupsIndex;
    }

    /**
     * Only hands the list to the grid adapter; grid width and column count are set separately in
     * updateGridColumns.
     */
    private void showMyGroups(ArrayList<BusinessGroups> myGroups) {
        groupAdapter.setGroups(myGroups);

    }

    /**
     * Shows the heat topics RecommendTopicsTask loaded and caches them for getHeatTopicsData.
     */
    final void setRecommendTopics(ArrayList<BusinessRecommendedHeatTopics> topics) {
        heatTopics = topics;
        // Stored under the same key getHeatTopicsData reads, so the next initData can show these
        // from cache instead of requesting them, provided at least three are present.
        CacheManager.getFileCache().putString(buildHeatTopicsCacheKey("topics"),
                GsonHelper.getInstance().toJson(topics));
        showHeatTopics(topics);
    }

    /**
     * Fills the three fixed slots from the first three entries and ignores any beyond the third. A
     * null list or one with fewer than three entries hides the whole panel. Each click listener
     * captures the list it was given, so a tap opens the topic id from the list shown at that
     * time.
     */
    private void showHeatTopics(final List<BusinessRecommendedHeatTopics> list) {
        if (list != null && list.size() >= 3) {
            heatItemTop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(activity, TopicInfoActivity.class);
                    intent.putExtra("topic_id", list.get(0).getTopic().getId());
                    startActivity(intent);
                }
            });
            heatItemMiddle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(activity, TopicInfoActivity.class);
                    intent.putExtra("topic_id", list.get(1).getTopic().getId());
                    startActivity(intent);
                }
            });
            heatItemBottom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(activity, TopicInfoActivity.class);
                    intent.putExtra("topic_id", list.get(2).getTopic().getId());
                    startActivity(intent);
                }
            });

            // Titles pass through Html.fromHtml, so markup in a title is rendered rather than
            // shown as text; author names are set as plain text.
            heatTitleTop.setText(Html.fromHtml(list.get(0).getTitle()));
            heatTitleMiddle.setText(Html.fromHtml(list.get(1).getTitle()));
            heatTitleBottom.setText(Html.fromHtml(list.get(2).getTitle()));
            heatAuthorTop.setText(list.get(0).getUser().getNickname());
            heatAuthorMiddle.setText(list.get(1).getUser().getNickname());
            heatAuthorBottom.setText(list.get(2).getUser().getNickname());
            // The comment count is joined with a fixed text suffix; for example a count of 12
            // shows "12" followed by that suffix.
            heatCommentsTop.setText(list.get(0).getTopic().getComment_count()
                    + "评论");
            heatCommentsMiddle.setText(list.get(1).getTopic()
                    .getComment_count() + "评论");
            heatCommentsBottom.setText(list.get(2).getTopic()
                    .getComment_count() + "评论");

            heatTopicsContainer.setVisibility(View.VISIBLE);
        } else {
            heatTopicsContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true when the current user's cached group JSON is null or empty, that is, when
     * nothing is cached. onRefresh relies on exactly this meaning.
     */
    private boolean hasCachedMyGroups() {
        final String cachedJson = getCachedValue("my_groups_"
                + TpaiApplication.getCurrentUserId());
        return StringUtils.isNullOrEmpty(cachedJson);
    }

    /**
     * Never returns null. A missing cache entry, a null index or an empty banner list all yield a
     * new empty list, and with that list initData schedules no banner message.
     */
    private ArrayList<IndexBanners> loadBanners(String cacheKey) {
        ArrayList<IndexBanners> banners = new ArrayList<IndexBanners>();
        AbstractCache cache = CacheManager.getFileCache();
        String json = cache.getString(cacheKey);

        BannersIndex bannersIndex = GsonHelper.getInstance().fromJson(json,
                BannersIndex.class);
        if (bannersIndex != null && bannersIndex.getBanners() != null
                && bannersIndex.getBanners().size() > 0) {
            banners = bannersIndex.getBanners();
        }
        return banners;
    }

    String getCachedValue(String key) {
        return CacheManager.getFileCache().getString(key);
    }

    /**
     * The argument is a serialized CacheEntry: its name field carries the topic list as JSON, and
     * its timestamp is kept in mTimestamp for later load-more requests. Adapter items are replaced
     * only when the parsed list holds at least one topic, so an empty cached page leaves the
     * current list on screen.
     */
    final void loadGroupTopicsCache(String json) {
        CacheEntry entry = GsonHelper.getInstance().fromJson(json,
                CacheEntry.class);
        mTimestamp = entry.getTimestamp();
        Type type = new TypeToken<List<BusinessTopics>>() {
        }.getType();
        List<BusinessTopics> topics = GsonHelper.getInstance()
                .fromJsonList(entry.getName(), type);
        if (topics != null && topics.size() > 0) {
            eventAdapter.getItems().clear();
            eventAdapter.getItems().addAll(topics);
            eventAdapter.notifyDataSetChanged();
        }
    }

    protected boolean refreshEnabled = true;

    /**
     * Mode value handed to GroupFragmentUpdateRunnable whenever a cached topic page is replayed.
     */
    int loadType = 1;

    private int refreshType = 2;

    /**
     * After the base class handles the click, loading is triggered again through the pull-down
     * view, whose load listener is this fragment while it is resumed.
     */
    @Override
    protected void onNetworkRelinkClicked(View v) {
        super.onNetworkRelinkClicked(v);
        pullDownView.triggerOnLoad();
    }

    @Override
    protected void onServerRelinkClicked(View v) {
        super.onServerRelinkClicked(v);
        pullDownView.triggerOnLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Order matters here. activity, resources and the stored inflater are set before
        // initHeaderViews, which needs all three. initHeaderViews creates pullDownView and the
        // groups grid before initData uses them. initData sets the cached group count before
        // initGroupGrid sizes the grid from it.
        view = inflater.inflate(R.layout.fragment_group, container, false);
        super.bindViews(view);
        activity = getActivity();
        resources = activity.getResources();
        hostFragment = this;
        // Inflated without a parent; in the code shown, only its background is set, at the end of
        // initHeaderViews.
        footerView = inflater.inflate(R.layout.pulldown_footer, null);

        this.inflater = inflater;
        initHeaderViews();

        initData();
        initGroupGrid();
        initEventList();
        return view;
    }

    private LinearLayout heatTopicsView;

    private LinearLayout heatTopicsContainer;

    private EmoniconTextView heatTitleTop;

    private TextView heatAuthorTop;

    private TextView heatCommentsTop;

    private EmoniconTextView heatTitleMiddle;

    private TextView heatAuthorMiddle;

    private TextView heatCommentsMiddle;

    private EmoniconTextView heatTitleBottom;

    private TextView heatAuthorBottom;

    private TextView heatCommentsBottom;

    private RelativeLayout heatItemTop;

    private RelativeLayout heatItemMiddle;

    private RelativeLayout heatItemBottom;

    /**
     * The three headers are added in the order flipper, banner buttons, heat topics, which makes
     * them the first list positions above the topics. All are marked not selectable.
     */
    private void initHeaderViews() {
        bannerButtonsView = (LinearLayout) inflater.inflate(
                R.layout.group_index_button_banner, null);
        flipperView = (LinearLayout) inflater.inflate(
                R.layout.group_index_flipper, null);
        heatTopicsView = (LinearLayout) inflater.inflate(
                R.layout.group_index_recommend_topic, null);

        myGroupCountText = (TextView) bannerButtonsView
                .findViewById(R.id.group_index_my_group_count);

        pullDownView = (PullDownView) view
                .findViewById(R.id.group_pull_down_view);
        pullDownView.setOnLoadListener(this);
        pullDownView.setOnRefreshListener(this);
        pullDownView.setOnLoadMoreListener(this);
        pullDownView.addHeaderView(flipperView, null, false);
        pullDownView.addHeaderView(bannerButtonsView, null, false);
        pullDownView.addHeaderView(heatTopicsView, null, false);
        pullDownView.setDivider(null);
        // 头部广告贴位初始化等操作
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        // The flipper is twice as wide as it is tall: a 720-pixel-wide display gives a 360-pixel
        // flipper. Both the flipper's image views and the header row use that height.
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = width / 2;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        layoutParams.width = width;
        layoutParams.height = height;
        flipper = (ImageViewFlipper) flipperView
                .findViewById(R.id.listview_recommend_topic_flipper);
        flipper.setImageViewLayoutParams(layoutParams);
        AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mLayoutParams.height = height;
        flipperView.setLayoutParams(mLayoutParams);
        CircleView.LayoutParams circleViewLayoutParams = new CircleView.LayoutParams(
                0, 0);
        circleViewLayoutParams.width = activity.getResources()
                .getDimensionPixelSize(R.dimen.topic_circle_width);
        circleViewLayoutParams.height = activity.getResources()
                .getDimensionPixelSize(R.dimen.topic_circle_height);
        circleViewLayoutParams.radius = activity.getResources()
                .getDimensionPixelSize(R.dimen.topic_circle_radius);
        flipper.setCircleViewLayoutParams(circleViewLayoutParams);

        // Cache settings for banner images; the memory share is set to 0.1 through
        // setMemCacheSizePercent.
        ImageCacheParams cacheParams = new ImageCacheParams(activity,
                "long_cover_size_normal_thumbs");
        cacheParams.setMemCacheSizePercent(0.1f);

        // The fetcher is sized to the flipper's width and height, and the default bitmap shows
        // while each banner image loads.
        imageFetcher = new CachingImageFetcher(activity, width, height);
        Bitmap bitmap = BitmapFactory.decodeResource(resources,
                R.drawable.icon_default_img_800_400);
        imageFetcher.setLoadingImage(bitmap);
        imageFetcher.addImageCache(activity.getSupportFragmentManager(), cacheParams);

        myGroupsGrid = (GridView) bannerButtonsView
                .findViewById(R.id.group_index_my_group_gridView);

        heatTopicsContainer = (LinearLayout) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic);

        heatTitleTop = (EmoniconTextView) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_title_top);
        heatAuthorTop = (TextView) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_createby_top);
        heatCommentsTop = (TextView) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_comment_count_top);

        heatTitleMiddle = (EmoniconTextView) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_title_middle);
        heatAuthorMiddle = (TextView) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_createby_middle);
        heatCommentsMiddle = (TextView) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_comment_count_middle);

        heatTitleBottom = (EmoniconTextView) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_title_bottom);
        heatAuthorBottom = (TextView) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_createby_bottom);
        heatCommentsBottom = (TextView) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_comment_count_bottom);

        heatItemTop = (RelativeLayout) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_item_top);
        heatItemMiddle = (RelativeLayout) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_item_middle);
        heatItemBottom = (RelativeLayout) heatTopicsView
                .findViewById(R.id.group_fragment_heattopic_item_bottom);

        bannerButtonsView.findViewById(R.id.group_index_all).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity,
                                GroupAllActivity.class);
                        startActivity(intent);

                    }
                });
        heatTopicsView.findViewById(R.id.group_index_heat_topics_for_more_btn)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity,
                                RecommendTopicsActivity.class);
                        startActivity(intent);

                    }
                });

        heatTopicsView.findViewById(R.id.group_event_refresh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requests the first page of topics in mode 1, then, if the current pull-down page
                // has a cached entry, replays that entry 100 ms later.
                topicsRequest = new GroupTopicsRequest(GroupFragment.this,
                        1,
                        pullDownView, eventAdapter, groupTopicsKey, 0L,
                        buildPageParams(1, pageSize));
                requestQueue.register(topicsRequest);
                if (!StringUtils.isNullOrEmpty(buildTopicsCacheKey())) {
                    handler.postDelayed(new GroupFragmentUpdateRunnable(
                            GroupFragment.this, buildTopicsCacheKey(), loadType), 100);
                }
            }
        });
        footerView.setBackgroundResource(R.color.common_background_grey);

    }

    private void initGroupGrid() {
        // The adapter is given the shared requestQueue along with the fragment.
        groupAdapter = new MyGroupAdapter(this, requestQueue);
        // At this point columnCount is whatever updateGroupCount set from the cache in initData,
        // or 0 when nothing was cached.
        updateGridColumns();
        myGroupsGrid.setAdapter(groupAdapter);
        myGroupsGrid.setOnItemClickListener(itemClickListener);
    }

    private int columnCount;

    /**
     * The int cast applies to the dimension before the multiplication: a cover size of 80.6 px
     * with 4 columns gives 80 × 4 = 320 px. With 0 columns the grid width becomes 0.
     */
    final void updateGridColumns() {
        int width = (int) resources
                .getDimension(R.dimen.my_group_cover_size_normal)
                * columnCount;
        int pixels = width;
        ViewGroup.LayoutParams layoutParams = myGroupsGrid.getLayoutParams();
        layoutParams.width = pixels;
        myGroupsGrid.setLayoutParams(layoutParams);
        myGroupsGrid.setNumColumns(columnCount);
    }

    private void initEventList() {
        // Starts with an empty list. Items come from cached pages or from GroupTopicsRequest,
        // which is given this adapter.
        eventAdapter = new TopicAdapter(activity,
                R.layout.listview_group_fragment_group_event_item,
                new ArrayList<BusinessTopics>());
        
        pullDownView.setAdapter(eventAdapter);
        // The same three listeners were already set in initHeaderViews; setting them again leaves
        // them pointing at this fragment.
        pullDownView.setOnLoadListener(this);
        pullDownView.setOnRefreshListener(this);
        pullDownView.setOnLoadMoreListener(this);

        pullDownView.setDivider(null);

        // Key used by pullDownView.timedRefresh, which onResume calls.
        pullDownView.setTimedRefreshKey("group_event");
        pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // The list has three header views (flipper, banner buttons, heat topics), so list
                // position 3 maps to adapter index 0. A tap on a header gives a negative index,
                // and getItemAt's null result is skipped.
                position = position - pullDownView.getHeaderViewsCount();

                // Subtracting getHeaderViewsCount rather than a fixed 3 keeps the mapping right
                // after setbanners removes the flipper header, leaving two headers.
                BusinessTopics topic = (BusinessTopics) eventAdapter.getItemAt(position);
                if (topic != null) {
                    Intent intent = new Intent(activity,
                            TopicInfoActivity.class);
                    intent.putExtra("topic_id", topic.getId());
                    startActivity(intent);
                }
            }
        });

        pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Avatar loading pauses during a fling unless BitmapUtils allows loading while
                // flinging. Every other scroll state resumes it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (!BitmapUtils.canLoadWhileFling()) {
                        eventAdapter.avatarFetcher.setPauseWork(true);
                    }
                } else {
                    eventAdapter.avatarFetcher.setPauseWork(false);
                }
            }
        });

    }

    /**
     * Despite its name, returns the cached JSON stored under the key for the current pull-down
     * page, not the key itself; a null or empty result means that page is not cached. The key is
     * built from groupTopicsKey, timestamp 0 and page/limit parameters, the same arguments
     * GroupTopicsRequest is given.
     */
    final String buildTopicsCacheKey() {
        LinkedHashMap<String, String> pageParams = buildPageParams(
                pullDownView.page, pageSize);
        String key = CacheManager.buildCacheKey(groupTopicsKey, 0L, pageParams);
        return CacheManager.getFileCache().getString(key);
    }

    /**
     * Reads the JSON that setRecommendTopics stores. The result may be null or shorter than three,
     * and initData treats either as nothing cached.
     */
    public List<BusinessRecommendedHeatTopics> getHeatTopicsData() {
        String key = "topics";
        String cachekey = buildHeatTopicsCacheKey(key);
        AbstractCache cache = CacheManager.getFileCache();
        String jsonstr = cache.getString(cachekey);

        Type type = new TypeToken<List<BusinessRecommendedHeatTopics>>() {
        }.getType();
        List<BusinessRecommendedHeatTopics> heatTopics = null;
        heatTopics = GsonHelper.getInstance().fromJsonList(jsonstr, type);
        return heatTopics;
    }

    /**
     * Each section is either painted from cache after 100 ms or fetched. Banners are only painted
     * from cache; no banner request starts here. Heat topics are requested in mode 1 when fewer
     * than three are cached. The topic list replays its cached page or triggers the pull-down
     * load. My groups are painted from cache, or else requested through MyGroupsRequest.
     */
    public void initData() {
        showLoadingView();
        String bannerCacheKey = "my_groups_banner_"
                + TpaiApplication.getCurrentUserId();
        banners = loadBanners(bannerCacheKey);
        if (banners != null && banners.size() > 0) {
            Message message = handler.obtainMessage();
            message.what = MSG_BANNERS;
            handler.sendMessageDelayed(message, 100);
        }

        heatTopics = getHeatTopicsData();
        // The threshold matches showHeatTopics, which needs at least three entries to show the
        // panel.
        if (heatTopics == null || heatTopics.size() <= 2) {
            heatTopicsRequest = new RecommendTopicsTask(GroupFragment.this,
                    hostFragment.getActivity(), 1);
            requestQueue.register(heatTopicsRequest);
        } else {
            handler.sendEmptyMessageDelayed(MSG_HEAT_TOPICS, 100);
        }

        String cacheKey = buildTopicsCacheKey();
        if (!StringUtils.isNullOrEmpty(cacheKey)) {
            handler.postDelayed(new GroupFragmentUpdateRunnable(
                    GroupFragment.this, cacheKey, loadType), 100);
        } else {
            // Without a cached topic page, the pull-down view's load is triggered instead.
            pullDownView.triggerOnLoad();
        }

        String myGroupCacheKey = "my_groups_" + TpaiApplication.getCurrentUserId();
        MyGroupsIndex myGroupsIndex = loadMyGroupsIndex(myGroupCacheKey);

        if (myGroupsIndex != null && myGroupsIndex.getGroups() != null
                && myGroupsIndex.getGroups().size() > 0) {
            myGroups = myGroupsIndex.getGroups();
            // Also sets columnCount, which initGroupGrid uses once this method returns.
            updateGroupCount(myGroupsIndex.getMy_group_count());
        } else {
            myGroups = new ArrayList<BusinessGroups>();
        }
        if (myGroups.size() > 0) {
            Message myGroupsMessage = handler.obtainMessage();
            myGroupsMessage.what = MSG_MY_GROUPS;
            handler.sendMessageDelayed(myGroupsMessage, 100);
        } else {
            myGroupsRequest = new MyGroupsRequest(GroupFragment.this,
                    getActivity(), 0, 1, groupLimit);
            requestQueue.register(myGroupsRequest);
        }

        // Runs synchronously, before any of the delayed messages or runnables above are handled.
        hideLoadingView();
        pullDownView.onLoadComplete();
    }

    @Override
    public void onDestroy() {
        // The shared runner is stopped again here, and the topic avatar fetcher is stopped only at
        // this point, not in onDestroyView.
        super.onDestroy();

        requestQueue.stop();
        eventAdapter.avatarFetcher.stop();
    }

    @Override
    public void onDestroyView() {
        // After this, pullDownView is null until onCreateView runs again.
        pullDownView = null;
        requestQueue.stop();
        // All pending messages and update runnables are removed here, since they use the views.
        handler.removeCallbacksAndMessages(null);
        // The group cover loader is stopped together with the view.
        groupAdapter.coverLoader.stop();
        super.onDestroyView();
    }

    @Override
    public void onGuideImageClick() {
    }

    @Override
    public void onGuideImageShow() {
    }

    /**
     * Without a connection, the list's load state and the loading view are reset and the offline
     * view is shown. Otherwise banners, groups, the first topic page and heat topics are all
     * requested in mode 0. Unlike onRefresh, the runner is not stopped first.
     */
    @Override
    public void onLoad() {
        // 网络判断
        if (!NetworkUtils.isNetworkConnected()) {
            pullDownView.onLoadComplete();
            hostFragment.hideLoadingView();
            showNetworkDisableView();
        } else {
            startBannersRequest();

            myGroupsRequest = new MyGroupsRequest(GroupFragment.this,
                    getActivity(), 0, 1, groupLimit);
            requestQueue.register(myGroupsRequest);
            topicsRequest = new GroupTopicsRequest(GroupFragment.this,
                    0, pullDownView, eventAdapter, groupTopicsKey,
                    0L, buildPageParams(1, pageSize));
            requestQueue.register(topicsRequest);
            heatTopicsRequest = new RecommendTopicsTask(GroupFragment.this,
                    hostFragment.getActivity(), 0);
            requestQueue.register(heatTopicsRequest);

        }

    }

    /**
     * The runner is stopped before the page request is registered. On page 1 the timestamp comes
     * from the cached first page, or is 0 when none is cached; on later pages the existing
     * mTimestamp is reused. For example, on page 1 with a cached timestamp T, the request is mode
     * 2 with page=2, limit=10, time=T.
     */
    @Override
    public void onMore() {
        // 网络判断
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(activity,
                    getResources().getString(R.string.network_disable),
                    Toast.LENGTH_SHORT).show();
            pullDownView.onLoadMoreComplete();
        } else {
            requestQueue.stop();
            if (pullDownView.page == 1) {
                String topicCache = buildTopicsCacheKey();
                CacheEntry entry = GsonHelper.getInstance().fromJson(
                        topicCache, CacheEntry.class);
                mTimestamp = entry == null ? 0 : entry.getTimestamp();
            }
            topicsRequest = new GroupTopicsRequest(
                    GroupFragment.this,
                    2,
                    pullDownView,
                    eventAdapter,
                    groupTopicsKey,
                    0L,
                    buildPageParamsWithTime(pullDownView.page + 1, pageSize,
                            mTimestamp));
            requestQueue.register(topicsRequest);

        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // With these listeners removed, pull-to-load, pull-to-refresh and grid clicks do not reach
        // the fragment while it is paused; the load-more listener stays set. onResume restores all
        // three.
        myGroupsGrid.setOnItemClickListener(null);
        pullDownView.setOnLoadListener(null);
        pullDownView.setOnRefreshListener(null);
        groupAdapter.coverLoader.pause();
        eventAdapter.avatarFetcher.pause();
    }

    @Override
    public void onRefresh() {
        // 网络判断
        if (!NetworkUtils.isNetworkConnected()) {
            // Because hasCachedMyGroups is true when nothing is cached, the full offline view
            // replaces the screen only when neither the groups nor the current topic page are
            // cached. Otherwise a toast appears and the cached content stays visible.
            if (hasCachedMyGroups()
                    && StringUtils.isNullOrEmpty(buildTopicsCacheKey())) {
                showNetworkDisableView();
            } else {
                Toast.makeText(
                        activity,
                        resources.getString(R.string.network_disable),
                        Toast.LENGTH_SHORT).show();
            }
            pullDownView.onRefreshComplete();
        } else {
            requestQueue.stop();
            // The same four sections as onLoad are requested, but in mode 1 and after the runner
            // has been stopped.
            myGroupsRequest = new MyGroupsRequest(GroupFragment.this,
                    getActivity(), 1, 1, groupLimit);
            requestQueue.register(myGroupsRequest);
            topicsRequest = new GroupTopicsRequest(GroupFragment.this,
                    1,
                    pullDownView, eventAdapter, groupTopicsKey, 0L,
                    buildPageParams(1, pageSize));
            // serverErrorToast is set only when a cached entry exists for the current topic page.
            topicsRequest.serverErrorToast = !StringUtils.isNullOrEmpty(buildTopicsCacheKey());
            requestQueue.register(topicsRequest);
            heatTopicsRequest = new RecommendTopicsTask(GroupFragment.this,
                    hostFragment.getActivity(), 1);
            requestQueue.register(heatTopicsRequest);
            startBannersRequest();

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The grid redraws only when no-image mode has changed since the last check.
        if (isNightMode != AppConfig.isNoImageMode()) {
            isNightMode = AppConfig.isNoImageMode();
            groupAdapter.notifyDataSetChanged();// 数据更新
        }
        pullDownView.setOnLoadListener(this);
        pullDownView.setOnRefreshListener(this);
        myGroupsGrid.setOnItemClickListener(itemClickListener);

        groupAdapter.coverLoader.resume();
        if (pullDownView != null) {
            // Uses the "group_event" key set in initEventList.
            pullDownView.timedRefresh();
        }
        eventAdapter.avatarFetcher.resume();

    }

    /**
     * Rebuilds the flipper from scratch: resetView, then one created item per list entry. A null
     * entry still gets an item but no text, link or image. Each item's link is stored as its image
     * view's tag and read back on click. A click opens an ACTION_VIEW intent for the scheme prefix
     * string resource plus the link, and does nothing when the tag is null or blank.
     */
    public void setbanners(ArrayList<IndexBanners> banners) {
        if (banners != null && banners.size() > 0) {
            pullDownView.invalidate();
            eventAdapter.notifyDataSetInvalidated();
            flipper.resetView();

            int size = banners.size();
            for (int i = 0; i < size; i++) {
                ImageViewFlipper.FlipperItem flipperItem = flipper
                        .createItem();
                IndexBanners banner = banners.get(i);
                if (banner != null) {
                    flipperItem.getTextView().setText(banner.getTitle());
                    flipperItem.getImageView().setScaleType(
                            ImageView.ScaleType.CENTER_CROP);
                    flipperItem.getImageView().setTag(banner.getLink());
                    flipperItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String tag = (String) v.getTag();
                            if (tag != null && !StringUtils.isBlank(tag)) {
                                Uri uri = Uri.parse(activity.getResources()
                                        .getString(R.string.scheme_start)
                                        + tag);
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                            }
                        }
                    });
                    final String imageUrl = banner.getImage();
                    // Blank image URLs are skipped, so such an item keeps whatever the image view
                    // showed before.
                    if (!StringUtils.isBlank(imageUrl)) {
                        imageFetcher.loadImage(imageUrl,
                                flipperItem.getImageView());
                    }
                }
            }
        } else {
            // banners View 清空时，去掉占位，保证其他元素居上
            pullDownView.removeHeaderView(flipperView);
        }
    }

    /**
     * For example, user id 42 and "topics" give "recommend_heat_topics_topics_42_1".
     * setRecommendTopics and getHeatTopicsData both build the key through here with "topics", so
     * they always share one entry per user.
     */
    private final String buildHeatTopicsCacheKey(String cache) {
        StringBuffer cacheKey = new StringBuffer();
        cacheKey.append("recommend_heat_topics").append("_").append(cache)
                .append("_").append(TpaiApplication.getCurrentUserId()).append("_")
                .append(1);
        String key = cacheKey.toString();
        LogUtil.debug(TAG, "HeatTopics cache key: " + key);
        return key;
    }

    /**
     * The count also becomes columnCount, but the grid is not resized here; updateGridColumns
     * applies it. For example, 5 shows 5 in the label and sets five columns, while zero or less
     * shows 0 in the label.
     */
    public void updateGroupCount(int count) {
        columnCount = count;
        if (count > 0) {
            myGroupCountText.setText("我的圈子（" + count + "）");
        } else {
            myGroupCountText.setText("我的圈子（0）");
        }
    }

    private void startBannersRequest() {
        // Each call creates and registers a new BannersRequest; both onLoad and onRefresh go
        // through here.
        bannersRequest = new BannersRequest(this, activity);
        requestQueue.register(bannersRequest);
    }

}
