/*
 * A ListView that adds a pull-to-refresh header above the rows and a load-more footer below them.
 * onTouchEvent passes touch events to doActionDown, doActionMove and doActionUp, which change the
 * header's top padding and move it through the states in switchViewState. Releasing past the
 * header height starts loading and calls the refresh listener. Header padding animations run as a
 * SmoothScrollRunnable posted on the view, and a Handler defers footer resets and scroll-to-top.
 * Callers must call onRefreshComplete or onLoadComplete to clear mLoadRefreshLock; until then
 * every refresh or load request is ignored.
 */
package com.qq.tpai.extensions.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class PullDownView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	/**
	 * Callback interface for the list's three requests; the same interface type is stored
	 * separately for refresh, load-more and load listeners, and each slot only receives its own
	 * method.
	 */
	public static interface IOnPullDownListener {
		void onLoad();
		void onMore();
		void onRefresh();
	}

	/**
	 * Animates the header's top padding from one value to another, reposting itself on each
	 * animation frame until the target is reached.
	 */
	static final class SmoothScrollRunnable implements Runnable {
		static final int ANIMATION_DELAY = 5;
		/**
		 * With tension 0 the overshoot curve becomes an ease-out that never passes the target
		 * value.
		 */
		static final float ANIMATION_OVERSHOOT_TENSION = 0.0f;

		final PullDownView pullDownView;

		private final Interpolator mInterpolator;
		private final int mScrollToTop;
		private final int mScrollFromTop;
		private int mDuration;
		private boolean mContinueRunning;
		private long mStartTime;
		/**
		 * Starts at -1 so the first run, which only records the start time, does not count as
		 * having reached the target.
		 */
		private int mCurrentTop;

		/**
		 * duration is used as a divisor in run, so it must not be zero; callers in this class pass
		 * 200 or 400.
		 */
		public SmoothScrollRunnable(PullDownView pullDownView,
				int mScrollFromTop, int mScrollToTop, int duration) {
			this.pullDownView = pullDownView;
			this.mDuration = 0;
			this.mContinueRunning = true;
			this.mStartTime = -1;
			this.mCurrentTop = -1;
			this.mScrollFromTop = mScrollFromTop;
			this.mScrollToTop = mScrollToTop;
			this.mDuration = duration;
			this.mInterpolator = new OvershootInterpolator(
					ANIMATION_OVERSHOOT_TENSION);
		}

		public void run() {
			if (this.mStartTime == -1) {
				this.mStartTime = System.currentTimeMillis();
			} else {
				long oneSecond = 1000;
				// Elapsed time is scaled to 0..1000 and clamped, so late frames land exactly on
				// the target. Example: from -100 to 0 over 400 ms, 200 ms in gives 500, the curve
				// gives 0.875, deltaY rounds to -87 and the padding becomes -13.
				long normalizedTime = Math.max(Math.min(
						oneSecond
								* (System.currentTimeMillis() - this.mStartTime)
								/ mDuration, oneSecond), 0);
				int deltaY = Math.round((this.mScrollFromTop - this.mScrollToTop)
						* this.mInterpolator
								.getInterpolation(normalizedTime
										/ (float) oneSecond));
				this.mCurrentTop = (this.mScrollFromTop - deltaY);
				this.pullDownView.setHeaderPaddingTop(this.mCurrentTop);
			}

			// Stops reposting once the current padding equals the target, which happens on the
			// first frame after the duration has passed.
			if ((this.mContinueRunning)
					&& (this.mScrollToTop != this.mCurrentTop))
				ViewCompat.postOnAnimation(this.pullDownView, this);
		}
	}

    private static final String TAG = PullDownView.class.getName();

	/**
	 * Short duration for collapsing the header and for showing the loading state; the long one is
	 * used when a release triggers refresh.
	 */
	private final int DURATION_TIME_MIN = 200;
	private final int DURATION_TIME_MAX = 400;
	/**
	 * Finger travel is divided by this, so the header moves half as far as the finger.
	 */
	private final static int RATIO = 2;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_PULL_REFRESH = 1;
	private static final int STATE_RELEASE_REFRESH = 2;
	private static final int STATE_LOADING = 3;
	private static final int STATE_OVER = 4;

	// for loading more
	private View mLoadMoreView;

	/**
	 * Only STATE_NORMAL lets triggerOnLoadMore fire; STATE_OVER blocks further load-more requests
	 * until the state is set back to normal.
	 */
	private int mLoadMoreState = STATE_NORMAL;
	
	private TextView mLoadMoreTextView;
	private View mLoadingView;

	// for normal view
	private View mHeadView;
	private View mFootView;

	private TextView mLastUpdateTextView;
	private TextView mRefreshTextview;
	private ImageView mArrowImageView;
	private ProgressBar mHeadProgressBar;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/**
	 * True once a drag has started while the first row was at the top; mStartY is valid only while
	 * this is set.
	 */
	private boolean mIsRecord = false;

	/**
	 * Measured header height plus 5 px; a top padding of minus this value hides the header fully.
	 */
	private int mHeadContentHeight;
	private int mStartY = 0;
	/**
	 * Refreshed from getFirstVisiblePosition on each touch and from onScroll; a drag is only
	 * recorded when it is 0.
	 */
	private int mFirstItemIndex = -1;
	private int mMoveY = 0;
	private int mViewState = STATE_NORMAL;
	/**
	 * Shared by refresh and load requests: set when one is sent to a listener and cleared only by
	 * resetHeaderAndFooterState, so a second request cannot start while one is pending.
	 */
	private boolean mLoadRefreshLock = false;

	/**
	 * Set in onScroll; drives footer visibility, load-more triggering and isLoadMoreOver.
	 */
	private boolean mLastItemVisible;
	/**
	 * Marks a drag moving back from release to pull, so switchViewState plays the reverse arrow
	 * rotation.
	 */
	private boolean mBack = false;

	private IOnPullDownListener mOnPullDownListener;
	private IOnPullDownListener mOnLoadMoreListener;
	private IOnPullDownListener mOnLoadListener;
	
	private List<OnScrollListener> onScrollListeners = new ArrayList<OnScrollListener>();
	
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	private boolean disabledPullDownRefresh = false;
	
	private String mTimedRefreshKey;
	
	public int page = 1;
	
	public void setDisabledPullDownRefresh(boolean disabledPullDownRefresh) {
		this.disabledPullDownRefresh = disabledPullDownRefresh;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				updateLoadMoreViewState(STATE_NORMAL);
			} else if (msg.what == 5) {
				setSelection(0);
			}
		}
	};

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void doActionDown(MotionEvent ev) {
		// Only records a start point when the list is scrolled to its top and no drag is being
		// recorded yet.
		if (!mIsRecord && mFirstItemIndex == 0) {
			mStartY = (int) ev.getY();
			mIsRecord = true;
		}
	}

	private void doActionMove(MotionEvent ev) {
		mMoveY = (int) ev.getY();
		// A drag that began mid-list starts recording here once the first row reaches the top, so
		// the pull is measured from that point.
		if (!mIsRecord && mFirstItemIndex == 0) {
			mStartY = (int) ev.getY();
			mIsRecord = true;
		}
		if (!mIsRecord || mViewState == STATE_LOADING) {
			return;
		}
		// Example with a header height of 80: a 100 px drag gives offset 50 and padding -30 (pull
		// state); a 200 px drag gives offset 100, which is over 80, so the state becomes release.
		int moveOffset = (mMoveY - mStartY) / RATIO;
		switch (mViewState) {
		case STATE_NORMAL:
			if (moveOffset > 0) {
				mHeadView.setPadding(0, -1 * mHeadContentHeight + moveOffset, 0, 0);
				switchViewState(STATE_PULL_REFRESH);
			}
			break;
		case STATE_PULL_REFRESH:
			// Keeps the list pinned to its top while the header is being stretched.
			setSelection(0);
			mHeadView.setPadding(0, -1 * mHeadContentHeight + moveOffset, 0, 0);
			if (moveOffset < 0) {
				switchViewState(STATE_NORMAL);
			} else if (moveOffset > mHeadContentHeight) {
				switchViewState(STATE_RELEASE_REFRESH);
			}
			break;
		case STATE_RELEASE_REFRESH:
			setSelection(0);
			mHeadView.setPadding(0, -1 * mHeadContentHeight + moveOffset, 0, 0);
			if (moveOffset >= 0 && moveOffset <= mHeadContentHeight) {
				// Moving back under the threshold sets mBack so the arrow rotates back to pointing
				// down.
				mBack = true;
				switchViewState(STATE_PULL_REFRESH);
			} else if (moveOffset < 0) {
				switchViewState(STATE_NORMAL);
			}
			break;
		}
	}

	private void doActionUp(MotionEvent ev) {
		// Every up or cancel ends the drag, so the next gesture must start recording again.
		mIsRecord = false;
		mBack = false;
		if (mViewState == STATE_LOADING) {
			return;
		}
		switch (mViewState) {
		case STATE_NORMAL:
			break;
		case STATE_PULL_REFRESH:
			// Released before the threshold: the header is hidden again immediately, without
			// animation.
			mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
			switchViewState(STATE_NORMAL);
			break;
		case STATE_RELEASE_REFRESH:
			// switchViewState(STATE_LOADING) then calls smoothHeaderPaddingTop again, which
			// cancels this runnable and posts one with the shorter duration.
			smoothHeaderPaddingTop(0, DURATION_TIME_MAX);
			switchViewState(STATE_LOADING);
			onRefresh();
			break;
		}
	}
	
	/**
	 * Builds the preference key from the view id and the optional timed-refresh key, e.g. id 12
	 * with key "news" gives "PullDownView_12_news_latestUpdateTimeMillis". Views without an id
	 * share the id part -1.
	 */
	private String getLastestUpdateTimeMillsKey() {
		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append("PullDownView").append("_").append(getId());
		if (mTimedRefreshKey != null) {
			keyBuilder.append("_").append(mTimedRefreshKey);
		}
		keyBuilder.append("_").append("latestUpdateTimeMillis");
		LogUtil.debug(TAG, "Update key: " + keyBuilder.toString());
		return keyBuilder.toString();
	}

	private void init(Context context) {
		initHeadView(context);
		initLoadMoreView(context);
		// The view listens to its own scroll events; outside listeners are added through
		// addOnScrollListener and are forwarded from onScroll and onScrollStateChanged.
		this.setOnScrollListener(this);

		// Sets the arrow image and records STATE_NORMAL before any touch arrives.
		switchViewState(STATE_NORMAL);
	}

	private void initHeadView(Context context) {
		mHeadView = LayoutInflater.from(context).inflate(R.layout.pulldown_header, null);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.pulldown_header_arrow);
		mArrowImageView.setMinimumWidth(60);
		mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.pulldown_header_progress);
		mRefreshTextview = (TextView) mHeadView.findViewById(R.id.pulldown_header_tips);
		mLastUpdateTextView = (TextView) mHeadView.findViewById(R.id.pulldown_header_tips_lastupdated);

		// The header is measured before layout so its height is known and it can be hidden with a
		// negative top padding.
		measureView(mHeadView);
		mHeadContentHeight = mHeadView.getMeasuredHeight() + 5;
		mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		// Add manually to set the background
		mHeadView.setBackgroundDrawable(getBackground());
		// Added as a non-selectable header, so it takes list position 0 and the first data row is
		// position 1.
		addHeaderView(mHeadView, null, false);

		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		// The down-to-up rotation lasts 250 ms and the reverse rotation 200 ms; fill-after keeps
		// the arrow at its end angle.
		animation.setDuration(SmoothScrollRunnable.ANIMATION_DELAY * 50);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(SmoothScrollRunnable.ANIMATION_DELAY * 40);
		reverseAnimation.setFillAfter(true);
	}

	private void initLoadMoreView(Context context) {
		mFootView = LayoutInflater.from(context).inflate(R.layout.pulldown_footer, null);
		mFootView.setBackgroundDrawable(getBackground());
		// The footer starts invisible but still takes up space; showFooterView reveals it only
		// when the last row is visible and a load-more listener is set.
		mFootView.setVisibility(View.INVISIBLE);
		setFooterDividersEnabled(false);
		
		mLoadMoreView = mFootView.findViewById(R.id.load_more_view);
		mLoadMoreTextView = (TextView) mFootView.findViewById(R.id.load_more_tv);
		mLoadingView = mFootView.findViewById(R.id.loading_layout);
		
		mLoadMoreView.setOnClickListener(this);
		
		addFooterView(mFootView);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0, so the requested width does not constrain
		// the header's content.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive layout height is measured exactly; MATCH_PARENT, WRAP_CONTENT or 0 lets
		// the content choose its height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void onRefresh() {
		if (mOnPullDownListener != null) {
			// Refresh is requested only once until resetHeaderAndFooterState clears the lock; with
			// no refresh listener the lock is never set.
			if (!mLoadRefreshLock) {
				mLoadRefreshLock = true;
				mOnPullDownListener.onRefresh();
			}
		}
	}

	private void resetHeaderAndFooterState() {
		mLoadRefreshLock = false;
		// Collapses the header over 200 ms, returns to the normal state and queues a footer reset.
		smoothHeaderPaddingTop(-1 * mHeadContentHeight, DURATION_TIME_MIN);
		switchViewState(STATE_NORMAL);
		datasetChangeCallback();
	}

	private void setLastUpdateTime() {
		SharedPreferences prefs = PreferenceHelper.getPreferences();
		long lastUpdateTimeMills = prefs.getLong(getLastestUpdateTimeMillsKey(), 0);
		// A stored value of 0 means no saved time, and the label keeps whatever text it already
		// had.
		if (lastUpdateTimeMills > 0) {
			String lastUpdateTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date(lastUpdateTimeMills));
			mLastUpdateTextView.setText("最近更新: " + lastUpdateTime);
		}
	}

	private void showFooterView() {
		if (mOnLoadMoreListener != null && mLastItemVisible) {
			setFooterDividersEnabled(true);
			mFootView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Updates the header widgets for the new state and then records it; any other value, such as
	 * STATE_OVER, returns early and leaves mViewState unchanged.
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
			// Entering loading from any path also animates the header to padding 0, so it is fully
			// shown.
			smoothHeaderPaddingTop(0, DURATION_TIME_MIN);
			break;
		default:
			return;
		}
		mHeadView.setVisibility(View.VISIBLE);

		mViewState = state;
	}

	/**
	 * Has no effect without a load-more listener, or after removeFootView leaves no footers; in
	 * those cases mLoadMoreState is not changed either.
	 */
	final void updateLoadMoreViewState(int state) {
		if (mOnLoadMoreListener != null) {
			showFooterView();	
			if (getFooterViewsCount() == 0)
				return;
			switch (state) {
			
			case STATE_NORMAL:
				mLoadingView.setVisibility(View.GONE);
				mLoadMoreTextView.setVisibility(View.VISIBLE);
				mLoadMoreTextView.setText("查看更多");
				break;
			// The pull states only record the new state without touching the footer widgets.
			case STATE_PULL_REFRESH:
			case STATE_RELEASE_REFRESH:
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
			mLoadMoreState = state;
		}
	}

	/**
	 * dpHeight is passed to getDimensionPixelSize, so it must be a dimension resource id; the
	 * spacer is added as a non-selectable footer.
	 */
	public void addFooterSpacing(int dpHeight, int listBackgroundResId) {
		View footerSpacing = new View(getContext());
		
		int height = getResources().getDimensionPixelSize(dpHeight);
		
		footerSpacing.setBackgroundResource(listBackgroundResId);
		footerSpacing.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		addFooterView(footerSpacing, null, false);
	}
	
	public void addHeaderSpacing(int dpHeight, int listBackgroundResId) {
		View headerSpacing = new View(getContext());
		
		int height = getResources().getDimensionPixelSize(dpHeight);
		
		headerSpacing.setBackgroundResource(listBackgroundResId);
		headerSpacing.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		addHeaderView(headerSpacing, null, false);
	}
	
	public void addOnScrollListener(OnScrollListener listener) {
		onScrollListeners.add(listener);
	}
	
	/**
	 * Hides the footer at once, then queues message 0 so the footer state returns to normal on a
	 * later handler pass.
	 */
	public void datasetChangeCallback() {
		mFootView.setVisibility(View.INVISIBLE);
		setFooterDividersEnabled(false);
		Message msg = mHandler.obtainMessage(0);
		mHandler.sendMessage(msg);
	}
	
	public final int getHeaderHeight() {
		return mHeadContentHeight;
	}
	
	public final int getHeaderPaddingTop() {
		return mHeadView.getPaddingTop();
	}
	
	public void hideFooterView() {
		setFooterDividersEnabled(false);
		mFootView.setVisibility(View.INVISIBLE);
	}
	
	public void hideLoadingBar() {
		smoothHeaderPaddingTop(-1 * mHeadContentHeight, DURATION_TIME_MIN);
		switchViewState(STATE_NORMAL);
		datasetChangeCallback();
	}
	
	/**
	 * Also true whenever the last row is not visible, not only when the footer reports that there
	 * is no more data.
	 */
	public boolean isLoadMoreOver() {
		return mLoadMoreState == STATE_OVER || !mLastItemVisible;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.load_more_view:
			// Clicks are ignored while the load-more view is hidden.
			if (mLoadMoreView.getVisibility() == View.VISIBLE) {
				triggerOnLoadMore();
			}
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops queued handler messages and any running header animation so none runs on a
		// detached view.
		mHandler.removeMessages(0);
		mHandler.removeMessages(5);
		if (mCurrentSmoothScrollRunnable != null)
			removeCallbacks(mCurrentSmoothScrollRunnable);
		LogUtil.errorReported(PullDownView.class.getName(), "onDetachedFromWindow");
	}

	public void onLoadComplete() {
		resetHeaderAndFooterState();
	}
	
	public void onLoadMoreComplete() {
		onLoadMoreComplete(false);
	}
	
	/**
	 * Passing true puts the footer into STATE_OVER, which stops triggerOnLoadMore until the footer
	 * is set back to normal.
	 */
	public void onLoadMoreComplete(boolean loadMoreOver) {
		switchViewState(STATE_NORMAL);
		if (loadMoreOver) {
			updateLoadMoreViewState(STATE_OVER);
		} else {
			updateLoadMoreViewState(STATE_NORMAL);
		}
	}
	
	public void onRefreshComplete() {
		resetHeaderAndFooterState();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstItemIndex = firstVisibleItem;
		// Counts include header and footer rows. Example: 20 items with 15 to 19 shown gives true;
		// 5 items all on screen gives false, so a list that fits on screen never asks for more.
		mLastItemVisible = (totalItemCount > 0)
				&& (visibleItemCount != totalItemCount)
				&& (firstVisibleItem + visibleItemCount >= totalItemCount);
		for (OnScrollListener listener : onScrollListeners) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle or fling with the last row visible requests more data; triggerOnLoadMore ignores
		// repeats while a load is in progress.
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || 
				scrollState == OnScrollListener.SCROLL_STATE_FLING) && mLastItemVisible) {
			triggerOnLoadMore();
		}
		
		for (OnScrollListener listener : onScrollListeners) {
			listener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (disabledPullDownRefresh) {
			return super.onTouchEvent(ev);
		}		
		// Read before dispatch, because onScroll may not have run yet for the current gesture.
		mFirstItemIndex = getFirstVisiblePosition();
		// Without a refresh listener, touches pass straight to ListView and the header never
		// moves.
		if (mOnPullDownListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				doActionDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				doActionMove(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				doActionUp(ev);
				break;
			}
		}
		// The event always goes to ListView as well, so normal scrolling keeps working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Any visibility change, including becoming visible, drops pending scroll-to-top
		// messages; a pending footer reset and the header animation are completed at once.
		boolean resetFooter = mHandler.hasMessages(0);
		mHandler.removeMessages(0);
		mHandler.removeMessages(5);
		if (mCurrentSmoothScrollRunnable != null) {
			removeCallbacks(mCurrentSmoothScrollRunnable);
			// Jumps the header to the animation's target padding instead of leaving it part way.
			setHeaderPaddingTop(mCurrentSmoothScrollRunnable.mScrollToTop);
		}
		if (resetFooter)
			updateLoadMoreViewState(STATE_NORMAL);
		LogUtil.errorReported(PullDownView.class.getName(), "onWindowVisibilityChanged");
	}
	
	public void removeFootView() {
		this.removeFooterView(mFootView);
	}
	
	/**
	 * Clears focus first, then scrolls to the top on a later handler pass through message 5.
	 */
	public void scrollToTop() {
		this.clearFocus();
		Message msg = mHandler.obtainMessage(5);
		mHandler.sendMessage(msg);
	}
	
	protected final void setHeaderPaddingTop(int top) {
		mHeadView.setPadding(0, top, 0, 0);
	}
	
	public void setOnLoadListener(IOnPullDownListener onLoadListener) {
		this.mOnLoadListener = onLoadListener;
	}

	public void setOnLoadMoreListener(IOnPullDownListener onListener) {
		this.mOnLoadMoreListener = onListener;
	}

	public void setOnRefreshListener(IOnPullDownListener onRefreshListener) {
		this.mOnPullDownListener = onRefreshListener;
	}
	
	public void setTimedRefreshKey(String key) {
		mTimedRefreshKey = key;
	}
	
	public void showLoadingBar() {
		switchViewState(STATE_LOADING);
	}
	
	public final void smoothHeaderPaddingTop(int top, int durationTime) {
		// Any earlier animation is cancelled first, so only one runnable drives the padding at a
		// time.
		if (mCurrentSmoothScrollRunnable != null)
			removeCallbacks(mCurrentSmoothScrollRunnable);
		// Nothing is posted when the padding already equals the target.
		if (mHeadView.getPaddingTop() != top) {
			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(this,
					this.mHeadView.getPaddingTop(), top, durationTime);
			post(mCurrentSmoothScrollRunnable);
		}
	}

	/**
	 * Refreshes when there is no stored time for this key, when the stored time is older than the
	 * configured interval, or when the app-wide saved refresh time is newer than this list's time.
	 */
	public void timedRefresh() {
		SharedPreferences prefs = PreferenceHelper.getPreferences();
		long lastUpdateTimeMills = prefs.getLong(getLastestUpdateTimeMillsKey(), 0);
		long savedRefreshTime = prefs.getLong(TpaiApplication.self().getString(
				R.string.saved_refresh_time_millis), 0);
		if (lastUpdateTimeMills == 0 // current key does not exist
				|| (System.currentTimeMillis() - lastUpdateTimeMills) > AppConfig
						.getTimedRefreshInterval()
				|| savedRefreshTime > lastUpdateTimeMills) {
			triggerOnRefresh();
		}
	}
	
	public void triggerOnLoad() {
		// Uses the same lock as refresh, so a load and a refresh cannot both be pending.
		if (mLoadRefreshLock) 
			return;
		
		if (mOnLoadListener != null) {
			mLoadRefreshLock = true;
			switchViewState(STATE_LOADING);
			mOnLoadListener.onLoad();
		}
	}
	
	public void triggerOnLoadMore() {
		if (mOnLoadMoreListener == null) 
			return;
		// Only starts from STATE_NORMAL; the footer switches to loading before the listener is
		// called, so repeated scroll or click events do not call onMore again.
		if (mLoadMoreState == STATE_NORMAL) {
			updateLoadMoreViewState(STATE_LOADING);
			mOnLoadMoreListener.onMore();
		}
	}

	public void triggerOnRefresh() {
		// Unlike the release path, this shows the loading header and calls the listener directly,
		// even when the list is not scrolled to the top.
		if (mLoadRefreshLock) 
			return;
		
		if (mOnPullDownListener != null) {
			mLoadRefreshLock = true;
			switchViewState(STATE_LOADING);
			mOnPullDownListener.onRefresh();
		}
	}
	
	/**
	 * Stores the current time under this view's key; setLastUpdateTime and timedRefresh read it
	 * back. commit writes synchronously on the calling thread.
	 */
	public void updateLastUpdateTime() {
		SharedPreferences.Editor prefs = PreferenceHelper.getPreferencesEditor();
		prefs.putLong(getLastestUpdateTimeMillsKey(), System.currentTimeMillis());
		prefs.commit();
	}
	
}
