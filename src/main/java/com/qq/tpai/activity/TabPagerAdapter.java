/*
 * Supplies the top-level fragments for TabActivity's ViewPager: page 1 is the recommend fragment,
 * page 2 news, page 3 user info, and any other position the group fragment. Only pages 1 and 2
 * receive the activity's type string as a "type" argument. currentCount starts at the default of
 * 4, and resetCount restores it, notifying the pager only when the count had changed.
 */
package com.qq.tpai.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qq.tpai.activity.support.CustomViewFragment;

class TabPagerAdapter extends FragmentPagerAdapter {

    final TabActivity activity;

    private final int defaultCount;

    private int currentCount;

    public TabPagerAdapter(final TabActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        defaultCount = 4;
        currentCount = defaultCount;
    }

    public void resetCount() {
        if (currentCount != defaultCount) {
            currentCount = defaultCount;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return currentCount;
    }

    @Override
    public Fragment getItem(int position) {
        CustomViewFragment fragment;
        Bundle bundle = new Bundle(1);
        bundle.putString("type", activity.type);

        switch (position) {
        case 1:
            fragment = new RecommendFragment();
            fragment.setArguments(bundle);
            break;
        case 2:
            fragment = new NewsFragment();
            fragment.setArguments(bundle);
            break;
        case 3:
            fragment = new UserInfoFragment();
            break;
        // Position 0 and any unexpected position both get a GroupFragment with no arguments.
        default:
            fragment = new GroupFragment();
        }

        return fragment;
    }

}
