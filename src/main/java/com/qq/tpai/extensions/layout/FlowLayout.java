/*
 * Lays out children in lines along one axis and starts a new line when the next child would pass
 * the available length or asks for a break. onMeasure does all the work. It measures each visible
 * child, computes the child's top-left corner including padding, stores that corner in the child's
 * LayoutParams, and sums the longest line and the total line thickness into the layout's own size.
 * onLayout only reads those stored corners, so it depends on a measure pass having run first over
 * the same children. Spacing comes from the layout's attributes unless a child's params override
 * it.
 */
package com.qq.tpai.extensions.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qq.tpai.Styleable;

/**
 * 流式布局，子View按横向或纵向依次排列，超出可用长度时换行
 */
public class FlowLayout extends ViewGroup {

    /**
     * Values for orientation as read from attributes; onMeasure treats anything other than
     * HORIZONTAL as vertical flow.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Default horizontal gap in pixels, used when a child's params leave its own unset; attributes
     * default it to 0.
     */
    private int horizontalSpacing = 0;

    /**
     * Default vertical gap in pixels, with the same override rule and default.
     */
    private int verticalSpacing = 0;

    private int orientation = HORIZONTAL;

    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Only this class's LayoutParams pass; others are replaced through generateLayoutParams,
     * because measuring and layout cast every child's params to this type.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Keeps only the width and height of foreign params, so spacing starts unset and breakLine
     * starts false.
     */
    protected LayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    /**
     * Used for children inflated from XML, so their per-child spacing and break attributes are
     * read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * A child's own spacing wins unless it holds the -1 sentinel.
     */
    private int getHorizontalSpacing(LayoutParams params) {
        if (params.horizontalSpacingSpecified()) {
            return params.horizontalSpacing;
        }
        return this.horizontalSpacing;
    }

    private int getVerticalSpacing(LayoutParams params) {
        if (params.verticalSpacingSpecified()) {
            return params.verticalSpacing;
        }
        return this.verticalSpacing;
    }

