/*
 * Shows a banner of pages that slide horizontally, one per FlipperItem, with a row of CircleView
 * dots marking the page on screen. createItem builds each page and its dot and appends both, so
 * layout params must be set before the items they should affect. A Handler message chain flips
 * pages every mFlipInterval ms while the view is both started and window-visible. updateRunning
 * starts or cancels that chain when this combined state changes. Touch handling turns a long
 * horizontal drag into a manual flip that restarts the timer, and a near-still tap into the shown
 * item's click listener.
 */
package com.qq.tpai.extensions.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qq.tpai.R;
import com.qq.tpai.util.LogUtil;

import java.util.ArrayList;

public class ImageViewFlipper extends FrameLayout {

	private static final String TAG = ImageViewFlipper.class.getName();
	private LinearLayout mCircleLayout;
	private TranslateAnimation mLeft2RightInAnim;
	private TranslateAnimation mLeft2RightOutAnim;
	private TranslateAnimation mRight2LeftInAnim;
	private TranslateAnimation mRight2LeftOutAnim;
	private View mRootView;
	private ViewFlipper mViewFlipper;

	private ViewGroup.LayoutParams mImageViewLayoutParams = null;
	private CircleView.LayoutParams mCircleViewLayoutParams = null;

	/**
	 * Delay in milliseconds between automatic flips; setFlipInterval takes effect from the next
	 * queued message.
	 */
	int mFlipInterval = 5000;

	/**
	 * Slide animation length in ms. It is read only in init, so setDuration changes what
	 * getDuration returns but not the animations already built.
	 */
	private int mDuration = 300;
	private float mStartX = 0.0f;

	private float mStartY = 0.0f;
	private float mEndX = 0.0f;

	private float mEndY = 0.0f;
	/**
	 * Items in the order they were added, parallel to the flipper's children, so a displayed-child
	 * index picks the matching item; null until the first createItem and after resetView.
	 */
	ArrayList<FlipperItem> mFlipperItemList = null;
	private int mScreenWidth = 0;
	/**
	 * mStarted is set by start/stopFlipping and mVisible by window visibility; mRunning holds
	 * their conjunction so updateRunning acts only when it changes.
	 */
	private boolean mStarted = false;
	boolean mRunning = false;
	private boolean mVisible = false;

	private final int IMG_FLIP_MSG = 1;

	/**
	 * The chain re-queues itself while running and flips only when there is more than one item, so
	 * items added later are picked up by the next message.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A message that arrives after stopping is dropped without being re-queued, which ends
			// the chain.
			if (msg.what == IMG_FLIP_MSG && mRunning) {
				if (null != mFlipperItemList && mFlipperItemList.size() > 1) {
					showNext();
				}
				Message nextMsg = obtainMessage(IMG_FLIP_MSG);
				sendMessageDelayed(nextMsg, mFlipInterval);
			}
		}
	};

	public ImageViewFlipper(Context context) {
		super(context);
		init(context);
	}

	public ImageViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Records the old index before flipping so its dot can be cleared afterwards. ViewFlipper
	 * wraps around: with three pages, showNext from index 2 lands on 0, and the dots at 2 and 0
	 * swap state.
	 */
	private void changeSelectCircle(boolean isShowNext) {
		if (mViewFlipper != null) {
			int flipperSelectedIndex = mViewFlipper.getDisplayedChild();
			if (isShowNext) {
				mViewFlipper.setInAnimation(mRight2LeftInAnim);
				mViewFlipper.setOutAnimation(mRight2LeftOutAnim);
				mViewFlipper.showNext();
			} else {
				mViewFlipper.setInAnimation(mLeft2RightInAnim);
				mViewFlipper.setOutAnimation(mLeft2RightOutAnim);
				mViewFlipper.showPrevious();
			}
			int newFlipperSelectedIndex = mViewFlipper.getDisplayedChild();
			changeSelectStatus(flipperSelectedIndex, false);
			changeSelectStatus(newFlipperSelectedIndex, true);
		}
	}

	/**
	 * Each page's root carries its CircleView as its tag, set in packageItem; out-of-range indexes
	 * and untagged children are ignored.
	 */
	private void changeSelectStatus(int index, boolean isSelected) {
		int childCount = mViewFlipper.getChildCount();
		if (index >= 0 && index < childCount) {
			View flipperChildView = mViewFlipper.getChildAt(index);
			if (null != flipperChildView && null != flipperChildView.getTag()) {
				CircleView circleView = (CircleView) flipperChildView.getTag();
				if (circleView != null) {
					if (isSelected) {
						circleView.select();
					} else {
						circleView.unSelect();
					}
				}
			}
		}
	}

