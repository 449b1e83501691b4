package com.qq.tpai.swipebacklayout.lib;

/**
 * Told about swipe-back drags of a SwipeBackLayout.
 */
public interface SwipeListener {

	/**
	 * A drag has taken the content.
	 */
	void onScrollStart();

	/**
	 * A drag from an edge begins; edgeFlag is the edge, SwipeBackLayout.EDGE_LEFT.
	 */
	void onEdgeTouch(int edgeFlag);

	/**
	 * The drag state changed: 0 idle, 1 dragging, 2 settling. scrollPercent is how far the content
	 * is moved out, 0 to 1 (a little over 1 when it has left the screen).
	 */
	void onScrollStateChange(int state, float scrollPercent);
}
