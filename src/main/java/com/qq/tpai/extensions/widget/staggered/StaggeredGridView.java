package com.qq.tpai.extensions.widget.staggered;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import android.support.v4.view.ViewCompat;

import com.qq.tpai.Styleable;

import java.util.ArrayList;

/**
 * A vertically scrolling grid of N columns. Each adapter item goes into the column that is
 * shortest at that point, so items of different heights pack without gaps. Header views sit above
 * the items and footer views below them, each spanning the full width.
 * 
 * Positions are kept in content coordinates: content y 0 is the top edge of the view when nothing
 * is scrolled, and mScrollPos is the content y shown at the top edge of the view. Header and footer views stay
 * attached all the time; adapter views are attached only while they intersect the visible area
 * and are otherwise recycled by view type. The height of every adapter item laid out once is
 * remembered, so the items above the visible area need no view to be placed.
 */
public class StaggeredGridView extends ViewGroup {

	/** No gesture is being tracked. */
	protected static final int TOUCH_MODE_IDLE = 0;
	/** A finger is down and has not moved past the touch slop; lifting it is a tap on an item. */
	protected static final int TOUCH_MODE_DOWN = 1;
	/** The content follows the finger. */
	protected static final int TOUCH_MODE_DRAGGING = 2;
	/** The content keeps moving after a fling. */
	protected static final int TOUCH_MODE_FLINGING = 3;
	/**
	 * A subclass owns the gesture (the pull-down header sets 6 while it is pulled): no fling follows
	 * it, a later move handed to this class starts a fresh drag from where the finger is, and lifting
	 * the finger is a tap only if it is still within the touch slop of where it went down.
	 */
	protected static final int TOUCH_MODE_REST = 6;

	/**
	 * True while the content is scrolled to its very top.
	 */
	protected boolean mGetToTop = true;

	/**
	 * While true, reaching the bottom does not ask for more data.
	 */
	protected boolean loadlock = false;

