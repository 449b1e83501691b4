/*
 * Pages over a fixed list of prebuilt Views for SlideActivity. instantiateItem adds the view at a
 * position to the ViewPager and returns that view as the page key. destroyItem removes the view,
 * and isViewFromObject compares by identity.
 */
package com.qq.tpai.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class ViewListPagerAdapter extends PagerAdapter {

    final SlideActivity activity;

    private ArrayList<View> views;// content

    /**
     * The list is kept by reference, so getCount always reads the caller's current list size.
     */
    public ViewListPagerAdapter(final SlideActivity activity, ArrayList views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