	private void init(Context context) {
		mRootView = LayoutInflater.from(context).inflate(R.layout.widget_imageview_flipper, this);
		mViewFlipper = (ViewFlipper) mRootView.findViewById(R.id.widget_imageview_flipper_img);
		mViewFlipper.setFlipInterval(getFlipInterval());
		mCircleLayout = (LinearLayout) mRootView.findViewById(R.id.widget_imageview_flipper_rect);
		// Each slide animation travels one full screen width; on a 1080-pixel screen the incoming
		// page starts at x=1080 and the outgoing one ends at -1080.
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;

		mRight2LeftInAnim = new TranslateAnimation(mScreenWidth, 0, 0, 0);
		mRight2LeftInAnim.setDuration(mDuration);
		mRight2LeftOutAnim = new TranslateAnimation(0, -mScreenWidth, 0, 0);
		mRight2LeftOutAnim.setDuration(mDuration);
		mLeft2RightInAnim = new TranslateAnimation(-mScreenWidth, 0, 0, 0);
		mLeft2RightInAnim.setDuration(mDuration);
		mLeft2RightOutAnim = new TranslateAnimation(0, mScreenWidth, 0, 0);
		mLeft2RightOutAnim.setDuration(mDuration);
	}

	/**
	 * Builds one page: a frame holding the image and a single-line caption pinned to the bottom,
	 * plus a dot appended to the indicator row. It has to run before the page is added to the
	 * flipper, because the first-dot check below counts on the flipper's existing children.
	 */
	private FlipperItem packageItem() {
		FrameLayout frameLayout = new FrameLayout(getContext());
		FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameLayout.setLayoutParams(frameLp);

		ImageView imageView = new ImageView(getContext());
		if (mImageViewLayoutParams != null) {
			imageView.setLayoutParams(mImageViewLayoutParams);
		}
		imageView.setBackgroundResource(R.drawable.icon_default_img_800_400);
		frameLayout.addView(imageView);

		TextView textView = new TextView(getContext());
		FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		textLp.gravity = Gravity.BOTTOM;
		textView.setLayoutParams(textLp);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setBackgroundResource(R.drawable.bg_image_flipper_gradient);
		textView.setTextColor(getContext().getResources().getColor(R.color.white));
		textView.setSingleLine(true);

		int padding = getContext().getResources()
						.getDimensionPixelSize(R.dimen.common_edge_margin);
		textView.setPadding(getContext().getResources()
						.getDimensionPixelSize(R.dimen.common_edge_margin), padding, padding, padding);
		frameLayout.addView(textView);

		final CircleView circleView = new CircleView(getContext());
		if (mCircleViewLayoutParams != null) {
			circleView.setLayoutParams(mCircleViewLayoutParams);
			circleView.setRadius(mCircleViewLayoutParams.radius);
		}

		// Only the first page's dot starts selected, matching the flipper showing child 0.
		if (mViewFlipper.getChildCount() < 1) {
			circleView.select();
		}
		mCircleLayout.addView(circleView);

		frameLayout.setTag(circleView);

		FlipperItem item = new FlipperItem();
		item.setRootView(frameLayout);
		item.setImageView(imageView);
		item.setTextView(textView);
		item.setCircleView(circleView);
		return item;
	}

	private void updateRunning() {
		updateRunning(true);
	}

	private void updateRunning(boolean flipnow) {
		boolean running = mVisible && mStarted;
		// Acting only on a state change keeps at most one message in the chain, so calling
		// startFlipping twice does not queue a second one.
		if (running != mRunning) {
			if (running) {
				Message msg = mHandler.obtainMessage(IMG_FLIP_MSG);
				mHandler.sendMessageDelayed(msg, mFlipInterval);
			} else {
				mHandler.removeMessages(IMG_FLIP_MSG);
			}
			mRunning = running;
		}
		LogUtil.debug(TAG, "updateRunning() mVisible=" + mVisible + ", mRunning=" + mRunning);
	}

	public FlipperItem createItem() {
		FlipperItem item = packageItem();
		// The page view and its item are appended together, which keeps mFlipperItemList aligned
		// with the flipper's children.
		mViewFlipper.addView(item.getRootView());

		if (null == mFlipperItemList) {
			mFlipperItemList = new ArrayList<FlipperItem>();
		}
		mFlipperItemList.add(item);
		return item;
	}

