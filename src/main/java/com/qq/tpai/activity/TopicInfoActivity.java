/*
 * Shows one topic with its paged comment list, and lets the user praise, favorite, share, reply
 * to, copy, complain about or delete the topic or its comments. onCreate builds three image
 * fetchers and the list with its header, then loads the topic and shows any cached first page of
 * comments. Loading, refreshing and paging all go through the pull-down view's callbacks, which
 * register requests on requestQueue. Praise changes are shown at once in the views and the cached
 * comment page, and the request is sent alongside. The comment cache is dropped on finish if a
 * comment was posted here.
 */
package com.qq.tpai.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.qq.tpai.extensions.request.list.ComplaintRequest;
import com.qq.tpai.extensions.request.list.FavoriteRequest;
import com.qq.tpai.extensions.request.list.UserCommentsRequest;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;
import com.qq.tpai.model.Order;
import com.qq.tpai.model.WXShare;
import com.qq.tpai.support.FavoriteHelper;
import com.qq.tpai.support.GuideListener;
import com.qq.tpai.support.GuideView;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;
import com.qq.tpai.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.BusinessUsers;
import jce.UserImages;
import jce.Users;

/**
 * 帖子详情页
 */
public class TopicInfoActivity extends CustomViewActivity implements GuideListener, IOnPullDownListener {
	// -----------------------其他------------------------
	int topicId;
	/**
	 * Set from the "isRouter" intent extra; when true, back and the back button open TabActivity
	 * instead of only finishing this page.
	 */
	boolean isRouter;
	/**
	 * Null until the topic request fills it. Several handlers read it without a null check, so
	 * they assume the topic has already loaded.
	 */
	BusinessTopics topic = null;

	// ----------------------ListView-----------------------
	PullDownView pullDownView; // 下拉刷新控件
	private LinearLayout footerView; // ListView底部View
	private RelativeLayout headerView; // ListView头部View
	/**
	 * Holds the header items and the normal comments in one item list, with the header items
	 * counted by getGoodCommentCount() placed first.
	 */
	CommentListAdapter2 commentAdapter; // 评论列表适配器

	// -----------------------数据------------------------
	private UserCommentsRequest commentListRequest;
	/**
	 * Kept so the anonymous subclasses made in the favorite toggle handler stay referenced after
	 * being handed to FavoriteHelper.
	 */
	FavoriteRequest favoriteRequest;
	/**
	 * Either an AddPraiseRequest or a DeletePraiseRequest, chosen in onPraiseClick by the current
	 * praise state.
	 */
	private BaseRequest<?> praiseRequest;
	/**
	 * Prefix for comment cache keys; together with topicId and the query map it forms the key that
	 * is read, patched and removed in this class.
	 */
	private final String commentCacheKey = "topic-comments";
	private final String topicCacheKey = "topics";
	/**
	 * Starts ascending; the order toggle in the more menu switches it and forces a refresh.
	 */
	String order = Order.ASC.getName(); // 排序
	/**
	 * When nonzero it is the id of the topic author, sent as "created_by" so that only the
	 * author's comments are returned.
	 */
	int authorFilter = 0; // 楼主过滤 authorFilter为0表示不过滤
	private final int pageSize = 10;
	/**
	 * Passed as the "time" value of load-more requests; onMore sets it only when the list is still
	 * on page 1, and later pages reuse it.
	 */
	private int floor = 0;
	boolean isTablet = AppConfig.isNoImageMode();

	// 是否修改过评论，修改过则退出该页面时清除评论缓存
	private boolean commentsChanged = false;

	// ---------------------Header UI----------------------
	// 评论，分享布局
	RelativeLayout shareBar;
	// 收藏图标
	ImageView favoritedIcon;
	// 图片
	RecyclingImageView topicImage;
	// 进度条
	ProgressBar imageLoading;
	// 头像
	RecyclingImageView userAvatar;
	// 标题
	EmoniconTextView titleView;
	// 用户名
	TextView createdByView;
	// 等级Icon
	ImageView levelView;
	// 来自小组布局
	TextView fromGroupView;
	// 进入小组按钮
	RelativeLayout enterGroupButton;
	// 评论按钮
	TextView commentView;
	// 评论数
	TextView commentCountView;
	// 点赞按钮
	View praiseButton;
	// 点赞数
	TextView praiseCountView;
	// 点赞Icon
	ImageView praiseIconView;
	// 内容
	CellTextView contentView;
	// 创建时间
	TextView createdAtView;
	// 好文
	TextView topicGoodView;

	// 分享按钮的浮动View
	private LinearLayout shareLayout;

	// 删除Progress
	ProgressDialog deleteProgress;

	// ------------------------其他-------------------------
	private Handler handler = new Handler();
	/**
	 * The three fetchers are created in onCreate and are paused during flings, paused and resumed
	 * with the activity, and closed in onDestroy, so every use assumes onCreate has run.
	 */
	CachingImageFetcher avatarWorker = null;
	ProgressImageFetcher topicImageWorker = null;
	ProgressImageFetcher commentImageWorker = null;
	int displayMode;
	/**
	 * Decoded once in onCreate and used as each fetcher's placeholder bitmap while the real image
	 * loads.
	 */
	Bitmap defaultAvatar;
	Bitmap defaultImage;
	Bitmap defaultImageLarge;
	/**
	 * Pixel widths for topic and comment images, derived from the screen width in onCreate and
	 * passed to the two progress fetchers.
	 */
	private int topicImageWidth;
	private int commentImageWidth;

	int screenWidth;

	// -----------------------MENU----------------------------
	// 菜单的弹出层
	PopupWindow moreMenuPopup;
	// 菜单宽度
	int menuWidth;
	// 菜单顶部偏移
	int menuTop;
	// 上下菜单menuHeight
	private int menuHeight;
	// 投诉内容
	private String[] complaintTypes;

	// ---------------------页面UI--------------------------
	CustomViewActivity self;
	/**
	 * Every network request of this page is registered here. stop() is called before a refresh or
	 * load-more and in onDestroy, so any request still running then is cancelled.
	 */
	WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
	/**
	 * Overlay whose touch listener consumes every event so touches don't reach the views beneath
	 * it.
	 */
	LinearLayout deleteView;
	// 收藏按钮
	ToggleButton favoriteButton;

	// -------------------Bundle KEY------------------------
	private final int typeFirst = 1;
	private final int typeSecond = 2;
	private final int typeThird = 3;
	private final int typeFourth = 4;
	private final int typeFifth = 5;

	// -----------------------其他----------------------------
	// 新手指导
	private GuideView guideHelper = null;