	protected OnLoadMoreListener mLoadMoreStaggeredListener;

	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mItemHeights.clear();
			mDataChanged = true;
			requestLayout();
		}
	};
	private boolean mDataChanged;

	private OnItemClickListener mOnItemClickListener;

	private final ArrayList<View> mHeaders = new ArrayList<View>();
	private final ArrayList<View> mFooters = new ArrayList<View>();

	/** Attached adapter views by adapter position. */
	private SparseArray<View> mActive = new SparseArray<View>();
	/** Detached adapter views by view type, handed back to the adapter as convertView. */
	private final SparseArray<ArrayList<View>> mScrap = new SparseArray<ArrayList<View>>();
	/** Measured height of every adapter item laid out so far, by adapter position. */
	private final SparseIntArray mItemHeights = new SparseIntArray();

	private int mColCount = 2;
	private int mItemMargin = 0;
	private int mColWidth = -1;

	private int mScrollPos = 0;
	/** Whether the last pass placed every item and footer, and where the content then ends. */
	private boolean mReachedEnd;
	private int mContentBottom;
	private boolean mInLayout;
	/** The item count for which the load-more listener was last called. */
	private int mLoadRequestedCount = -1;

	private int mTouchMode = TOUCH_MODE_IDLE;
	private float mDownX;
	private float mDownY;
	private int mLastY;
	private int mLastFlingY;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private final OverScroller mScroller;

	private Drawable mSelector;
	private boolean mDrawSelectorOnTop;
	private View mPressedChild;

	private final Runnable mShowPress = new Runnable() {
		@Override
		public void run() {
			mPressedChild = itemChildAt(mDownX, mDownY);
			if (mPressedChild != null) {
				mPressedChild.setPressed(true);
				invalidate();
			}
		}
	};

	private final Runnable mCallLoadMore = new Runnable() {
		@Override
		public void run() {
			if (mLoadMoreStaggeredListener != null && !loadlock) {
				mLoadMoreStaggeredListener.onLoadMore();
			}
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, Styleable.StaggeredGridView);
			mDrawSelectorOnTop = a.getBoolean(Styleable.StaggeredGridView_drawSelectorOnTop, false);
			mColCount = Math.max(1, a.getInt(Styleable.StaggeredGridView_numColumns, mColCount));
			mItemMargin = a.getDimensionPixelSize(Styleable.StaggeredGridView_itemMargin, 0);
			a.recycle();
		}
		// The theme's list selector, held in its pressed state and drawn only behind (or over)
		// the pressed item.
		TypedArray t = context.obtainStyledAttributes(new int[] { android.R.attr.listSelector });
		mSelector = t.getDrawable(0);
		t.recycle();
		if (mSelector != null) {
			mSelector.setState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed });
		}
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		mScroller = new OverScroller(context);
	}

	// -----------------------------------------------------------------------------
	// Setup

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		resetState(true);
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
	}

	/**
	 * Forgets the scroll position, the laid out items and the load-more lock, as before a list is
	 * loaded anew. The adapter stays.
	 */
	public void clearAllState() {
		resetState(false);
	}

	private void resetState(boolean dropScrap) {
		for (int i = mActive.size() - 1; i >= 0; i--) {
			recycle(mActive.valueAt(i));
		}
		mActive.clear();
		if (dropScrap) {
			mScrap.clear();
		}
		mItemHeights.clear();
		mScroller.abortAnimation();
		setTouchMode(TOUCH_MODE_IDLE);
		mScrollPos = 0;
		mGetToTop = true;
		mDataChanged = false;
		mReachedEnd = false;
		mLoadRequestedCount = -1;
		loadlock = false;
		requestLayout();
	}

	public void setColumnCount(int count) {
		mColCount = Math.max(1, count);
		mItemHeights.clear();
		mColWidth = -1;
		requestLayout();
	}

	public void setDrawSelectorOnTop(boolean onTop) {
		mDrawSelectorOnTop = onTop;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnLoadMoreStaggeredListener(OnLoadMoreListener listener) {
		mLoadMoreStaggeredListener = listener;
	}

	public void addHeaderView(View v) {
		mHeaders.add(v);
		addView(v, spanParams(v));
	}

	public void addFooterView(View v) {
		mFooters.add(v);
		addView(v, spanParams(v));
	}

	public boolean removeFooterView(View v) {
		if (!mFooters.remove(v)) {
			return false;
		}
		removeView(v);
		return true;
	}

	protected void setTouchMode(int mode) {
		mTouchMode = mode;
		if (mode != TOUCH_MODE_DOWN) {
			clearPress();
		}
	}

	// -----------------------------------------------------------------------------
	// Layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	@Override
	public void requestLayout() {
		if (!mInLayout) {
			super.requestLayout();
		}
	}

	private void layoutChildren() {
		if (getWidth() == 0) {
			return;
		}
		mInLayout = true;
		fill();
		// Past the end (after a drag, or when the data shrank) the last row is brought back to the
		// bottom edge, or the first to the top when all fits.
		int max = Math.max(0, mContentBottom - getHeight());
		if (mReachedEnd && mScrollPos > max) {
			mScrollPos = max;
			fill();
		}
		mInLayout = false;
		mGetToTop = mScrollPos == 0;
		invalidate();

		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (mReachedEnd && count > 0 && count != mLoadRequestedCount && !loadlock
				&& mLoadMoreStaggeredListener != null) {
			// Once per item count; the listener runs after this pass, as it changes the footer.
			mLoadRequestedCount = count;
			post(mCallLoadMore);
		}
	}

	/**
	 * One layout pass at the current mScrollPos: places the headers, then the items down to the
	 * bottom edge, then (if every item was placed) the footers.
	 */
	private void fill() {
		final int width = getWidth() - getPaddingLeft() - getPaddingRight();
		final int colWidth = (width - mItemMargin * (mColCount - 1)) / mColCount;
		if (colWidth != mColWidth) {
			mColWidth = colWidth;
			mItemHeights.clear();
		}
		final int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (mDataChanged) {
			mDataChanged = false;
			// Views are bound again below; heights of items that are gone are dropped.
			for (int i = mActive.size() - 1; i >= 0; i--) {
				recycle(mActive.valueAt(i));
			}
			mActive.clear();
			for (int i = mItemHeights.size() - 1; i >= 0; i--) {
				if (mItemHeights.keyAt(i) >= count) {
					mItemHeights.removeAt(i);
				}
			}
		}

		int y = getPaddingTop();
		for (View header : mHeaders) {
			LayoutParams lp = (LayoutParams) header.getLayoutParams();
			int h = measureSpan(header, width);
			// A header that changes height while wholly above the visible area would move
			// everything under the finger; the scroll position follows it instead.
			if (y + lp.lastHeight < mScrollPos) {
				mScrollPos = Math.max(0, mScrollPos + h - lp.lastHeight);
			}
			lp.lastHeight = h;
			lp.top = y;
			y += h;
		}

		final int viewTop = mScrollPos;
		final int viewBottom = mScrollPos + getHeight();
		final int[] bottoms = new int[mColCount];
		final boolean[] used = new boolean[mColCount];
		for (int c = 0; c < mColCount; c++) {
			bottoms[c] = y;
		}
		SparseArray<View> kept = new SparseArray<View>();
		int pos = 0;
		for (; pos < count; pos++) {
			int col = 0;
			for (int c = 1; c < mColCount; c++) {
				if (bottoms[c] < bottoms[col]) {
					col = c;
				}
			}
			if (bottoms[col] >= viewBottom) {
				// This item and all after it start below the visible area.
				break;
			}
			int top = bottoms[col] + (used[col] ? mItemMargin : 0);
			int h = mItemHeights.get(pos, -1);
			View child = mActive.get(pos);
			if (child == null && (h < 0 || top + h > viewTop)) {
				child = obtainView(pos);
				measureItem(child, colWidth, true);
			} else if (child != null) {
				measureItem(child, colWidth, false);
			}
			if (child != null) {
				h = child.getMeasuredHeight();
				mItemHeights.put(pos, h);
				if (top + h > viewTop) {
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					lp.top = top;
					lp.column = col;
					kept.put(pos, child);
				} else if (mActive.get(pos) != child) {
					// Only measured to learn its height.
					recycle(child);
				}
			}
			bottoms[col] = top + h;
			used[col] = true;
		}
		for (int i = 0; i < mActive.size(); i++) {
			if (kept.get(mActive.keyAt(i)) == null) {
				recycle(mActive.valueAt(i));
			}
		}
		mActive = kept;

		mReachedEnd = pos >= count;
		for (int c = 0; c < mColCount; c++) {
			y = Math.max(y, bottoms[c]);
		}
		for (View footer : mFooters) {
			LayoutParams lp = (LayoutParams) footer.getLayoutParams();
			int h = measureSpan(footer, width);
			// A footer not reached yet waits just below the visible area.
			lp.top = mReachedEnd ? y : viewBottom;
			y += h;
		}
		mContentBottom = y + getPaddingBottom();

		// Everything is placed relative to the top edge of the view.
		final int left = getPaddingLeft();
		for (View v : mHeaders) {
			placeChild(v, left);
		}
		for (View v : mFooters) {
			placeChild(v, left);
		}
		for (int i = 0; i < mActive.size(); i++) {
			View v = mActive.valueAt(i);
			LayoutParams lp = (LayoutParams) v.getLayoutParams();
			placeChild(v, left + lp.column * (colWidth + mItemMargin));
		}
	}

	private void placeChild(View v, int left) {
		int top = ((LayoutParams) v.getLayoutParams()).top - mScrollPos;
		v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
	}

	private int measureSpan(View v, int width) {
		if (v.getVisibility() == GONE) {
			return 0;
		}
		measureItem(v, width, false);
		return v.getMeasuredHeight();
	}

	private void measureItem(View child, int width, boolean force) {
		if (!force && !child.isLayoutRequested() && child.getMeasuredWidth() == width) {
			return;
		}
		int lpHeight = child.getLayoutParams().height;
		int heightSpec = lpHeight > 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	private View obtainView(int position) {
		int type = mAdapter.getItemViewType(position);
		ArrayList<View> scrapList = type >= 0 ? mScrap.get(type) : null;
		View scrap = scrapList == null || scrapList.isEmpty() ? null
				: scrapList.remove(scrapList.size() - 1);
		View child = mAdapter.getView(position, scrap, this);
		if (scrap != null && child != scrap) {
			scrapList.add(scrap);
		}
		ViewGroup.LayoutParams params = child.getLayoutParams();
		LayoutParams lp;
		if (params == null) {
			lp = (LayoutParams) generateDefaultLayoutParams();
		} else if (params instanceof LayoutParams) {
			lp = (LayoutParams) params;
		} else {
			lp = new LayoutParams(params);
		}
		lp.position = position;
		lp.viewType = type;
		addViewInLayout(child, -1, lp, true);
		return child;
	}

	private void recycle(View child) {
		if (child == mPressedChild) {
			clearPress();
		}
		removeViewInLayout(child);
		int type = ((LayoutParams) child.getLayoutParams()).viewType;
		if (type >= 0) {
			ArrayList<View> list = mScrap.get(type);
			if (list == null) {
				list = new ArrayList<View>();
				mScrap.put(type, list);
			}
			list.add(child);
		}
	}

	// -----------------------------------------------------------------------------
	// Scrolling and touch

	/**
	 * Moves the content up by dy pixels (down when negative), stopping at either end. Returns
	 * false when an end stopped the move.
	 */
	private boolean moveBy(int dy) {
		int wanted = mScrollPos + dy;
		int target = Math.max(0, wanted);
		if (mReachedEnd) {
			target = Math.min(target, Math.max(0, mContentBottom - getHeight()));
		}
		if (target != mScrollPos) {
			mScrollPos = target;
			layoutChildren();
		}
		return mScrollPos == wanted;
	}

	@Override
	public void computeScroll() {
		if (mTouchMode != TOUCH_MODE_FLINGING) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			int dy = y - mLastFlingY;
			mLastFlingY = y;
			if (moveBy(dy)) {
				ViewCompat.postInvalidateOnAnimation(this);
				return;
			}
			mScroller.abortAnimation();
		}
		mTouchMode = TOUCH_MODE_IDLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// A touch during a fling stops it and belongs to the grid.
			return !mScroller.isFinished();
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				startDrag(ev);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setTouchMode(TOUCH_MODE_IDLE);
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastY = (int) mDownY;
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				setTouchMode(TOUCH_MODE_DRAGGING);
			} else {
				setTouchMode(TOUCH_MODE_DOWN);
				postDelayed(mShowPress, ViewConfiguration.getTapTimeout());
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mTouchMode == TOUCH_MODE_REST
					|| (mTouchMode == TOUCH_MODE_DOWN && Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
				startDrag(ev);
			}
			if (mTouchMode == TOUCH_MODE_DRAGGING) {
				int y = (int) ev.getY();
				moveBy(mLastY - y);
				mLastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mTouchMode == TOUCH_MODE_DRAGGING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				int velocity = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					mLastFlingY = 0;
					mScroller.fling(0, 0, 0, -velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
					setTouchMode(TOUCH_MODE_FLINGING);
					ViewCompat.postInvalidateOnAnimation(this);
					return true;
				}
			} else if (mTouchMode == TOUCH_MODE_DOWN || (mTouchMode == TOUCH_MODE_REST
					&& Math.abs(ev.getY() - mDownY) <= mTouchSlop)) {
				performItemClick();
			}
			setTouchMode(TOUCH_MODE_IDLE);
			return true;
		case MotionEvent.ACTION_CANCEL:
			setTouchMode(TOUCH_MODE_IDLE);
			return true;
		}
		return true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void startDrag(MotionEvent ev) {
		setTouchMode(TOUCH_MODE_DRAGGING);
		mLastY = (int) ev.getY();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void performItemClick() {
		View child = mPressedChild != null ? mPressedChild : itemChildAt(mDownX, mDownY);
		if (child == null || mOnItemClickListener == null) {
			return;
		}
		int position = ((LayoutParams) child.getLayoutParams()).position;
		playSoundEffect(SoundEffectConstants.CLICK);
		// As in ListView, the position counts the header views.
		mOnItemClickListener.onItemClick(this, child, mHeaders.size() + position,
				mAdapter.getItemId(position));
	}

	private View itemChildAt(float x, float y) {
		for (int i = 0; i < mActive.size(); i++) {
			View v = mActive.valueAt(i);
			if (x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom()) {
				return v;
			}
		}
		return null;
	}

	private void clearPress() {
		removeCallbacks(mShowPress);
		if (mPressedChild != null) {
			mPressedChild.setPressed(false);
			mPressedChild = null;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		boolean selector = mSelector != null && mPressedChild != null;
		if (selector) {
			mSelector.setBounds(mPressedChild.getLeft(), mPressedChild.getTop(),
					mPressedChild.getRight(), mPressedChild.getBottom());
			if (!mDrawSelectorOnTop) {
				mSelector.draw(canvas);
			}
		}
		super.dispatchDraw(canvas);
		if (selector && mDrawSelectorOnTop) {
			mSelector.draw(canvas);
		}
	}

	// -----------------------------------------------------------------------------
	// Layout params

	private LayoutParams spanParams(View v) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		LayoutParams lp = params == null ? (LayoutParams) generateDefaultLayoutParams()
				: new LayoutParams(params);
		lp.position = -1;
		lp.viewType = -1;
		return lp;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		/** Adapter position; -1 for a header or footer. */
		int position = -1;
		/** Adapter view type; negative for views that are never recycled. */
		int viewType = -1;
		int column;
		/** Content y of the top edge. */
		int top;
		/** Height of a header at the previous pass. */
		int lastHeight;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	// -----------------------------------------------------------------------------
	// Inner, Anonymous Classes

	public interface OnItemClickListener {
		/**
		 * @param position the item's adapter position plus the number of header views
		 */
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	/**
	 * Called once the last item comes into view, once per item count, unless loadlock is set.
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
