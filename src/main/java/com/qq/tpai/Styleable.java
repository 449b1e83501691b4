/*
 * Pairs int arrays with index constants: each public int[] is followed by constants giving
 * positions inside that array, so code reading values in the same order can address an entry by
 * name. The index constants are compile-time ints, and each array reference is set once at class
 * initialization; the array contents stay writable, so a write into one is seen by every reader.
 */
package com.qq.tpai;

public final class Styleable {
	public static final int[] AvatarImageView = new int[] {
		0x7f010001
	};
	public static final int AvatarImageView_padding = 0;
	/**
	 * FlowLayout and FlowLayout_LayoutParams are separate arrays, so FlowLayout_horizontalSpacing
	 * = 0 and FlowLayout_LayoutParams_layout_horizontalSpacing = 1 index different arrays and are
	 * not interchangeable.
	 */
	public static final int[] FlowLayout = new int[] {
		0x7f010008, 0x7f010009, 0x7f01000a
	};
	public static final int FlowLayout_horizontalSpacing = 0;
	public static final int FlowLayout_verticalSpacing = 1;
	public static final int FlowLayout_orientation = 2;
	public static final int[] FlowLayout_LayoutParams = new int[] {
		0x7f01000b, 0x7f01000c, 0x7f01000d
	};
	public static final int FlowLayout_LayoutParams_layout_newLine = 0;
	public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
	public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
	/**
	 * HorizontalListView_dividerWidth = 3 selects the fourth and last entry; the three lower
	 * indices take the first three values in order.
	 */
	public static final int[] HorizontalListView = new int[] {
		0x010100e0, 0x01010129, 0x010103a5, 0x7f010000
	};
	public static final int HorizontalListView_android_fadingEdgeLength = 0;
	public static final int HorizontalListView_android_divider = 1;
	public static final int HorizontalListView_android_requiresFadingEdge = 2;
	public static final int HorizontalListView_dividerWidth = 3;
	/**
	 * Twelve entries, indexed 0 through 11; PullToRefresh_ptrPaddingBottom = 11 selects the last,
	 * so inserting an entry shifts every constant after it.
	 */
	public static final int[] PullToRefresh = new int[] {
		0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
	};
	public static final int PullToRefresh_ptrAdapterViewBackground = 0;
	public static final int PullToRefresh_ptrHeaderBackground = 1;
	public static final int PullToRefresh_ptrHeaderTextColor = 2;
	public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
	public static final int PullToRefresh_ptrMode = 4;
	public static final int PullToRefresh_ptrShowIndicator = 5;
	public static final int PullToRefresh_ptrDrawable = 6;
	public static final int PullToRefresh_ptrCoverMode = 7;
	public static final int PullToRefresh_ptrPaddingLeft = 8;
	public static final int PullToRefresh_ptrPaddingTop = 9;
	public static final int PullToRefresh_ptrPaddingRight = 10;
	public static final int PullToRefresh_ptrPaddingBottom = 11;
	public static final int[] StaggeredGridView = new int[] {
		0x7f01001a, 0x7f01001b, 0x7f01001c
	};
	public static final int StaggeredGridView_drawSelectorOnTop = 0;
	public static final int StaggeredGridView_numColumns = 1;
	public static final int StaggeredGridView_itemMargin = 2;
	public static final int[] SwipeBackLayout = new int[] {
		0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006
	};
	public static final int SwipeBackLayout_edge_size = 0;
	public static final int SwipeBackLayout_edge_flag = 1;
	public static final int SwipeBackLayout_shadow_left = 2;
	public static final int SwipeBackLayout_shadow_right = 3;
	public static final int SwipeBackLayout_shadow_bottom = 4;
}