    /**
     * Ignores the given bounds: each child is placed, at its measured size, at the corner
     * onMeasure stored in its params, which already includes padding.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            view.layout(
                    params.left,
                    params.top,
                    params.left + view.getMeasuredWidth(),
                    params.top + view.getMeasuredHeight()
            );
        }
    }

    /**
     * 逐个测量子View并计算其位置，超出可用长度或指定换行时另起一行
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space left inside the padding on each axis; it bounds each child's measurement and, on
        // the flow axis, the line length.
        int suggestWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int suggestHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeDimension;
        int positionInOrientation = 0;
        int max2 = 0;
        LayoutParams layoutParams;
        int suggestSize;
        // sizeDimension is the length a line may reach and suggestSize is the matching measure
        // mode, taken from the width for horizontal flow and the height for vertical flow.
        if (orientation == HORIZONTAL) {
            sizeDimension = suggestWidth;
            suggestSize = widthMode;
        } else {
            sizeDimension = suggestHeight;
            suggestSize = heightMode;
        }
        // 当前行的长度、行的起始位置和行的厚度
        int currentMainSize = 0;
        int lineOffset = 0;
        // Largest cross-axis child size in the current line, without spacing; added to lineOffset,
        // it gives the far edge of the last line.
        int currentPositionInOrientationChange = 0;
        // Cross-axis thickness of the current line including its spacing; it is added to
        // lineOffset when the next line starts.
        int lineThicknessWithSpacing = 0;
        int count = getChildCount();
        int position = 0;
        while (position < count) {
            View child = getChildAt(position);
            // GONE children are skipped entirely and take neither space nor spacing.
            if (child.getVisibility() != GONE) {
                // EXACTLY is relaxed to AT_MOST so a child can be smaller than the whole available
                // area; the child's own width and height params are not consulted.
                int widthSpec = MeasureSpec.makeMeasureSpec(suggestWidth, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode);
                int heightSpec = MeasureSpec.makeMeasureSpec(suggestHeight, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode);
                child.measure(widthSpec, heightSpec);
                layoutParams = (LayoutParams) child.getLayoutParams();
                // Per-child spacing is resolved before the swap below, so these values are still
                // in screen axes.
                int horizontalSpacing = getHorizontalSpacing(layoutParams);
                int verticalSpacing = getVerticalSpacing(layoutParams);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childSizeOnOrientation;
                int childSizeOnOtherOrientation;
                if (orientation == HORIZONTAL) {
                    childSizeOnOrientation = childWidth;
                    childSizeOnOtherOrientation = childHeight;
                } else {
                    childSizeOnOrientation = childHeight;
                    childSizeOnOtherOrientation = childWidth;
                    // 纵向排列时交换两个方向的间距
                    int t = verticalSpacing;
                    verticalSpacing = horizontalSpacing;
                    horizontalSpacing = t;
                }
                // 判断当前View的位置是否超出宽度，根据横向和纵向进行判断
                int lineLength = currentMainSize + childSizeOnOrientation;
                // lineLength is where this child would end on the current line, not counting its
                // trailing gap, so a child may fit exactly up to the edge; currentMainSize adds
                // the gap ready for the next child.
                currentMainSize = lineLength + horizontalSpacing;
                boolean exceedOtherOrientation = lineLength > sizeDimension;
                boolean breakLine = layoutParams.breakLine;
                // Overflow wrapping applies only when the flow axis has a bound; under UNSPECIFIED
                // only breakLine starts a new line.
                boolean isAlone = suggestSize != MeasureSpec.UNSPECIFIED;
                // On a break, the finished line's thickness moves lineOffset forward, and the new
                // line's length and thickness restart from this child. For the first child the
                // thickness is still 0, so an oversized first child stays at offset 0 and no empty
                // line is left above it.
                if (breakLine || (isAlone && exceedOtherOrientation)) {
                    currentMainSize = childSizeOnOrientation;
                    currentMainSize += horizontalSpacing;
                    lineOffset += lineThicknessWithSpacing;
                    lineThicknessWithSpacing = childSizeOnOtherOrientation;
                    lineThicknessWithSpacing += verticalSpacing;
                    currentPositionInOrientationChange = childSizeOnOtherOrientation;
                    lineLength = childSizeOnOrientation;
                } else {
                    // 更新当前行的厚度
                    int lineSize = Math.max(lineThicknessWithSpacing, childSizeOnOtherOrientation + verticalSpacing);
                    lineThicknessWithSpacing = lineSize;
                    currentPositionInOrientationChange = Math.max(currentPositionInOrientationChange, childSizeOnOtherOrientation);
                }
                // The spacing variables are reused here as the child's left and top: in horizontal
                // flow left is where the child starts on its line and top is the line offset, and
                // vertical flow swaps the two. Example with width 100, spacing 10, no padding and
                // three 40×20 children: the first two get lefts 0 and 50 at top 0, and the third
                // reaches lineLength 140 > 100, so it breaks to left 0, top 30.
                if (orientation == HORIZONTAL) {
                    verticalSpacing = lineLength - childSizeOnOrientation + getPaddingLeft();
                    horizontalSpacing = lineOffset + getPaddingTop();
                } else {
                    verticalSpacing = lineOffset + getPaddingLeft();
                    horizontalSpacing = lineLength - childSizeOnOrientation + getPaddingTop();
                }
                layoutParams.setPosition(verticalSpacing, horizontalSpacing);
                // 更新最大行长度
                positionInOrientation = Math.max(positionInOrientation, lineLength);
                max2 = lineOffset + currentPositionInOrientationChange;
            }
            ++position;
        }

        // Turns the flow-axis and cross-axis totals back into width and height and adds padding;
        // in vertical flow the totals are swapped so the width gets the cross size.
        if (orientation == HORIZONTAL) {
            sizeDimension = positionInOrientation + getPaddingLeft() + getPaddingRight();
            max2 += getPaddingTop() + getPaddingBottom();
        } else {
            sizeDimension = max2 + getPaddingLeft() + getPaddingRight();
            max2 = positionInOrientation + getPaddingTop() + getPaddingBottom();
            positionInOrientation = sizeDimension;
            sizeDimension = max2;
        }
        // resolveSize fits the content size to the parent's spec: it gives the spec size under
        // EXACTLY, the smaller of the two under AT_MOST and the content size under UNSPECIFIED.
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(resolveSize(sizeDimension, widthMeasureSpec), resolveSize(max2, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(positionInOrientation, widthMeasureSpec), resolveSize(sizeDimension, heightMeasureSpec));
        }
    }

    /**
     * Index 0 is read as the default horizontal spacing, index 1 as the default vertical spacing
     * and index 2 as orientation, each defaulting to 0; the TypedArray is recycled even if a read
     * throws.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleable.FlowLayout);
        try {
            horizontalSpacing = typedArray.getDimensionPixelSize(0, 0);
            verticalSpacing = typedArray.getDimensionPixelSize(1, 0);
            orientation = typedArray.getInteger(2, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * -1 marks a spacing the child did not set, so the layout's default applies.
         */
        private static int UNSPECIFIED_SPACING = -1;

        int horizontalSpacing = UNSPECIFIED_SPACING;

        /**
         * left and top are written by onMeasure through setPosition and read by onLayout; they
         * hold nothing useful before a measure pass.
         */
        int left;

        int top;

        int verticalSpacing = UNSPECIFIED_SPACING;

        /**
         * When true, this child always begins a new line, even if it would fit on the current one.
         */
        boolean breakLine = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            readAttributes(context, attrs);
        }

        /**
         * Index 0 is read as breakLine, and indices 1 and 2 as the child's horizontal and vertical
         * spacing, which fall back to the sentinel when absent.
         */
        private void readAttributes(Context context, AttributeSet attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.FlowLayout_LayoutParams);
            try {
                this.horizontalSpacing = typedArray.getDimensionPixelSize(1, UNSPECIFIED_SPACING);
                this.verticalSpacing = typedArray.getDimensionPixelSize(2, UNSPECIFIED_SPACING);
                this.breakLine = typedArray.getBoolean(0, false);
            } finally {
                typedArray.recycle();
            }
        }

        public boolean horizontalSpacingSpecified() {
            return this.horizontalSpacing != UNSPECIFIED_SPACING;
        }

        public void setPosition(int left, int top) {
            this.left = left;
            this.top = top;
        }

        public boolean verticalSpacingSpecified() {
            return this.verticalSpacing != UNSPECIFIED_SPACING;
        }
    }
}
