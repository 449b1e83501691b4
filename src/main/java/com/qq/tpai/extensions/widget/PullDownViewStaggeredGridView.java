/*
 * Adds pull-to-refresh and a tap-to-load-more footer to a staggered grid. Touch events go to
 * doActionDown, doActionMove and doActionUp, which turn a downward drag into a top padding on an
 * inflated header and move it through the normal, pull, release and loading states.
 * switchViewState keeps the arrow, tips and spinner in step with those states. Releasing past the
 * header height animates the header open through SmoothScrollRunnable and calls the refresh
 * listener once, guarded by mLoadRefreshLock, which only onRefreshComplete or onLoadComplete
 * clear. The footer keeps its own state in mLoadMoreState, so load-more requests fire only while
 * it is normal, and last-update times live in shared preferences under a key built from the view
 * id.
 */
package com.qq.tpai.extensions.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v4.view.ViewCompat;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.widget.staggered.StaggeredGridView;
import com.qq.tpai.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class PullDownViewStaggeredGridView extends StaggeredGridView implements
		View.OnClickListener {

	/**
	 * Header states held in mViewState; STATE_NORMAL, STATE_LOADING and STATE_OVER also serve as
	 * footer states in mLoadMoreState, and switchViewState ignores STATE_OVER.
	 */
	private final int STATE_NORMAL = 0;
	private final int STATE_PULL_REFRESH = 1;
	private final int STATE_RELEASE_REFRESH = 2;
	private final int STATE_LOADING = 3;
	private final int STATE_OVER = 4;
	/**
	 * Durations in milliseconds for SmoothScrollRunnable; the shorter one is used to collapse the
	 * header and to open it for the loading state.
	 */
	private final int DURATION_TIME_MIN = 200;
	private final int DURATION_TIME_MAX = 400;
	/**
	 * Starts at 0, which equals STATE_NORMAL, so the first loadMore call can proceed.
	 */
	private int mLoadMoreState;

	/**
	 * True while a drag that began with the grid at its top is being tracked; mStartY is then the
	 * Y where tracking began.
	 */
	private boolean mIsRecord = false;
	private int mStartY = 0;
	/**
	 * Drag distance is divided by this, so the header moves half as far as the finger.
	 */
	private static final int RATIO = 2;

	/**
	 * Measured header height plus 5 px; a top padding of minus this value hides the header fully.
	 */
	private int mHeadContentHeight;

	private View mFootView;

	public int page = 1;

	private View mHeadView;

	private View mLoadingView;

	private View mLoadMoreView;

	private TextView mLoadMoreTextView;

	private TextView mLastUpdateTextView;

	private ImageView mArrowImageView;

	private ProgressBar mHeadProgressBar;

	private RotateAnimation animation;

	private RotateAnimation reverseAnimation;

	private TextView mRefreshTextview;

	/**
	 * Set when a drag falls back from release to pull, so switchViewState plays the reverse arrow
	 * rotation once and then clears it.
	 */
	private boolean mBack = false;

	/**
	 * Held from the start of a refresh or load until onRefreshComplete or onLoadComplete; while
	 * held, further refresh and load calls do nothing.
	 */
	private boolean mLoadRefreshLock = false;// 加载锁定

	/**
	 * 0 when mGetToTop is set, else -1; recomputed at the start of every touch event.
	 */
	private int mFirstItemIndex = -1;

	private int mMoveY = 0;

	private IOnPullDownListener mOnLoadMoreListener;

	private IOnPullDownListener mOnLoadListener;

	private IOnPullDownListener mOnPullDownListener;

	// 当前刷新状态
	private int mViewState = STATE_NORMAL;

	/**
	 * Kept so smoothHeaderPaddingTop can stop the running animation before starting another.
	 */
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	public PullDownViewStaggeredGridView(Context context) {
		super(context);
		init(context);
	}

	public PullDownViewStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Tracking starts only at the top; if the grid reaches the top in the middle of a drag,
	 * doActionMove starts tracking instead.
	 */
	private void doActionDown(MotionEvent ev) {
		/**
		 * 如果首个元素是第一个，那么这个时候转为下拉刷新模式
		 */
		if (!mIsRecord && mFirstItemIndex == 0) {
			mStartY = (int) ev.getY();
			mIsRecord = true;
		}
	}

	private void doActionMove(MotionEvent event) {
		mMoveY = (int) event.getY();

		if (!mIsRecord && mFirstItemIndex == 0) {
			mStartY = (int) event.getY(); // 获取触摸事件起始的Y坐标
			mIsRecord = true;
		}

		// Moves are ignored while loading, so the open header stays at padding 0.
		if (mIsRecord && mViewState != STATE_LOADING) {
			// Example: with a header height of 105 and a 150 px drag, tempY is 75 and the top
			// padding is -30, still pull state; at 250 px tempY is 125, above 105, so the state
			// becomes release with padding 20.
			int tempY = (mMoveY - mStartY) / RATIO;

			switch (mViewState) {
			case STATE_NORMAL:
				// An upward drag in normal state leaves the header hidden.
				if (tempY > 0) {
					mHeadView.setPadding(0, tempY - mHeadContentHeight, 0, 0);
					switchViewState(STATE_PULL_REFRESH);
				}
				break;
			case STATE_PULL_REFRESH:
				mHeadView.setPadding(0, tempY - mHeadContentHeight, 0, 0);
				if (tempY < 0) {
					switchViewState(STATE_NORMAL);
				} else if (tempY > mHeadContentHeight) {
					switchViewState(STATE_RELEASE_REFRESH);
				}
				break;
			case STATE_RELEASE_REFRESH:
				mHeadView.setPadding(0, tempY - mHeadContentHeight, 0, 0);
				if (tempY < 0) {
					switchViewState(STATE_NORMAL);
				} else if (tempY >= 0 && tempY <= mHeadContentHeight) {
					mBack = true;
					switchViewState(STATE_PULL_REFRESH);
				}
				break;
			}
		}
	}

	/**
	 * Lifting in pull state snaps the header shut without animation; lifting in release state
	 * opens it fully and calls onRefresh. Normal and loading states only end tracking.
	 */
	private void doActionUp(MotionEvent ev) {
		mIsRecord = false;
		mBack = false;
		if (mViewState != STATE_LOADING) {
			switch (mViewState) {
			case STATE_PULL_REFRESH:
				mHeadView.setPadding(0, mHeadContentHeight * -1, 0, 0);
				switchViewState(STATE_NORMAL);
				break;
			case STATE_RELEASE_REFRESH:
				// switchViewState(STATE_LOADING) starts its own 200 ms animation to 0, which stops
				// this 400 ms one and continues from the current padding.
				smoothHeaderPaddingTop(0, DURATION_TIME_MAX);
				switchViewState(STATE_LOADING);
				onRefresh();
				break;
			}
		}
	}

	/**
	 * Views with the same id share one key; for example, id 42 gives
	 * PullDownView_42_latestUpdateTimeMillis.
	 */
	private String getLastestUpdateTimeMillsKey() {
		return "PullDownView_" + this.getId() + "_latestUpdateTimeMillis";
	}

	/**
	 * The header and footer must exist before switchViewState, which uses the header widgets.
	 */
	private void init(Context context) {
		initHeadView(context);
		initLoadMoreView(context);
		switchViewState(STATE_NORMAL);
	}

	/**
	 * 初始化刷新的head view
	 * 
	 * @param context
	 */
	private void initHeadView(Context context) {
		mHeadView = LayoutInflater.from(context).inflate(
				R.layout.pulldown_header, null);
		mArrowImageView = (ImageView) mHeadView
				.findViewById(R.id.pulldown_header_arrow);
		mArrowImageView.setMinimumWidth(60);
		mHeadProgressBar = (ProgressBar) mHeadView
				.findViewById(R.id.pulldown_header_progress);
		mRefreshTextview = (TextView) mHeadView
				.findViewById(R.id.pulldown_header_tips);
		mLastUpdateTextView = (TextView) mHeadView
				.findViewById(R.id.pulldown_header_tips_lastupdated);
		// Measured before layout so its height is known for hiding it; inflating with a null
		// parent leaves it without layout params, which measureView fills in.
		measureView(mHeadView);
		mHeadContentHeight = mHeadView.getMeasuredHeight() + 5;
		mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		mHeadView.setBackgroundResource(R.color.common_background_grey);
		addHeaderView(mHeadView);
		// The arrow turns from 0 to -180 degrees around its centre in 250 ms on entering release
		// state, and fill-after keeps it turned; reverseAnimation undoes this in 200 ms.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
	}

	/**
	 * The footer starts invisible and shows on the first updateLoadMoreViewState; tapping its
	 * load-more view reaches loadMore through onClick.
	 */
	private void initLoadMoreView(Context context) {
		mFootView = LayoutInflater.from(context).inflate(
				R.layout.pulldown_staggeredgridview_footer, null);
		mFootView.setBackgroundDrawable(getBackground());
		mFootView.setVisibility(View.INVISIBLE);
		mLoadMoreView = mFootView.findViewById(R.id.load_more_view);
		mLoadMoreTextView = (TextView) mFootView.findViewById(R.id.load_more_tv);
		mLoadingView = mFootView.findViewById(R.id.loading_layout);
		mLoadMoreView.setOnClickListener(this);
		addFooterView(mFootView);
	}

	/**
	 * 测量headView
	 * 
	 * @param child
	 */
	private void measureView(View child) {

		// Without layout params, the width matches the parent and the height wraps the content.
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; match or wrap heights are measured
		// unspecified, so the header reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Reached only from a released drag; with no refresh listener the lock stays free and the
	 * header remains in loading state.
	 */
	private void onRefresh() {
		if (null != mOnPullDownListener && !mLoadRefreshLock) {
			mLoadRefreshLock = true;
			mOnPullDownListener.onRefresh();
		}
	}

	/**
	 * Clears the lock, collapses the header in 200 ms and resets the footer to normal, which also
	 * clears an earlier no-more-data state.
	 */
	private void resetHeaderAndFooterState() {
		mLoadRefreshLock = false;
		smoothHeaderPaddingTop(-mHeadContentHeight, DURATION_TIME_MIN);
		switchViewState(STATE_NORMAL);
		datasetChangeCallback();
	}

	/**
	 * A stored 0 means no update was recorded, and the label keeps its previous text.
	 */
	private void setLastUpdateTime() {
		long lastUpdateTimeMillis = PreferenceHelper.getPreferences().getLong(
				getLastestUpdateTimeMillsKey(), 0);
		if (0 < lastUpdateTimeMillis) {
			String lastUpdateTime = new SimpleDateFormat("MM-dd HH:mm")
					.format(new Date(lastUpdateTimeMillis));
			mLastUpdateTextView.setText("最近更新: " + lastUpdateTime);
		}
	}

	/**
	 * Only the four header states are handled; any other value returns before mViewState or the
	 * header visibility change. Entering loading also animates the header open to padding 0.
	 */
	private void switchViewState(int state) {
		switch (state) {
		case STATE_NORMAL:
			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.pulldown_arrow_down);
			break;
		case STATE_PULL_REFRESH:
			setLastUpdateTime();
			mLastUpdateTextView.setVisibility(View.VISIBLE);
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("下拉可以刷新");
			mArrowImageView.clearAnimation();

			if (mBack) {
				mBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(reverseAnimation);
			}
			break;
		case STATE_RELEASE_REFRESH:
			setLastUpdateTime();
			mLastUpdateTextView.setVisibility(View.VISIBLE);
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("松开可以刷新");
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(animation);
			break;

		case STATE_LOADING:
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mRefreshTextview.setText("加载中...");
			smoothHeaderPaddingTop(0, DURATION_TIME_MIN);
			break;
		default:
			return;
		}
		mHeadView.setVisibility(View.VISIBLE);
		mViewState = state;
	}

	/**
	 * Any state value is stored and makes the footer visible; values other than the three handled
	 * leave the footer widgets unchanged.
	 */
	final void updateLoadMoreViewState(int state) {
		switch (state) {
		case STATE_NORMAL:
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreTextView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setText("查看更多");
			break;

		case STATE_LOADING:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setVisibility(View.GONE);
			break;
		case STATE_OVER:
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreTextView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setText("没有更多数据");
			break;
		}
		mFootView.setVisibility(View.VISIBLE);
		mLoadMoreState = state;

	}

	/**
	 * 在列表底部加一个间隔
	 * 
	 * @param dividerHeightResId
	 * @param dividerColor
	 */
	public void addFooterSpacing(int dividerHeightResId, int dividerColor) {
		View footerView = new View(getContext());

		int dividerHeight = getResources().getDimensionPixelSize(dividerHeightResId);
		footerView.setBackgroundResource(dividerColor);

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
		footerView.setLayoutParams(layoutParams);
		addFooterView(footerView);
	}

	/**
	 * 在列表顶部加一个间隔
	 * 
	 * @param unitResource
	 * @param dividerResource
	 */
	public void addHeaderSpacing(int unitResource, int dividerResource) {

		View headerSpacingView = new View(getContext());

		int dividerHeight = getResources().getDimensionPixelSize(unitResource);
		headerSpacingView.setBackgroundResource(dividerResource);

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
		headerSpacingView.setLayoutParams(layoutParams);
		addHeaderView(headerSpacingView);
	}

	/**
	 * Hides the footer now and shows it again in normal state on a later pass of the UI message
	 * queue, after the current work returns.
	 */
	public void datasetChangeCallback() {
		mFootView.setVisibility(View.INVISIBLE);
		post(new Runnable() {
			@Override
			public void run() {
				updateLoadMoreViewState(STATE_NORMAL);
			}
		});
	}

	/**
	 * 外部的数据加载完毕的操作
	 */
	public void hideLoadingBar() {
		// Unlike onRefreshComplete, this leaves mLoadRefreshLock held.
		smoothHeaderPaddingTop(-mHeadContentHeight, DURATION_TIME_MIN);
		switchViewState(STATE_NORMAL);
		datasetChangeCallback();
	}

	public void loadMore() {
		// Requests are dropped while the footer is loading or shows no more data; only
		// datasetChangeCallback or onLoadMoreComplete(false) return it to normal.
		if (null != mLoadMoreStaggeredListener && mLoadMoreState == STATE_NORMAL) {
			updateLoadMoreViewState(STATE_LOADING);
			mLoadMoreStaggeredListener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_more_view:
			loadMore();
			break;

		default:
			break;
		}
	}

	public void onLoadComplete() {
		resetHeaderAndFooterState();

	}

	public void onLoadMoreComplete() {
		onLoadMoreComplete(false);
	}

	public void onLoadMoreComplete(boolean overangle) {
		// loadlock takes the same flag; true marks the footer as having no more data, which also
		// blocks loadMore.
		loadlock = overangle;
		// The header is reset to normal state as well.
		switchViewState(STATE_NORMAL);
		if (overangle) {
			updateLoadMoreViewState(STATE_OVER);
		} else {
			updateLoadMoreViewState(STATE_NORMAL);
		}
	}

	public void onRefreshComplete() {
		resetHeaderAndFooterState();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mFirstItemIndex = (mGetToTop ? 0 : -1);

		boolean doExtraTouchEvent = false;
		// Without a refresh listener, all events go straight to the grid.
		if (mOnPullDownListener != null) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				doActionDown(event);

				break;

			case MotionEvent.ACTION_MOVE:
				doActionMove(event);
				// A downward drag at the top sets touch mode 6 and consumes the event, so the grid
				// itself does not scroll while the header is pulled.
				if (mGetToTop && mMoveY - mStartY > 0) {
					super.setTouchMode(6);
					doExtraTouchEvent = true;
				}
				break;
			// Cancel hides the header at once unless loading, like lifting in pull state but
			// without starting a refresh.
			case MotionEvent.ACTION_CANCEL:
				mIsRecord = false;
				mBack = false;
				if (mViewState != STATE_LOADING) {
					mHeadView.setPadding(0, mHeadContentHeight * -1, 0, 0);
					switchViewState(STATE_NORMAL);
				}
				break;
			case MotionEvent.ACTION_UP:
				doActionUp(event);

				break;
			}
		}

		if (doExtraTouchEvent) {
			return true;
		}

		return super.onTouchEvent(event);
	}

	public void removeFootView() {
		removeFooterView(mFootView);
	}

	protected final void setHeaderPaddingTop(int paddingTop) {
		mHeadView.setPadding(0, paddingTop, 0, 0);
	}

	public void setOnLoadListener(IOnPullDownListener pullDownListener) {
		this.mOnLoadListener = pullDownListener;
	}

	public void setOnLoadMoreListener(IOnPullDownListener pullDownListener) {
		this.mOnLoadMoreListener = pullDownListener;
	}

	public void setOnRefreshListener(IOnPullDownListener pullDownListener) {
		this.mOnPullDownListener = pullDownListener;
	}

	public void showLoadingBar() {
		switchViewState(STATE_LOADING);
	}

	/**
	 * The running animation is stopped first so two never set the padding together; if the header
	 * is already at the target, none starts.
	 */
	public final void smoothHeaderPaddingTop(int paddingTop, int duration) {
		if (mCurrentSmoothScrollRunnable != null) {
			mCurrentSmoothScrollRunnable.stop();
		}

		int currentPaddingTop = mHeadView.getPaddingTop();
		if (currentPaddingTop != paddingTop) {
			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(this,
					mHeadView.getPaddingTop(), paddingTop, duration);
			post(mCurrentSmoothScrollRunnable);
		}
	}

	public void timedRefresh() {
		final SharedPreferences preference = TpaiApplication
				.self()
				.getSharedPreferences(
						TpaiApplication.self().getString(R.string.preference_file_key),
						Context.MODE_PRIVATE);
		long latestUpdateTimeMillis = preference.getLong(
				getLastestUpdateTimeMillsKey(), 0);
		long savedRefreshTimeMillis = preference.getLong(
				TpaiApplication.self().getString(R.string.saved_refresh_time_millis), 0);

		// Refreshes when no update time is stored, when the stored one is older than the
		// configured interval, or when the saved refresh time is later than it.
		if (0 == latestUpdateTimeMillis
				|| System.currentTimeMillis() - latestUpdateTimeMillis > AppConfig
						.getTimedRefreshInterval()
				|| savedRefreshTimeMillis > latestUpdateTimeMillis) {
			triggerOnRefresh();
		}
	}

	/**
	 * 获取刷新数据的操作
	 */
	public void triggerOnLoad() {
		// The lock is taken before the listener check, so with no load listener it stays held
		// until a completion call.
		if (!mLoadRefreshLock) {
			mLoadRefreshLock = true;
			if (mOnLoadListener != null) {
				switchViewState(STATE_LOADING);
				mOnLoadListener.onLoad();
			}
		}
	}

	/**
	 * 显示加载更多的状态
	 */
	public void triggerOnLoadMore() {
		// Only updates the footer; it does not call any load-more listener.
		if (mLoadMoreStaggeredListener != null) {
			updateLoadMoreViewState(STATE_LOADING);
		}
	}

	/**
	 * 获取更新数据，来更新数据的操作
	 */
	public void triggerOnRefresh() {
		if (!mLoadRefreshLock) {
			mLoadRefreshLock = true;
			if (mOnPullDownListener != null) {
				switchViewState(STATE_LOADING);
				mOnPullDownListener.onRefresh();
			}
		}
	}

	public void updateLastUpdateTime() {
		final SharedPreferences.Editor editor = PreferenceHelper.getPreferencesEditor();
		editor.putLong(getLastestUpdateTimeMillsKey(), System.currentTimeMillis());
		// commit writes synchronously; the stored time feeds the header label and timedRefresh.
		editor.commit();
	}

	// -----------------------------------------------------------------------------
	// Inner, Anonymous Classes

	/**
	 * 下拉刷新与加载的回调
	 */
	public interface IOnPullDownListener {
		/**
		 * 加载的时候调用
		 */
		void onLoad();

		void onMore();

		/**
		 * 刷新的时候调用
		 */
		void onRefresh();
	}

	/**
	 * A Runnable that will manage a scroll of the header padding top from a
	 * given value to another over a given duration.
	 */
	final class SmoothScrollRunnable implements Runnable {
		static final int ANIMATION_DELAY = 5;

		/**
		 * Tension to apply to the {@link OvershootInterpolator}. Value of 0 is
		 * no overshoot.
		 */
		static final float ANIMATION_OVERSHOOT_TENSION = 0.0f;

		final PullDownViewStaggeredGridView view;
		private final Interpolator mInterpolator;
		private final int mScrollFromTop;
		private final int mScrollToTop;
		private int mDuration = 0;
		private boolean mContinueRunning = true;
		/**
		 * -1 until the first run, which only records the start time and moves nothing.
		 */
		private long mStartTime = -1;
		/**
		 * Starts at -1 so the loop keeps going after the first frame.
		 */
		private int mCurrentTop = -1;

		public SmoothScrollRunnable(final PullDownViewStaggeredGridView view,
				final int fromTop, final int toTop, final int duration) {
			this.view = view;

			mScrollFromTop = fromTop;
			mScrollToTop = toTop;
			mDuration = duration;

			mInterpolator = new OvershootInterpolator(ANIMATION_OVERSHOOT_TENSION);
		}

		@Override
		public void run() {
			/**
			 * Only set mStartTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {
				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				final long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime))
						/ mDuration;
				final long normalizedDuration = Math.max(
						Math.min(normalizedTime, 1000), 0);

				final float normalizedDelta = mScrollFromTop - mScrollToTop;
				final int deltaY = Math.round(normalizedDelta
						* mInterpolator
								.getInterpolation(normalizedDuration / 1000f));
				// Example: from -105 to 0 the delta is -105, so the padding is -105 minus deltaY
				// and rises toward 0.
				mCurrentTop = mScrollFromTop - deltaY;
				view.setHeaderPaddingTop(mCurrentTop);
			}

			// If we're not at the target padding top, continue looping
			if (mContinueRunning && mScrollToTop != mCurrentTop) {
				ViewCompat.postOnAnimation(view, this);
			}
		}

		public void stop() {
			// The flag keeps a run already in progress from re-posting after the callbacks are
			// removed.
			mContinueRunning = false;
			view.removeCallbacks(this);
		}
	}
}