	// 点击用户打开用户页面
	View.OnClickListener userClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag may hold either user type depending on which row set it; any other tag is
			// ignored.
			Object tag = v.getTag();
			if (tag instanceof BusinessUsers) {
				new UserCenterHelper(self).openUser((BusinessUsers) v.getTag());
			} else if (tag instanceof Users) {
				new UserCenterHelper(self).openUser((Users) v.getTag());
			}
		}
	};

	// 点击回复评论
	View.OnClickListener replyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The reply view must carry its comment as tag, because the cast fails on anything
			// else.
			BusinessUserComments comment = (BusinessUserComments) v.getTag();
			Intent newComment = new Intent(v.getContext(), CommentNewActivity.class);
			// Type 11 with a non-null comment makes getBundleForNewComment build a reply to that
			// comment; request code 1 is handled in onActivityResult as a posted comment.
			newComment.putExtra("new_comment_msg", getBundleForNewComment(11, comment));
			startActivityForResult(newComment, 1);
		}
	};

	/**
	 * 构造查询参数
	 */
	private LinkedHashMap<String, String> buildQueryParams(int page, int count, String order, int filter) {
		// Insertion order is kept, so the same arguments always give the same map with keys in the
		// order page, limit, order, created_by. updatePraiseInCache and finish depend on this to
		// rebuild exactly the key used for page 1, ascending, unfiltered.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("page", String.valueOf(page)); // 页
		params.put("limit", String.valueOf(count)); // 每页获取条数
		params.put("order", order);// 排序
		params.put("created_by", String.valueOf(filter)); // 过滤作者
		return params;
	}

	private LinkedHashMap<String, String> buildQueryParamsWithTime(int page, int count, String order, int filter,
			long time) {
		// Load-more requests add the floor value as "time", so later pages are anchored to a known
		// comment and not only to a page number.
		LinkedHashMap<String, String> params = buildQueryParams(page, count, order, filter);
		params.put("time", String.valueOf(time));
		return params;
	}

	/**
	 * 显示新手指导
	 */
	void showGuide(int guideImgId) {
		// 获得纵坐标
		int y = findViewById(android.R.id.content).getTop() + 2;
		// The tap-to-top guide is placed relative to the list. Other guides sit 2 pixels below the
		// top of the content area.
		if (guideImgId == R.drawable.guide_topic_detail) { // 轻触屏幕回到顶部的新手指导
			int[] location = new int[2];
			pullDownView.getLocationOnScreen(location);
			// Screen y of the list plus 16; for example, a list starting at y 300 puts the guide
			// at 316.
			y = location[1]+16;
		}
		// 显示新手指导
		guideHelper.showGuide(self, guideImgId, y);
	}

	/**
	 * 点赞时对缓存数据进行修改
	 */
	private void updatePraiseInCache(int position, int id, int praised) {
		// Only the cached first page (page 1, ascending, no author filter) is patched, so praise
		// changes on other orderings or pages are not written to the file cache.
		if (position >= 0 && id > 0) {
			// 先从文件缓存中获取数据
			String value = CacheManager.getFileCache().getString(
					CacheManager.buildCacheKey(commentCacheKey, topicId, buildQueryParams(1, pageSize, Order.ASC
							.getName(), 0)));
			// The cache stores a CacheEntry whose name field holds the JSON list of comments. A
			// missing or unparsable entry leaves the cache unchanged.
			CacheEntry cacheEntry = GsonHelper.getInstance().fromJson(value, CacheEntry.class);
			if (cacheEntry == null)
				return;
			// Json读取为对象
			TypeToken<List<BusinessUserComments>> typeToken = new TypeToken<List<BusinessUserComments>>() {
			};
			List<BusinessUserComments> comments = GsonHelper.getInstance().fromJsonList(cacheEntry.getName(), typeToken.getType());
			if(comments == null || comments.size() == 0)
				return;
			// 将该条评论点赞
			for (int i = 0; i < comments.size(); i++) {
				// Matches by comment id, not by list position, because the position in the live
				// adapter need not match this cached page.
				if (comments.get(i).getId() == id) {
					comments.get(i).setPraised(praised);
					// One is added or subtracted and the result is floored at zero: praise_count 3
					// with praised 1 becomes 4, and praise_count 0 with praised 0 stays 0 and does
					// not go to -1.
					int count = praised == 1 ? comments.get(i).getPraise_count() + 1 : comments.get(i).getPraise_count() - 1;
					comments.get(i).setPraise_count(count > 0 ? count : 0);
				}
			}
			CacheEntry newCacheEntry = new CacheEntry();
			// The patched list is written back under the same key as a new entry with timestamp 0
			// and no other fields copied from the old entry.
			newCacheEntry.setTimestamp(0L);
			newCacheEntry.setName(GsonHelper.getInstance().toJsonList(comments));
			String key = CacheManager.buildCacheKey(commentCacheKey, topicId, buildQueryParams(1, pageSize, Order.ASC
					.getName(), 0));
			CacheManager.getFileCache().putString(key, GsonHelper.getInstance().toJson(newCacheEntry));
		}

	}
	/**
	 * 点赞加减1
	 */
	private void updatePraiseState(int objType, int position, boolean bool, int id) {
		// objType 11 means the topic; any other value is handled as a comment. The praised flag is
		// stored as 1 or 0.
		int praisedInt = bool ? 1 : 0;
		if (11 == objType && topic != null) {
			// 点赞对象为话题
			topic.setPraised(praisedInt);
			int tempCount = bool ? 1 : -1;
			// The topic count is floored at zero: count 0 with an unpraise gives -1, which is
			// stored and shown as 0 and hides the count label.
			int count = topic.getPraise_count() + tempCount;
			if (count < 0) {
				count = 0;
			}
			topic.setPraise_count(count);
			praiseCountView.setText(StringUtils.formatCount(count));
			if (count > 0) {
				praiseCountView.setVisibility(View.VISIBLE);
			} else {
				praiseCountView.setVisibility(View.GONE);
			}
			if (bool) {
				praiseIconView.setImageResource(R.drawable.icon_praised);
			} else {
				praiseIconView.setImageResource(R.drawable.icon_praised_grey);
			}
			// 点击对象图片查看大图的功能即将点击图片位置的点赞状态传递至下个Activity
			String img_url = topic.getUpload_image().getUrl();
			String img_url_small = StringUtils.withIndexSuffix(img_url, AppConfig.getCommonSmallWifiSize());
			// 给图片绑定点击事件即点击跳转到大图的地方
			// 需等于1才为点赞
			bindImageClick(topicImage, topicImageWorker, img_url, img_url_small, 11, topicId, 0,
					1 == topic.getPraised(), count);
			// 初始点赞操作
			praiseButton.setOnClickListener(new View.OnClickListener() {

				// Reads topic.getPraised() at click time, so the next tap toggles from whatever
				// state the topic holds then.
				@Override
				public void onClick(View v) {
					// 需等于1才为点赞
					onPraiseClick(v, null, 1 == topic.getPraised(), 11, topicId, -1);
				}
			});
		} else {
			// 点赞对象为评论
			if (commentAdapter.getGoodCommentCount() <= 0) {
				// Without header items the adapter position identifies the comment directly. This
				// branch doesn't clamp at zero, unlike the topic branch.
				commentAdapter.getComment(position).setPraised(Integer.valueOf(praisedInt));
				int tempCount = bool ? 1 : -1;
				int count = commentAdapter.getComment(position).getPraise_count() + tempCount;
				commentAdapter.getComment(position).setPraise_count(count);
			} else {
				// With header items present, every item whose id matches is updated, because the
				// position alone isn't used to pick the comment in this case.
				for (int i = 0; i < commentAdapter.getItems().size(); i++) {
					BusinessUserComments userComments = (BusinessUserComments) commentAdapter.getItems().get(i);
					if (userComments.getId() == id) {
						userComments.setPraised(bool ? 1 : 0);
						int tempCount = bool ? 1 : -1;
						int count = userComments.getPraise_count() + tempCount;
						userComments.setPraise_count(count);
					}
				}
			}
			// Redraws the rows, then mirrors the change into the cached first page so the next
			// cached load shows it.
			commentAdapter.notifyDataSetChanged();
			// 改变点赞状态进行缓存处理
			int praised = bool ? 1 : 0;
			updatePraiseInCache(position, id, praised);
		}
	}

	/**
	 * 跳到主页面
	 */
	private void openTabActivity(Context context) {
		Intent tabActivity = new Intent();
		tabActivity.setClass(context, TabActivity.class);
		startActivity(tabActivity);
	}

	private void addComplaintMenu(ContextMenu menu, final int userId, final int objId, final int objType) {
		// Reads the topic's group, so a context menu can only be built after the topic has loaded.
		final int groupId = topic.getGroup().getId();
		SubMenu sub = menu.addSubMenu(1, Menu.FIRST + 3, 0, getString(R.string.complaint_content));// 设置投诉子菜单
		if (null == complaintTypes) {
			complaintTypes = getResources().getStringArray(R.array.complaint_types);
		}
		for (int i = 0, length = complaintTypes.length; i < length; i++) {
			// Each complaint type gets item id index+1, and that id is sent to ComplaintRequest as
			// the chosen type. The listener returns true, so the selection is consumed here and
			// not handled again in onContextItemSelected.
			sub.add(1, 1 + i, 0, complaintTypes[i]).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					ComplaintRequest complaint = new ComplaintRequest(self, item.getItemId(), userId, objId, objType,
							groupId);
					requestQueue.register(complaint);
					return true;
				}
			});
		}
		// 设置投诉的菜单项可被选定（选中后颜色加以区分,checkable控制是否有圆点表示选中）
		sub.setGroupCheckable(1, true, true);
	}

	/**
	 * 点赞操作
	 * 
	 * @param hasPraised
	 *            true为已点赞
	 */
	final void onPraiseClick(final View view, final BusinessUserComments comment, final boolean hasPraised,
			final int objType, final int id, final int position) {
		// Looked up in the view that was tapped, so the same method serves the topic's praise
		// button and any comment row with a praise icon.
		final ImageView praiseIconView = (ImageView) view.findViewById(R.id.praise_icon_imageview);
		// The icon and count change before the request is sent. The view's listener is then
		// swapped so the next tap sends the opposite request.
		if (!hasPraised) {
			praiseRequest = new AddPraiseRequest(this, self, objType, id, null);
			praiseIconView.setImageResource(R.drawable.icon_praised);
			// 点赞数加1，点赞图标变为高亮状态
			updatePraiseState(objType, position, true, id);
		} else {
			praiseRequest = new DeletePraiseRequest(this, self, objType, id, null);
			praiseIconView.setImageResource(R.drawable.icon_praised_grey);
			updatePraiseState(objType, position, false, id);
		}
		requestQueue.register(praiseRequest);
		// The new listener captures !hasPraised, so taps alternate between add and delete even
		// before any server reply.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPraiseClick(view, comment, !hasPraised, objType, id, position);
			}
		});
	}

	/**
	 * 图片监听事件,点击图片后即跳转到大尺寸浏览功能
	 */
	final void bindImageClick(final ImageView imageView, final ProgressImageFetcher imageWorker,
			final String imageUrl, final String imageUrlSmall, final int objType, final int objId,
			final int commentPos, final boolean hasPraised, final int praiseCount) {

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In no-image mode the first tap only loads the small image; tag_img_ready is
				// checked as a string, so any tag other than "true" counts as not ready.
				if (AppConfig.isNoImageMode()
						&& !Boolean.parseBoolean(String.valueOf(v.getTag(R.id.tag_img_ready)))) {
					// 无图模式，加载图片
					imageWorker.setLoading(imageUrlSmall, true);
					imageWorker.loadImage(imageUrlSmall, imageView);
				} else {
					// 查看大图
					Intent intent = new Intent(v.getContext(), ImgViewActivity.class);
					Bundle bundle = new Bundle();
					ArrayList<UserImages> list = new ArrayList<UserImages>();
					UserImages images = new UserImages();
					images.setUrl(imageUrl);
					list.add(images);
					bundle.putSerializable("images", list);
					bundle.putString("cacheDir", "upload_image_size_small_thumbs");
					// 点赞对话题还是评论点赞
					bundle.putInt("obj_type", objType);
					// 点赞对象ID
					bundle.putInt("obj_id", objId);
					// 评论位置
					bundle.putInt("comment_pos", commentPos);
					// 是否点赞
					bundle.putBoolean("has_praised", hasPraised);
					// 点赞数量
					bundle.putInt("praise_count", praiseCount);

					// The viewer receives a single-image list plus the praise target, position,
					// state and count, and returns request code 2 so onActivityResult can apply a
					// praise change made there.
					intent.putExtra("img_url_key", bundle);

					BitmapDrawable bitmapDrawable = null;
					Drawable drawable = imageView.getDrawable();
					// The displayed drawable may be a two-layer TransitionDrawable whose second
					// layer is the loaded bitmap, or a plain BitmapDrawable. Anything else sends
					// no thumbnail.
					if (null != drawable && drawable instanceof TransitionDrawable
							&& ((TransitionDrawable) drawable).getNumberOfLayers() == 2) {
						bitmapDrawable = (BitmapDrawable) ((TransitionDrawable) drawable).getDrawable(1);
					}
					if (null != drawable && drawable instanceof BitmapDrawable) {
						bitmapDrawable = (BitmapDrawable) drawable;
					}
					// 若图片获取成功，传递缩略图
					if (null != bitmapDrawable) {
						Bitmap imgBitmap = bitmapDrawable.getBitmap();
						// The thumbnail is 200 pixels wide with height scaled by the aspect ratio
						// and capped at 500. For example, 800×600 gives 150, and 400×1200 gives
						// 600, which is capped to 500.
						float scale = (float) imgBitmap.getHeight() / (float) imgBitmap.getWidth();
						int thumbWidth = 200;
						int thumbHeight = (int) (thumbWidth * scale);
						if (thumbHeight > 500) {
							thumbHeight = 500;
						}
						imgBitmap = ImgUtils.resizeBitmap(bitmapDrawable.getBitmap(), thumbWidth, thumbHeight);
						intent.putExtra("thumb", imgBitmap);
					}

					startActivityForResult(intent, 2);
					overridePendingTransition(R.anim.img_activity_open_enter, R.anim.img_activity_open_exit);
				}
			}
		});
	}

	/**
	 * 根据等级显示等级Icon
	 */
	final void setLevelIcon(BusinessUsers user, ImageView levelImageView) {
		// Users with channel_type 4 show no level icon. Levels 1 to 9 map to their own icons, and
		// any other level shows the level 1 icon.
		if (user.getChannel_type() == 4) {
			levelImageView.setVisibility(View.GONE);
		} else {
			levelImageView.setVisibility(View.VISIBLE);
			switch (user.getLevel()) {
			case 1:
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_1));
				break;
			case 2:
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_2));
				break;
			case 3:
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_3));
				break;
			case 4:
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_4));
				break;
			case 5:
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_5));
				break;
			case 6:
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_6));
				break;
			case 7:
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_7));
				break;
			case 8:
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_8));
				break;
			case 9:
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_9));
				break;
			default:
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_1));
				break;
			}
		}
	}

	/**
	 * 判断是否为文章的楼主
	 */
	private boolean isTopicOwner() {
		// Compares the topic's creator with the signed-in user id; false while the topic is still
		// null.
		return topic != null && topic.getCreated_by() == TpaiApplication.getCurrentUserId();
	}

	/**
	 * 菜单的弹出 点击more按钮显示菜单
	 */
	@SuppressWarnings("deprecation")
	final void showMoreMenu() {
		// 从xml布局文件生成View
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popupwindow_topic_info_more, null);
		// The popup height depends on whether the delete entry is shown, which happens only for
		// the topic's owner.
		if (isTopicOwner()) {
			menuHeight = getResources().getDimensionPixelSize(R.dimen.topic_info_menu_height_me);
		} else {
			menuHeight = getResources().getDimensionPixelSize(R.dimen.topic_info_menu_height_other);
		}
		// Builds a fresh popup from the layout each time and rebinds the more button, so calling
		// this again replaces the previous popup.
		moreMenuPopup = new PopupWindow(view, menuWidth, menuHeight);
		// 空bitmap作为背景图,使pop能够响应back，home键以及在pop之外触摸退出
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());

		ImageView moreButton = (ImageView) findViewById(R.id.btn_more);

		// 按钮绑定事件
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 弹出窗口
				int margin = screenWidth - menuWidth;
				moreMenuPopup.setFocusable(true);
				moreMenuPopup.setOutsideTouchable(true);

				// 在底部显示
				moreMenuPopup.showAsDropDown(findViewById(R.id.topic_banner), margin, menuTop);
			}
		});

		// 获取tab按钮
		final ToggleButton orderButton = (ToggleButton) view.findViewById(R.id.topic_menu_order_button);
		orderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle's checked state becomes descending order. The list scrolls to the top
				// and refreshes, so the new order is loaded from page 1.
				order = orderButton.isChecked() ? Order.DESC.getName() : Order.ASC.getName();
				moreMenuPopup.dismiss();
				pullDownView.scrollToTop();
				pullDownView.triggerOnRefresh();
			}
		});

		final ToggleButton authorButton = (ToggleButton) view.findViewById(R.id.topic_menu_author_button);
		authorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked filters the comments to the topic author's id, and unchecked sends 0,
				// which means no filter.
				authorFilter = authorButton.isChecked() ? topic.getUser().getId() : 0;
				moreMenuPopup.dismiss();
				pullDownView.scrollToTop();
				pullDownView.triggerOnRefresh();
			}
		});

		// Only the owner gets a delete entry; its parent row is made visible because it is hidden
		// otherwise.
		if (isTopicOwner()) {
			// 获取会删除自己话题的tab
			TextView deleteButton = (TextView) view.findViewById(R.id.topic_menu_delete_topic);
			((View) deleteButton.getParent()).setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					moreMenuPopup.dismiss();

					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setMessage(R.string.title_dialog_delete_topic);
					builder.setCancelable(false);
					builder.setNegativeButton(R.string.alert_no, null);
					builder.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The progress dialog can't be cancelled and stays up while the delete
							// request runs.
							deleteProgress.show();
							DeleteTopicRequest deleteTopicRequest = new DeleteTopicRequest(TopicInfoActivity.this,
									self, topicId);
							requestQueue.register(deleteTopicRequest);
							dialog.cancel();
						}
					});
					builder.show();
				}
			});
		}

		favoriteButton = (ToggleButton) view.findViewById(R.id.topic_menu_favorite_button);
		// Favorited is 1 in the topic data; any other value shows the toggle unchecked.
		favoriteButton.setChecked(1 == topic.getFavorited());
		favoriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreMenuPopup.dismiss();

				FavoriteHelper favoriteHelper = new FavoriteHelper();
				if (favoriteButton.isChecked()) {
					// The click has already flipped the toggle, so it is flipped back here; the
					// button keeps showing the stored state and is passed to the request. On
					// success the favorite icon in the header is shown.
					favoriteButton.setChecked(false);
					favoriteRequest = new FavoriteRequest(self, true, favoriteButton) {
						@Override
						public void onSuccess() {
							super.onSuccess();
							favoritedIcon.setVisibility(View.VISIBLE);
						}

					};
					favoriteHelper.postFavorite(requestQueue, favoriteRequest, topicId, 11);
				} else {
					// Removing a favorite goes through a confirmation in FavoriteHelper, and only
					// on success does the header icon hide.
					favoriteButton.setChecked(true);
					favoriteRequest = new FavoriteRequest(self, false, favoriteButton) {
						@Override
						public void onSuccess() {
							super.onSuccess();
							favoritedIcon.setVisibility(View.GONE);
						}
					};
					favoriteHelper.confirmCancelFavorite(self, requestQueue, favoriteRequest, topicId, 11);
				}
			}
		});
	}

	/**
	 * 初始化下拉刷新列表
	 */
	private void initListView() {
		pullDownView = (PullDownView) findViewById(R.id.topic_info_pulldownview);
		// 记录超时刷新的key
		pullDownView.setTimedRefreshKey(String.valueOf(topicId));
		// 初始化listView的头部
		headerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.listview_topicinfo_head, null);
		footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_topicinfo_foot, null);

		// Both the header and footer layouts are added as non-selectable list headers, so every
		// adapter position must be offset by getHeaderViewsCount().
		pullDownView.addHeaderView(headerView, null, false);
		pullDownView.addHeaderView(footerView, null, false);

		// 去掉item之间的分隔线
		pullDownView.setDivider(null);

		// Adds bottom spacing the height of the share bar in the common grey, so the last comment
		// isn't hidden behind the bar.
		pullDownView.addFooterSpacing(R.dimen.topic_info_share_btn_height, R.color.common_background_grey);

		// 初始化评论列表适配器
		commentAdapter = new CommentListAdapter2(this, this, R.layout.listview_topicinfo_item, new ArrayList<BusinessUserComments>());
		pullDownView.setAdapter(commentAdapter);

		// 设置监听器
		pullDownView.setOnLoadListener(this);
		pullDownView.setOnRefreshListener(this);
		pullDownView.setOnLoadMoreListener(this);

		// 注册listview的上下文对话框
		registerForContextMenu(pullDownView);
		
		// Fetchers are paused during a fling unless BitmapUtils allows loading while flinging. Any
		// other scroll state resumes all three.
		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pause fetcher to ensure smoother scrolling when flinging
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if(!BitmapUtils.canLoadWhileFling()){
						avatarWorker.setPauseWork(true);
						topicImageWorker.setPauseWork(true);
						commentImageWorker.setPauseWork(true);
					}
				} else {
					avatarWorker.setPauseWork(false);
					topicImageWorker.setPauseWork(false);
					commentImageWorker.setPauseWork(false);
				}
			}
		});
	}

	/**
	 * 初始化列表的头部
	 */
	private void initHeaderViews() {
		// 评论，分享布局
		shareBar = (RelativeLayout) findViewById(R.id.topic_comment_share_bar);
		// 评论控件
		commentView = (TextView) findViewById(R.id.topic_info_relativelayout_comment);
		// 收藏Icon
		favoritedIcon = (ImageView) headerView.findViewById(R.id.topic_favorited_icon);
		topicImage = (RecyclingImageView) headerView.findViewById(R.id.topic_image);
		imageLoading = (ProgressBar) headerView.findViewById(R.id.image_loading);
		userAvatar = (RecyclingImageView) headerView.findViewById(R.id.topic_user_avatar);

		titleView = (EmoniconTextView) headerView.findViewById(R.id.topic_title);
		createdByView = (TextView) headerView.findViewById(R.id.topic_created_by);
		levelView = (ImageView) headerView.findViewById(R.id.topic_imageview_level);
		commentCountView = (TextView) headerView.findViewById(R.id.topic_comments_count);
		praiseCountView = (TextView) headerView.findViewById(R.id.praise_count_textview);
		praiseIconView = (ImageView) headerView.findViewById(R.id.praise_icon_imageview);
		praiseButton = headerView.findViewById(R.id.topic_praise_btn);

		topicGoodView = (TextView) headerView.findViewById(R.id.topicinfo_topic_good);
		contentView = (CellTextView) headerView.findViewById(R.id.topic_content);
		createdAtView = (TextView) headerView.findViewById(R.id.topic_created_at);
		// 注册子View的上下文对话框
		registerForContextMenu(contentView);
		// Tapping the header area or the content opens the content's context menu, which offers
		// reply, copy and complaint.
		headerView.findViewById(R.id.topic_info_header).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentView.showContextMenu();
			}
		});

		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contentView.showContextMenu();
			}
		});

		// 来自小组布局
		fromGroupView = (TextView) headerView.findViewById(R.id.topic_from_group);
		enterGroupButton = (RelativeLayout) headerView.findViewById(R.id.topic_enter_group_button);

		// 底部评论，分享布局按钮
		shareLayout = (LinearLayout) findViewById(R.id.topic_info_linearlayout_share);
		// Recolors the share button while pressed. It returns false so the click listener below
		// still runs.
		shareLayout.setOnTouchListener(new View.OnTouchListener() {
			private ImageView shareIcon;
			private Rect rect;
			private TextView textView;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// 按下且在button区域内
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundResource(R.color.green);
					// 获取控件区域
					rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
					textView = (TextView) view.findViewById(R.id.topic_info_textview_share);
					shareIcon = (ImageView) view.findViewById(R.id.comment_share_icon);
					textView.setTextColor(self.getResources().getColor(R.color.white));
					shareIcon.setImageResource(R.drawable.icon_share_white);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					int x = view.getLeft() + (int) motionEvent.getX();
					int y = view.getTop() + (int) motionEvent.getY();
					if (!rect.contains(x, y)) {
						view.setBackgroundResource(R.drawable.common_border_rect_no_shadow);
						textView.setTextColor(self.getResources().getColor(R.color.grey));
						shareIcon.setImageResource(R.drawable.icon_share_green);
					}
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					// 恢复分享按钮区域背景
					view.setBackgroundResource(R.drawable.common_border_rect_no_shadow);
					textView.setTextColor(self.getResources().getColor(R.color.grey));
					shareIcon.setImageResource(R.drawable.icon_share_green);

				}
				return false;
			}
		});

		// Does nothing until the topic has loaded. The share summary is the content without HTML,
		// cut to 40 characters.
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享
				if (topic != null) {
					Intent intent = new Intent(v.getContext(), WXEntryActivity.class);
					WXShare wxShare = new WXShare();
					wxShare.setId(topic.getId());
					wxShare.setTitle(topic.getTitle());
					wxShare.setSummary(StringUtils.truncate(StringUtils.stripHtml(topic.getContent()),40));
					wxShare.setTargetUrl(AppConfig.baseUrl + "/mobile/"+ "preview_topic/" + topic.getId());
					wxShare.setImageUrl(StringUtils.withIndexSuffix(topic.getUpload_image().getUrl(), AppConfig.getCommonSmallWifiSize()));
					intent.putExtra("share", wxShare);

					// Passes a 100×100 thumbnail only when the topic has an image and its second
					// transition layer is a bitmap.
					if (!StringUtils.isBlank(topic.getUpload_image().getUrl())) {
						Drawable drawable = topicImage.getDrawable();
						if (drawable instanceof TransitionDrawable
								&& ((TransitionDrawable) drawable).getNumberOfLayers() == 2) {
							drawable = ((TransitionDrawable) drawable).getDrawable(1);
							if (drawable instanceof BitmapDrawable) {
								Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
								Bitmap thumb = ImgUtils.resizeBitmap(bitmap, 100, 100);
								intent.putExtra("topicImage", thumb);
							}
						}
					}

					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化删除进程提示框
	 */
	private void initDeleteProgress() {
		// Built once and reused by every delete confirmation; it can't be cancelled by the user.
		deleteProgress = new ProgressDialog(this);
		deleteProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		deleteProgress.setMessage(getString(R.string.progressdialog_message_delete_topic));
		deleteProgress.setIndeterminate(true);
		deleteProgress.setCancelable(false);
	}

	private void loadTopicPage() {
		// 显示加载提示
		showLoadingView();

		// 若连接可用发送查询请求
		if (NetworkUtils.isNetworkConnected()) {
			loadTopicDetail();
		} else {
			showNetworkDisableView();
		}
	}

	/**
	 * 从服务器端获取话题
	 */
	private void loadTopicDetail() {
		// The same request serves first load, retry and refresh. onRefresh stops the queue first,
		// so an older topic request doesn't run alongside.
		TopicInfoRequest topicInfoRequest = new TopicInfoRequest(this, this);
		requestQueue.register(topicInfoRequest);
	}

	/**
	 * 从缓存加载评论
	 */
	private void loadCommentsFromCache() {
		// The value read here is the cached comment JSON for the current page, order and filter,
		// not a key. When it is present, the cached list is shown after 100 ms; otherwise a
		// network load starts.
		final String cacheKey = getCommentCacheKey();
		if (!StringUtils.isNullOrEmpty(cacheKey)) {
			handler.postDelayed(new TopicCommentsLoadTask(this, cacheKey), 100);
		} else {
			pullDownView.triggerOnLoad();
		}
	}

	/**
	 * 获取评论的缓存值
	 */
	private String getCommentCacheKey() {
		// Uses pullDownView.page, so the list must be set up before this is called.
		return CacheManager.getFileCache().getString(
				CacheManager.buildCacheKey(commentCacheKey, topicId, buildQueryParams(pullDownView.page, pageSize,
						order, authorFilter)));
	}
	
	/**
	 * Reads the value stored under the comment cache key with "_good_comment_num" appended.
	 */
	final String getGoodCommentCountKey(){
		return CacheManager.getFileCache().getString(
				CacheManager.buildCacheKey(commentCacheKey, topicId, buildQueryParams(pullDownView.page, pageSize,
						order, authorFilter)) + "_good_comment_num");
	}

	/**
	 * 网路重试Click
	 */
	@Override
	protected void onNetworkRelinkClicked(View v) {
		super.onNetworkRelinkClicked(v);
		// A retry reloads both the topic and the comments, because both can fail while offline.
		loadTopicDetail();
		pullDownView.triggerOnLoad();
	}

	/**
	 * 服务器重试Click
	 */
	@Override
	protected void onServerRelinkClicked(View v) {
		super.onServerRelinkClicked(v);
		loadTopicDetail();
		pullDownView.triggerOnLoad();
	}

	@Override
	public void finish() {
		// 该页评论发生变化
		if (commentsChanged) {
			// Removes only the page 1, ascending, unfiltered entry, the same entry that
			// updatePraiseInCache patches, so the next visit fetches comments from the server.
			String cacheKey = CacheManager.buildCacheKey(commentCacheKey, topicId, buildQueryParams(1, pageSize,
					Order.ASC.getName(), 0));
			CacheManager.getFileCache().remove(cacheKey);
		}
		super.finish();
	}

	/**
	 * 传递新评论的数据
	 */
	public Bundle getBundleForNewComment(int type, BusinessUserComments comment) {
		// With no comment the bundle describes a new comment on the topic, with parent 0 and draft
		// type 11 keyed by topicId. With a comment, for example id 57, it describes a reply with
		// parent 57 and draft type 12 keyed by 57.
		Bundle bundle = new Bundle();

		// 评论对象类型
		bundle.putInt("obj_type", type);
		// 评论对象ID
		bundle.putInt("obj_id", topicId);
		// 所属小组ID
		bundle.putInt("group_id", topic.getGroup().getId());
		// 被回复的评论对象ID
		int parentId = 0;
		// 草稿箱类型
		int draftObjType = 11;
		// 草稿箱对象ID
		int draftObjId = topicId;
		// 回复对象简略内容
		String targetContent = "";
		// 回复对象用户昵称
		String targetNickname = "";
		// 话题标题
		String topicTitle = topic.getTitle();
		// 话题作者
		String topicUserNickname = topic.getUser().getNickname();

		// The topic is read above without a check, so topic must be loaded before this runs.
		if (null != comment) {
			parentId = comment.getId();
			draftObjType = 12;
			draftObjId = comment.getId();
			targetContent = comment.getContent();
			targetNickname = comment.getUser().getNickname();
		}
		if (null != topic) {
			// 话题作者ID
			bundle.putInt("topic_created_by", topic.getUser().getId());
		}
		// 被回复的评论对象ID
		bundle.putInt("parent_id", parentId);

		// 草稿箱类型
		bundle.putInt("draft_obj_type", draftObjType);
		// 草稿箱对象ID
		bundle.putInt("draft_obj_id", draftObjId);

		// 话题标题
		bundle.putString("topic_title", topicTitle);
		// 话题作者
		bundle.putString("topic_user_nickname", topicUserNickname);
		// 回复对象简略内容
		bundle.putString("target_content", targetContent);
		// 回复对象用户昵称
		bundle.putString("target_nickname", targetNickname);

		// 回复评论时被回复评论用户ID
		if (parentId > 0) {
			// Added only for replies, because parentId stays 0 when no comment was given.
			bundle.putInt("comment_created_by", comment.getUser().getId());
		}

		return bundle;
	}

	/**
	 * 返回的监听
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Code 1 comes from the new comment screen, and code 2 comes from the image viewer after
		// the user may have changed the praise.
		switch (requestCode) {
		case 1: {// 评论发表
			if (RESULT_OK == resultCode) {
				// 标识评论有变化过
				commentsChanged = true;

				// 评论数加1 页面显示更新
				String commentCountStr = commentCountView.getText().toString();
				// The count label is shown as a plain number here, so an empty label is left alone
				// instead of being parsed.
				if (!StringUtils.isBlank(commentCountStr)) {
					int commentCount = Integer.parseInt(commentCountStr);
					commentCountView.setText(String.valueOf(commentCount + 1));
				}
				// An empty list is refreshed from the server instead of having the new comment
				// added locally.
				if (commentAdapter != null && commentAdapter.getItems().size() == 0) {
					// 刷新，获取网络数据
					pullDownView.triggerOnRefresh();
				} else {
					// 获得Bundle数据
					BusinessUserComments comment = (BusinessUserComments) intent
							.getSerializableExtra("comment");
					if (comment != null) {
						comment.setCreated_by(TpaiApplication.getCurrentUserId());
					}
					// The new comment is added only when it passes the current filter, meaning no
					// filter or the filter is the signed-in user.
					if (authorFilter == 0 || authorFilter == TpaiApplication.getCurrentUserId()) {
						// In ascending order the comment is added at the end only once every page
						// is loaded, since a later page would come first. In descending order it
						// goes right after the header items, for example at index 2 when there are
						// 2 of them.
						if (order.equals(Order.ASC.getName())) {
							// 正序
							if (pullDownView.isLoadMoreOver()) {
								commentAdapter.getItems().add(comment);
							}
						} else {
							// 降序(在列表顶端添加新数据)
							commentAdapter.getItems().add(commentAdapter.getGoodCommentCount(),
									comment);
						}

					}
				}
				// 刷新
				commentAdapter.notifyDataSetChanged();
			}
			break;
		}
		// 点赞
		case 2: {
			if (RESULT_OK == resultCode) {
				// 若点赞发生改变
				if (intent.getBooleanExtra("praise_changed", false)) {
					// Comes from the image viewer, which sends back the obj type, id and position
					// it was given with the final praise state; those are applied as if tapped
					// here.
					int objType = intent.getIntExtra("obj_type", 0);
					int id = intent.getIntExtra("obj_id", 0);
					int position = intent.getIntExtra("comment_pos", 0);
					// 点赞结果,在下个页面传递状态
					boolean hasPraised = intent.getBooleanExtra("has_praised", false);
					updatePraiseState(objType, position, hasPraised, id);

				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 重写返回键
	 */
	@Override
	public void onBackPressed() {
		// 跳到主页
		if (isRouter) {
			// Opens the main tab screen instead of popping back; this page stays in the stack.
			openTabActivity(self);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 上下文菜单事件处理方法
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// List positions include the header views, so they are shifted down before indexing the
		// adapter. For example, with 2 headers list position 5 is comment 3.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final ClipboardManager cbm = (ClipboardManager) self.getSystemService(Context.CLIPBOARD_SERVICE);
		// Menu item ids here must match those given in onCreateContextMenu: 1 copies topic
		// content, 2 copies a comment, 3 deletes, 5 replies.
		final int headerViewsCount = pullDownView.getHeaderViewsCount();
		switch (item.getItemId()) {
		case 1:
			// 复制文本到剪贴板
			cbm.setText(contentView.getText().toString());
			Toast.makeText(self, getString(R.string.toast_text_success_copy), Toast.LENGTH_SHORT).show();
			break;
		// Copies the comment with its HTML rendered as text instead of the raw markup.
		case 2:
			// 复制文本到剪贴板
			BusinessUserComments comment = commentAdapter.getComment(menuInfo.position
					- headerViewsCount);
			cbm.setText(Html.fromHtml(comment.getContent()));
			Toast.makeText(self, getString(R.string.toast_text_success_copy), Toast.LENGTH_SHORT)
					.show();
			break;
		case 3: {
			// The id is read before the dialog opens, so the confirm button deletes this comment
			// even if the list changes meanwhile.
			final int commentId = commentAdapter.getComment(menuInfo.position - headerViewsCount)
					.getId();
			// 弹出确认对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.title_dialog_delete_comment);
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.alert_no, null);
			builder.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					DeleteCommentLoader deleteCommentLoader = new DeleteCommentLoader(TopicInfoActivity.this, self,
							commentId);
					requestQueue.register(deleteCommentLoader);
					dialog.cancel();
				}
			});
			builder.show();
			break;
		}
		// 上下文菜单-投诉
		case Menu.FIRST + 3:
			// The complaint submenu header only opens its submenu; the chosen complaint is handled
			// by the listeners set in addComplaintMenu.
			break;
		case 5: {// 新建评论
			// Stays null when the menu has no adapter info, which makes the bundle describe a
			// reply to the topic.
			BusinessUserComments comment1 = null;
			if (menuInfo != null) {
				// 评论对象
				comment1 = commentAdapter.getComment(menuInfo.position - headerViewsCount);
			}
			Intent newComment = new Intent(this, CommentNewActivity.class);
			newComment.putExtra("new_comment_msg", getBundleForNewComment(11, comment1));
			startActivityForResult(newComment, 1);
		}
		default: {
			return super.onContextItemSelected(item);
		}
		}
		return true;
	}

	/**
	 * 创建Activity时调用
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_info);

		// The base class binds its views right after the layout is set and before this class looks
		// up its own views.
		super.bindViews();

		self = this;
		guideHelper = new GuideView();
		guideHelper.setListener(this);

		// 初始化Android组件
		Intent intent = getIntent();
		// A missing topic_id gives 0, which is then used for every request and cache key.
		topicId = intent.getIntExtra("topic_id", 0);
		isRouter = intent.getBooleanExtra("isRouter", false);

		// 获取常用尺寸
		screenWidth = TpaiApplication.getDisplayWidth();
		// 话题内容图片的宽度
		topicImageWidth = screenWidth - TpaiApplication.dip2px(18 * 2);
		// 评论内容图片的宽度
		commentImageWidth = screenWidth - TpaiApplication.dip2px(86);

		// 获取菜单的相关数据
		menuWidth = getResources().getDimensionPixelSize(R.dimen.topic_info_menu_width);
		// Menu width and top offset are read once here and used by showMoreMenu for the popup size
		// and position.
		menuTop = getResources().getDimensionPixelSize(R.dimen.topic_info_menu_top);

		// 加载默认图片
		displayMode = AppConfig.getAvatarTinyWifiSize();
		// Decoded once here and used by every fetcher as its loading placeholder.
		defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_200);
		defaultImage = BitmapFactory.decodeResource(getResources(),
				AppConfig.isNoImageMode() ? R.drawable.icon_default_img_border : R.drawable.icon_default_image);
		defaultImageLarge = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_img_300_300);

		// 初始化头像加载器
		ImageCacheParams avatarDiskParams = new ImageCacheParams(self, "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
		// Each fetcher gets its own disk cache folder and a share of app memory: 10% for avatars,
		// 10% for topic images and 15% for comment images.
		avatarDiskParams.setMemCacheSizePercent(0.1f); // 10% of app memory

		// Avatars are fetched at the normal avatar size, and the placeholder is shown until each
		// one loads.
		avatarWorker = new CachingImageFetcher(self,
				getResources().getDimensionPixelSize(R.dimen.avatar_size_normal));
		avatarWorker.setLoadingImage(defaultAvatar);
		avatarWorker.addImageCache(self.getSupportFragmentManager(), avatarDiskParams);

		// 初始化话题图片加载器
		ImageCacheParams topicImageDiskParams = new ImageCacheParams(self, "topic_image_thumbs");
		topicImageDiskParams.setMemCacheSizePercent(0.1f); // 10% of app memory

		// topicImageWidth is the screen width minus dip2px(36), so on a 1080-pixel screen where
		// dip2px(36) gives 108 topic images are fetched 972 pixels wide.
		topicImageWorker = new ProgressImageFetcher(self, topicImageWidth, ImgUtils.defaultScale, screenWidth);
		topicImageWorker.addImageCache(self.getSupportFragmentManager(), topicImageDiskParams);

		topicImageWorker.setLoadingImage(defaultImage);

		// 初始化评论图片加载器
		ImageCacheParams imageDiskParams = new ImageCacheParams(self, "comment_image_thumbs");
		imageDiskParams.setMemCacheSizePercent(0.15f); // 15% of app memory

		// commentImageWidth is the screen width minus dip2px(86), so comment images are narrower
		// than the topic image.
		commentImageWorker = new ProgressImageFetcher(self, commentImageWidth, ImgUtils.defaultScale, screenWidth);
		commentImageWorker.addImageCache(self.getSupportFragmentManager(), imageDiskParams);

		commentImageWorker.setLoadingImage(defaultImage);

		// 点击返回键
		ImageView goBack = (ImageView) findViewById(R.id.btn_to_back);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isRouter) {
					openTabActivity(v.getContext());
				} else {
					finish();
				}
			}
		});

		// 拦截deleteView的触摸事件
		deleteView = (LinearLayout) findViewById(R.id.topic_info_linearlayout_delete_view);
		// Returns true for every event, so the overlay takes all touches.
		deleteView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// initListView inflates headerView, which initHeaderViews then searches, so this order is
		// required.
		initListView();

		initHeaderViews();

		initDeleteProgress();

		// 加载数据
		loadTopicPage();

		// 获取缓存的评论
		loadCommentsFromCache();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Ids given here are read back in onContextItemSelected; the comment copy (2) and topic
		// copy (1) need different ids because they copy from different views.
		int menuCommon = 1;
		//回复
		int menuReply = 5;
		//复制
		int menuCopy = 2;
		//删除
		int menuDelete = 3;
		switch (v.getId()) {
		// 评论列表ListView的条目的菜单项
		case R.id.topic_info_pulldownview: {
			// Long presses on header views give positions below the header count and produce no
			// menu.
			int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			int headerViewsCount = pullDownView.getHeaderViewsCount();
			// Positions below the header count belong to the header or footer views, not to
			// comments.
			if (position < headerViewsCount) {
				return;
			}
			BusinessUserComments comment = commentAdapter.getComment(position - headerViewsCount);
			if (null != comment) {
				// 创建菜单项
				// 回复
				menu.add(menuCommon, menuReply, 0, "回复");
				// 复制
				menu.add(menuCommon, menuCopy, 0, getString(R.string.context_menu_copy));
				// 删除
				if (null != comment && comment.getCreated_by() == TpaiApplication.getCurrentUserId()
						&& comment.getStatus() != 3) {
					menu.add(menuCommon, menuDelete, 0, getString(R.string.context_menu_delete_comment));
				}
				// Complaints about a comment use object type 12, and complaints about the topic
				// use 11.
				addComplaintMenu(menu, comment.getUser().getId(), comment.getId(),
						12);// 添加投诉菜单
			}
			break;
		}

		// The topic's own menu reads topic.getUser(), so it assumes the topic has loaded.
		case R.id.topic_content: {
			// 创建菜单项
			// 回复
			menu.add(1, menuReply, 0, "回复");
			// 复制
			menu.add(menuCommon, 1, 0, getString(R.string.context_menu_copy));
			addComplaintMenu(menu, topic.getUser().getId(), topicId, 11);
			break;
		}
		}
	}

	// ---------------------------Life Cycle Hook----------------------------------------------------

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the registered requests after the base class is destroyed, then closes each
		// fetcher's cache.
		requestQueue.stop();

		avatarWorker.closeCache();
		topicImageWorker.closeCache();
		commentImageWorker.closeCache();
	}

	/**
	 * Tapping the guide scrolls the list back to its first item.
	 */
	@Override
	public void onGuideImageClick() {
		// 点击新手指导回到顶部
		pullDownView.setSelection(0);
	}

	@Override
	public void onGuideImageShow() {

	}

	// ------------------------------------下拉刷新----------------------------------------------------
	@Override
	public void onLoad() {
		// 判断网络是否可用
		if (!NetworkUtils.isNetworkConnected()) {
			// Offline, the load is ended at once and the network error view is shown so the user
			// can retry.
			pullDownView.onLoadComplete();
			showNetworkDisableView();

		} else {
			// 发送请求
			commentListRequest = new UserCommentsRequest(this, 0, pullDownView,
					commentAdapter, commentCacheKey, topicId, buildQueryParams(1, pageSize, order,
							 authorFilter)) {
				@Override
				public void onRequestEnd() {
					super.onRequestEnd();
					// 加载完成 显示新手指导
					showGuide(R.drawable.guide_topic_detail);
				}
			};
			// Mode 0 loads page 1 for the current order and filter. When that request ends, the
			// tap-to-top guide is shown.
			commentListRequest.footer = footerView;
			requestQueue.register(commentListRequest);
		}
	}

	@Override
	public void onMore() {
		// 判断网络是否可用
		if (!NetworkUtils.isNetworkConnected()) {
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			pullDownView.onLoadMoreComplete();
		} else {
			// On page 1 the anchor floor is taken from the last loaded comment in ascending order,
			// or from the first normal comment after the header items in descending order. Later
			// pages keep that floor.
			if (pullDownView.page == 1) {
				// 点击加载更多时
				if (commentAdapter.getCount() != 0) {
					// 判断是正序还是倒序
					if (order.equals("ASC")) {
						// 正序
						floor = commentAdapter.getComment(commentAdapter.getCount() - 1).getFloor();
					} else {
						// 倒序
						floor = ((BusinessUserComments) commentAdapter.getItems().get(commentAdapter.getGoodCommentCount())).getFloor();
					}
				} else {
					floor = 0;
				}
			}
			// 取消当前还执行的请求
			requestQueue.stop();
			// Mode 2 asks for the next page with the floor as "time"; the queue was stopped first,
			// so only this request is running.
			commentListRequest = new UserCommentsRequest(this, 2, pullDownView,
					commentAdapter, commentCacheKey, topicId, buildQueryParamsWithTime(pullDownView.page + 1,
							pageSize, order,authorFilter, floor));
			requestQueue.register(commentListRequest);

		}
	}

	@Override
	public void onRefresh() {
		// 判断网络是否可用
		if (!NetworkUtils.isNetworkConnected()) {
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			pullDownView.onRefreshComplete();
		} else {
			// 取消当前还执行的请求
			requestQueue.stop();
			// 请求数据
			loadTopicDetail();
			// Mode 1 reloads page 1 of comments for the current order and filter together with the
			// topic itself.
			commentListRequest = new UserCommentsRequest(this, 1, pullDownView,
					commentAdapter, commentCacheKey, topicId, buildQueryParams(1, pageSize,order,authorFilter));
			commentListRequest.footer = footerView;
			requestQueue.register(commentListRequest);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Image loading is paused while the page is hidden and resumed in onResume.
		avatarWorker.pause();
		topicImageWorker.pause();
		commentImageWorker.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 超时刷新
		pullDownView.timedRefresh();

		// The timed refresh uses the topicId key set in initListView, then the three fetchers
		// resume.
		avatarWorker.resume();
		topicImageWorker.resume();

		commentImageWorker.resume();
	}
}