	public int getDuration() {
		return mDuration;
	}

	public int getFlipInterval() {
		return mFlipInterval;
	}

	@Override
	public ViewFlipper getRootView() {
		return mViewFlipper;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only sets the started flag; flipping begins once onWindowVisibilityChanged has reported
		// the window visible.
		startFlipping();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mVisible = false;
		updateRunning();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts; events reach onTouchEvent below when no child consumes them.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Returning true for the
		// down event keeps the later up or cancel events coming here.
		switch (event.getAction()) {
		case 0:
			mStartX = event.getX();
			mStartY = event.getY();
			break;
		case 1:
		case 3:
			mEndX = event.getX();
			mEndY = event.getY();
			float absMoveDistanceX = mStartX - mEndX;
			float absMoveDistanceY = mStartY - mEndY;

			if (absMoveDistanceX < 0.0f) {
				absMoveDistanceX = 0.0f - absMoveDistanceX;
			}

			if (absMoveDistanceY < 0.0f) {
				absMoveDistanceY = 0.0f - absMoveDistanceY;
			}

			// A horizontal move longer than one eighth of the screen width (integer division)
			// counts as a swipe, e.g. more than 135 px on a 1080-px screen. Dragging left, with
			// start x greater than end x, shows the next page. Stopping and then restarting
			// cancels the pending message and queues a fresh one, so the next automatic flip waits
			// a full interval.
			if (absMoveDistanceX > (mScreenWidth / 8)) {
				stopFlipping();
				boolean isShowNext = mStartX < mEndX ? false : true;
				changeSelectCircle(isShowNext);
				startFlipping();
			} else if (absMoveDistanceX < 20 && absMoveDistanceY < 20) {
				int index = mViewFlipper.getDisplayedChild();
				if (null != mFlipperItemList && mFlipperItemList.size() > index) {
					FlipperItem item = mFlipperItemList.get(index);
					if (null != item.getOnClickListener()) {
						item.getOnClickListener().onClick(item.getImageView());
					}
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Any visibility other than VISIBLE stops the chain; becoming visible again restarts it if
		// flipping was started.
		mVisible = visibility == View.VISIBLE;
		updateRunning(false);
	}

	/**
	 * Empties the list, the pages and the dots so the widget can be refilled. The next createItem
	 * starts a new list and selects its first dot again.
	 */
	public void resetView() {
		if (null != mFlipperItemList) {
			mFlipperItemList.clear();
			mFlipperItemList = null;
		}
		if (null != mViewFlipper) {
			mViewFlipper.removeAllViews();
		}
		if (null != mCircleLayout) {
			mCircleLayout.removeAllViews();
		}
		mRootView = this;
	}

	public void setCircleViewLayoutParams(CircleView.LayoutParams params) {
		mCircleViewLayoutParams = params;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setFlipInterval(int flipInterval) {
		mFlipInterval = flipInterval;
	}

	public void setImageViewLayoutParams(ViewGroup.LayoutParams params) {
		mImageViewLayoutParams = params;
	}

	public void showNext() {
		changeSelectCircle(true);
	}

	public void showPrevious() {
		changeSelectCircle(false);
	}

	public void startFlipping() {
		mStarted = true;
		updateRunning();
	}

	public void stopFlipping() {
		mStarted = false;
		updateRunning();
	}

	/**
	 * Holds the views of one page built by packageItem. The click listener, null by default, is
	 * not attached to any view; onTouchEvent calls it on a tap and passes the page's ImageView.
	 */
	public class FlipperItem {
		private CircleView mCircleView;
		private ImageView mImageView;
		private View.OnClickListener mOnClickListener;
		private View mRootView;
		private TextView mTextView;

		public FlipperItem() {
			mOnClickListener = null;
		}

		public CircleView getCircleView() {
			return mCircleView;
		}

		public ImageView getImageView() {
			return mImageView;
		}

		public View.OnClickListener getOnClickListener() {
			return mOnClickListener;
		}

		public View getRootView() {
			return mRootView;
		}

		public TextView getTextView() {
			return mTextView;
		}

		public void setCircleView(CircleView circleView) {
			mCircleView = circleView;
		}

		public void setImageView(ImageView imageView) {
			mImageView = imageView;
		}

		public void setOnClickListener(View.OnClickListener listener) {
			mOnClickListener = listener;
		}

		public void setRootView(View rootView) {
			mRootView = rootView;
		}

		public void setTextView(TextView textView) {
			mTextView = textView;
		}
	}
}
