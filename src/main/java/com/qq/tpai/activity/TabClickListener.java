/*
 * Handles taps on TabActivity's four bottom tabs and keeps the tab icons in step with the
 * selection. onClick removes any guide overlay and restores the pager's default page count. It
 * then switches the ViewPager, without animation, to page 0 to 3 according to the tapped view's
 * id. selectTab redraws the icons for a tab index and stores in preferences whether tab 3 is the
 * selected one.
 */
package com.qq.tpai.activity;

import android.view.View;

import com.qq.tpai.R;
import com.qq.tpai.support.GuideView;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.PreferenceHelper;

class TabClickListener implements View.OnClickListener {

    final TabActivity activity;

    TabClickListener(final TabActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置对应的Tab项为选中状态
     * 
     * @param tabId
     */
    public void selectTab(int tabId) {
        // Every icon is first reset to its unselected form, so exactly one selected icon shows
        // afterwards, whatever the previous state.
        activity.homeTabIcon.setVisibility(View.VISIBLE);
        activity.recommendTabIcon.setVisibility(View.VISIBLE);
        activity.messageTabIcon.setVisibility(View.VISIBLE);
        activity.infoTabIcon.setVisibility(View.VISIBLE);

        activity.homeTabIconSelected.setVisibility(View.GONE);
        activity.recommendTabIconSelected.setVisibility(View.GONE);
        activity.messageTabIconSelected.setVisibility(View.GONE);
        activity.infoTabIconSelected.setVisibility(View.GONE);

        switch (tabId) {
        case 1:
            activity.recommendTabIcon.setVisibility(View.GONE);
            activity.recommendTabIconSelected.setVisibility(View.VISIBLE);
            break;
        case 2:
            activity.messageTabIcon.setVisibility(View.GONE);
            activity.messageTabIconSelected.setVisibility(View.VISIBLE);
            break;
        case 3:
            activity.infoTabIcon.setVisibility(View.GONE);
            activity.infoTabIconSelected.setVisibility(View.VISIBLE);
            break;
        // Any index other than 1, 2 or 3, including negative ones, selects the home tab.
        default:// 首页
            activity.homeTabIcon.setVisibility(View.GONE);
            activity.homeTabIconSelected.setVisibility(View.VISIBLE);
            break;
        }

        if (tabId == 3) {
            // The my_userinfo_refresh flag is true only while tab 3 is selected and is rewritten
            // on every call.
            PreferenceHelper.getPreferencesEditor().putBoolean("my_userinfo_refresh", true).commit();
        } else {
            PreferenceHelper.getPreferencesEditor().putBoolean("my_userinfo_refresh", false).commit();
        }

    }

    @Override
    public void onClick(View view) {
        GuideView.removeGuide(activity);
        LogUtil.debug(TabActivity.TAG, "Click view, id: " + view.getId());
        // The count of 4 is restored before switching, so page indices up to 3 are in range for
        // setCurrentItem.
        activity.pagerAdapter.resetCount();

        switch (view.getId()) {
        // Though listed first, default still matches only ids the other cases miss, so any other
        // view goes to page 0.
        default:// 首页
            activity.viewPager.setCurrentItem(0, false);
            break;
        case R.id.tab_layout_recommend:// 发现
            activity.viewPager.setCurrentItem(1, false);
            // Opening the discover page clears its new-event flag.
            DiscoverPrefs.setNewDiscoverEvent(false);
            break;
        case R.id.tab_layout_message:// 消息
            activity.viewPager.setCurrentItem(2, false);
            break;
        case R.id.tab_layout_info:// 我
            activity.viewPager.setCurrentItem(3, false);
            break;
        }
    }

}
