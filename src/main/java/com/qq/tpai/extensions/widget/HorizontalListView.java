/*
 * Shows adapter items in a row that scrolls sideways, rebuilding its children from the anchor
 * mFirstPosition and mFirstLeft on each layout pass that has an adapter and a width. A drag or
 * fling changes only mFirstLeft and calls layoutItems, whose fill pass reattaches the views still
 * in range, asks the adapter for the rest and puts leftovers into a scrap pool keyed by view type.
 * Data changes only set a flag through the observer, and the next layout recycles every child so
 * the placed items are bound anew. Touches split into a tap, which clicks the child under the
 * finger, and a drag past the touch slop, which may end in an OverScroller fling driven from
 * computeScroll.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import android.support.v4.view.ViewCompat;

import com.qq.tpai.Styleable;

import java.util.ArrayList;

/**
 * A list that lays its items out from left to right and scrolls horizontally by drag and fling.
 * Only the items in view are attached; the others go back to the adapter as convertView.
 * 
 * The first attached child is the item at mFirstPosition and its left edge is at mFirstLeft.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/** Value of the requiresFadingEdge flag "horizontal". */
	private static final int FADING_EDGE_HORIZONTAL = 0x1000;

	private ListAdapter mAdapter;
	/**
	 * Only flags the change; the next layoutItems recycles all children before filling, so stale
	 * views are not reused at their old positions.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};
	private boolean mDataChanged;

	private int mFirstPosition = 0;
	private int mFirstLeft = 0;
	/** Whether the last pass reached the last item, and where its right edge then was. */
	private boolean mReachedEnd;
	private int mEndRight;

	/**
	 * Detached views per adapter view type, handed back to the adapter by obtainView as
	 * convertView.
	 */
	private final SparseArray<ArrayList<View>> mScrap = new SparseArray<ArrayList<View>>();

	private Drawable mDivider;
	private int mDividerWidth;

	private boolean mDragging;
	private boolean mFlinging;
	private float mDownX;
	private int mLastX;
	/**
	 * Scroller x at the previous computeScroll, so each frame moves the items by the difference
	 * alone.
	 */
	private int mLastFlingX;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private final OverScroller mScroller;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, Styleable.HorizontalListView);
			mDivider = a.getDrawable(Styleable.HorizontalListView_android_divider);
			// Without a width attribute the divider's intrinsic width is used, clamped to 0
			// because a drawable without one reports -1.
			mDividerWidth = a.getDimensionPixelSize(Styleable.HorizontalListView_dividerWidth,
					mDivider == null ? 0 : Math.max(0, mDivider.getIntrinsicWidth()));
			if (a.hasValue(Styleable.HorizontalListView_android_fadingEdgeLength)) {
				setFadingEdgeLength(a.getDimensionPixelSize(
						Styleable.HorizontalListView_android_fadingEdgeLength, 0));
			}
			int fading = a.getInt(Styleable.HorizontalListView_android_requiresFadingEdge, 0);
			// Only the horizontal bit of the flags is checked; other bits leave the fading edge
			// off.
			setHorizontalFadingEdgeEnabled((fading & FADING_EDGE_HORIZONTAL) != 0);
			a.recycle();
		}
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		mScroller = new OverScroller(context);
		// A ViewGroup skips its own draw by default; this lets the full draw pass, with its fading
		// edges, run.
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		// Old children and scrap belong to the previous adapter's view types, so both are dropped.
		removeAllViewsInLayout();
		mScrap.clear();
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mFirstPosition = 0;
		mFirstLeft = getPaddingLeft();
		// The children are already gone, so the next layout needs no recycle pass.
		mDataChanged = false;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls so that the item at position is the first one shown.
	 */
	@Override
	public void setSelection(int position) {
		mScroller.abortAnimation();
		recycleAll();
		// A position past the end is pulled back to the last item by fill.
		mFirstPosition = Math.max(0, position);
		mFirstLeft = getPaddingLeft();
		requestLayout();
	}

	// -----------------------------------------------------------------------------
	// Layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// Without a fixed height the list is as tall as its first item.
			View first = getChildCount() > 0 && mFirstPosition == 0 ? getChildAt(0) : null;
			if (first == null) {
				first = obtainView(0);
				measureItem(first, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// The probe view goes to scrap so the first fill can hand it back to the adapter.
				scrap(first, mAdapter.getItemViewType(0));
			}
			int wanted = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			// Example: AT_MOST 300 with a 120 px item and 10 px of padding gives 130; UNSPECIFIED
			// gives 130 too.
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutItems();
	}

	private void layoutItems() {
		// Before the first layout the width is 0 and there is nothing to fill.
		if (mAdapter == null || getWidth() == 0) {
			return;
		}
		if (mDataChanged) {
			mDataChanged = false;
			recycleAll();
		}
		fill();
		// A gap after the last item is closed by moving everything right, up to the first item.
		int end = getWidth() - getPaddingRight();
		// Example: end 400 and last right edge 350 move mFirstLeft right by 50; the second fill
		// pins item 0 at the start, so a short list stays left-aligned.
		if (mReachedEnd && mEndRight < end) {
			mFirstLeft += end - mEndRight;
			fill();
		}
		invalidate();
	}

	/**
	 * Attaches and places the items seen from mFirstLeft on, and recycles the rest.
	 */
	private void fill() {
		final int count = mAdapter.getCount();
		final int start = getPaddingLeft();
		final int end = getWidth() - getPaddingRight();
		final int heightSpec = MeasureSpec.makeMeasureSpec(
				getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		// An empty adapter counts as reached end, which stops moveBy and the right fading edge.
		if (count == 0) {
			recycleAll();
			mReachedEnd = true;
			mEndRight = end;
			return;
		}
		// Views are looked up by position below, so the attached ones are put aside first. Views
		// the adapter gives during this pass go to fresh.
		SparseArray<View> old = new SparseArray<View>();
		SparseArray<View> fresh = new SparseArray<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.put(mFirstPosition + i, getChildAt(i));
		}
		// Detaching without recycling lets the same views be reattached below without a full
		// remove and add.
		detachAllViewsFromParent();
		if (mFirstPosition >= count) {
			// Happens when the data shrank below the old anchor; the view restarts at the last
			// item.
			mFirstPosition = count - 1;
			mFirstLeft = start;
		}

		// Earlier items come in while there is room before the first one.
		while (mFirstPosition > 0 && mFirstLeft > start) {
			View v = viewFor(mFirstPosition - 1, old, fresh, heightSpec);
			mFirstPosition--;
			// The new view stays in fresh; if it is not placed it is scrapped at the end of the
			// pass.
			mFirstLeft -= v.getMeasuredWidth() + mDividerWidth;
		}
		if (mFirstPosition == 0 && mFirstLeft > start) {
			mFirstLeft = start;
		}
		// Items wholly before the left edge go.
		while (mFirstPosition < count - 1) {
			View v = viewFor(mFirstPosition, old, fresh, heightSpec);
			int w = v.getMeasuredWidth() + mDividerWidth;
			if (mFirstLeft + w > start) {
				break;
			}
			mFirstPosition++;
			mFirstLeft += w;
		}

		int x = mFirstLeft;
		int position = mFirstPosition;
		final int top = getPaddingTop();
		while (position < count && x < end) {
			View v = viewFor(position, old, fresh, heightSpec);
			// Views attached before this pass are reattached; views from the adapter are added as
			// new children.
			if (old.get(position) != null) {
				old.remove(position);
				attachViewToParent(v, -1, v.getLayoutParams());
			} else {
				fresh.remove(position);
				addViewInLayout(v, -1, v.getLayoutParams(), true);
			}
			v.layout(x, top, x + v.getMeasuredWidth(), top + v.getMeasuredHeight());
			x += v.getMeasuredWidth() + mDividerWidth;
			position++;
		}
		mReachedEnd = position >= count;
		// The trailing divider after the last placed item does not count toward its right edge.
		mEndRight = x - mDividerWidth;

		for (int i = 0; i < old.size(); i++) {
			removeDetachedView(old.valueAt(i), false);
			// Leftover views from before this pass are fully removed; one whose position is now
			// past the end gets type -1 and is not kept in scrap.
			scrap(old.valueAt(i), typeOf(old.keyAt(i)));
		}
		for (int i = 0; i < fresh.size(); i++) {
			// Views obtained for the edge searches but not placed were never attached, so they go
			// straight to scrap.
			scrap(fresh.valueAt(i), typeOf(fresh.keyAt(i)));
		}
	}

	private int typeOf(int position) {
		return position < mAdapter.getCount() ? mAdapter.getItemViewType(position) : -1;
	}

	/**
	 * The measured view for position: the one attached before this pass, or one the adapter gave
	 * during it, or a new one from the adapter, then kept in fresh.
	 */
	private View viewFor(int position, SparseArray<View> old, SparseArray<View> fresh,
			int heightSpec) {
		View v = old.get(position);
		if (v == null) {
			v = fresh.get(position);
		}
		if (v == null) {
			v = obtainView(position);
			fresh.put(position, v);
			measureItem(v, heightSpec);
		} else if (v.isLayoutRequested() || v.getMeasuredHeight() != MeasureSpec.getSize(heightSpec)) {
			measureItem(v, heightSpec);
		}
		return v;
	}

	private View obtainView(int position) {
		int type = mAdapter.getItemViewType(position);
		// Negative view types bypass the scrap pool.
		ArrayList<View> list = type >= 0 ? mScrap.get(type) : null;
		View scrap = list == null || list.isEmpty() ? null : list.remove(list.size() - 1);
		View v = mAdapter.getView(position, scrap, this);
		if (scrap != null && v != scrap) {
			// If the adapter built a new view, the unused convertView returns to its pool.
			list.add(scrap);
		}
		if (v.getLayoutParams() == null) {
			v.setLayoutParams(generateDefaultLayoutParams());
		}
		return v;
	}

	private void measureItem(View v, int heightSpec) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Only a positive pixel width is imposed; MATCH_PARENT and WRAP_CONTENT widths measure to
		// content.
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (lp.height == LayoutParams.WRAP_CONTENT
				&& MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) {
			heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightSpec),
					MeasureSpec.AT_MOST);
		}
		v.measure(widthSpec, heightSpec);
	}

	private void recycleAll() {
		if (mAdapter != null) {
			for (int i = getChildCount() - 1; i >= 0; i--) {
				// Children are in position order from mFirstPosition, so the index gives the
				// adapter position.
				int position = mFirstPosition + i;
				scrap(getChildAt(i), typeOf(position));
			}
		}
		removeAllViewsInLayout();
	}

	private void scrap(View v, int type) {
		if (type < 0) {
			return;
		}
		ArrayList<View> list = mScrap.get(type);
		if (list == null) {
			list = new ArrayList<View>();
			mScrap.put(type, list);
		}
		list.add(v);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Items without params wrap their width and fill the list's height.
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDivider == null || mDividerWidth <= 0) {
			return;
		}
		// A divider sits right of each child except the last.
		for (int i = 0; i < getChildCount() - 1; i++) {
			int right = getChildAt(i).getRight();
			mDivider.setBounds(right, getPaddingTop(), right + mDividerWidth,
					getHeight() - getPaddingBottom());
			mDivider.draw(canvas);
		}
	}

	@Override
	protected float getLeftFadingEdgeStrength() {
		// The left edge fades when earlier items exist or the first item is cut off.
		return mFirstPosition > 0 || mFirstLeft < getPaddingLeft() ? 1f : 0f;
	}

	@Override
	protected float getRightFadingEdgeStrength() {
		return mReachedEnd && mEndRight <= getWidth() - getPaddingRight() ? 0f : 1f;
	}

	// -----------------------------------------------------------------------------
	// Scrolling and touch

	/**
	 * Moves the items left by dx pixels (right when negative). Returns false when an end stopped
	 * the move.
	 */
	private boolean moveBy(int dx) {
		if (dx == 0 || mAdapter == null) {
			return true;
		}
		// With the last item's edge already inside the padding, items cannot move further left;
		// the next check stops right moves at item 0.
		if (dx > 0 && mReachedEnd && mEndRight <= getWidth() - getPaddingRight()) {
			return false;
		}
		if (dx < 0 && mFirstPosition == 0 && mFirstLeft >= getPaddingLeft()) {
			return false;
		}
		// Overshoot is corrected by layoutItems: fill pins item 0 at the start and the gap step
		// pulls back from the end, and the following call returns false.
		mFirstLeft -= dx;
		layoutItems();
		return true;
	}

	@Override
	public void computeScroll() {
		if (!mFlinging) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			// The fling was started with the negated velocity, so a positive dx moves items left,
			// matching a leftward finger.
			int dx = x - mLastFlingX;
			mLastFlingX = x;
			if (moveBy(dx)) {
				ViewCompat.postInvalidateOnAnimation(this);
				return;
			}
			// An end stopped the move, so the fling ends instead of running against it.
			mScroller.abortAnimation();
		}
		mFlinging = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastX = (int) mDownX;
			mDragging = false;
			// A down during a running fling is taken so the touch stops it rather than reaching a
			// child.
			return !mScroller.isFinished();
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				// Past the slop the gesture becomes a drag and children get a cancel.
				startDrag(ev);
				return true;
			}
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
			mLastX = (int) mDownX;
			// A touch that stops a fling counts as a drag, so lifting the finger does not click an
			// item.
			mDragging = !mScroller.isFinished();
			mScroller.abortAnimation();
			mFlinging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag(ev);
			}
			if (mDragging) {
				int x = (int) ev.getX();
				moveBy(mLastX - x);
				mLastX = x;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Pixels per second, capped at the maximum fling velocity.
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				int velocity = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					mLastFlingX = 0;
					// The x range is unbounded; moveBy enforces the list ends.
					mScroller.fling(0, 0, -velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
					mFlinging = true;
					ViewCompat.postInvalidateOnAnimation(this);
				}
			} else {
				// A tap without drag clicks the child under the finger, if any.
				clickChildAt(ev.getX(), ev.getY());
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Clearing on down keeps earlier gestures out of the velocity.
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void startDrag(MotionEvent ev) {
		mDragging = true;
		mLastX = (int) ev.getX();
		if (getParent() != null) {
			// Keeps an enclosing scroller from taking the horizontal drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void clickChildAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom()) {
				// Children are attached in position order from mFirstPosition.
				int position = mFirstPosition + i;
				performItemClick(v, position, mAdapter.getItemId(position));
				return;
			}
		}
	}
}
