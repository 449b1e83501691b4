/*
 * Serves the pre-built emoticon page views to the emoticon ViewPager. instantiateItem adds the
 * stored view as child 0 and returns it as its own key, and destroyItem removes it again, so pages
 * are reused rather than re-inflated. It uses the View-based PagerAdapter overloads.
 */
package com.qq.tpai.support;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class EmoticonPagerAdapter extends PagerAdapter {

    final EmoticonPanel panel;

    /**
     * The list is shared with EmoticonPanel and filled after construction; getCount reads its live
     * size.
     */
    private ArrayList<View> pages;

    public EmoticonPagerAdapter(EmoticonPanel panel, ArrayList<View> pages) {
        this.panel = panel;
        this.pages = pages;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(pages.get(arg1));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(pages.get(arg1), 0);
        return pages.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page view is its own key, matching what instantiateItem returns.
        return arg0 == (arg1);
    }
}
