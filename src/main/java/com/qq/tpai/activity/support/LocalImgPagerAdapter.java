/*
 * Shows local image files in a ViewPager, one page per path, built from the same
 * image_browser_item layout. Each page decodes its file synchronously, scaled to the activity's
 * screen width, and falls back to the activity's failBitmap if decoding throws ImgException. There
 * is no progress bar, network check or tap handling. Pages are added in instantiateItem and
 * removed in destroyItem, and POSITION_NONE makes every page rebuild on data change.
 */
package com.qq.tpai.activity.support;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.tpai.R;
import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.widget.BasePhotoView;
import com.qq.tpai.extensions.widget.ImgViewPager;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

public class LocalImgPagerAdapter extends PagerAdapter {

    final LocalImgActivity activity;

    private ArrayList<String> paths;

    /**
     * The list is taken raw, so its elements must be Strings or the cast in createPageView throws
     * ClassCastException.
     */
    public LocalImgPagerAdapter(LocalImgActivity activity, ArrayList paths) {
        this.activity = activity;
        this.paths = paths;
    }


    public View createPageView(ViewGroup container, final int i) {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.image_browser_item, null);

        BasePhotoView view = (BasePhotoView) layout.findViewById(R.id.image_browser_item_photoview);

        String path = paths.get(i);
        // A null or empty path leaves the photo view blank, but the page is still added so the
        // page count stays in step with getCount.
        if (!StringUtils.isNullOrEmpty(path)) {

            try {
                view.setImageBitmap(ImgUtils.decodeFileSampled(path, activity.screenWidth, -1));
            } catch (ImgException e) {
                LogUtil.info("LocalImgActivity", "ImgActivity decode from file fail " + path);
                // On a decode failure the page shows failBitmap and stays zoomable; a page that
                // decodes successfully is not set zoomable here.
                view.setImageBitmap(activity.failBitmap);
                view.setZoomable(true);
            }

        }

        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);



        return layout;

    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ImgViewPager) container).removeView(view);

    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is recreated after notifyDataSetChanged, which decodes its file again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int i = position;
        return createPageView(container, i);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((RelativeLayout) arg1);
    }

}
