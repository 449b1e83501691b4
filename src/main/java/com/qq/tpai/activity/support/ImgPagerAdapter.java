/*
 * Supplies one page per UserImages entry to a ViewPager, building each page from the
 * image_browser_item layout with a photo view and a progress bar. URLs starting with "http" are
 * loaded through the activity's shared imageLoader using a size-suffixed URL, and any other string
 * is decoded as a local file scaled to the screen width. The tap handler reads the photo view's
 * tag string: "success" closes the activity and "fail" restarts the download. Pages are added to
 * the container in instantiateItem and removed in destroyItem, and getItemPosition forces the
 * pager to rebuild them whenever the data changes.
 */
package com.qq.tpai.activity.support;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.widget.BasePhotoView;
import com.qq.tpai.extensions.widget.ImgViewPager;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.UserImages;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImgPagerAdapter extends PagerAdapter {

    /**
     * Source of the shared imageLoader, the placeholder and fail bitmaps, screenWidth, the
     * thumbnail and pageIndex used while building pages.
     */
    final ImgActivity activity;

    /**
     * Created lazily and then reused, so repeated network errors update one toast instead of
     * queuing a new one each time.
     */
    private Toast toast = null;

    private ArrayList<UserImages> images;

    /**
     * The list is taken raw, so its elements must be UserImages or the cast in createPageView
     * throws ClassCastException.
     */
    public ImgPagerAdapter(ImgActivity activity, ArrayList images) {
        this.activity = activity;
        this.images = images;
    }

    /**
     * The first call builds the toast and later calls only reset its text, so each call shows the
     * same Toast instance again.
     */
    final void showNetworkError() {
        if (toast == null) {
            toast = Toast.makeText(activity, activity.getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT);
        } else {
            toast.setText(activity.getResources().getString(R.string.network_disable));
        }
        toast.show();
    }


    /**
     * Builds the page for index i, attaches it to the container and returns the root layout, which
     * doubles as the pager's key object checked by isViewFromObject.
     */
    public View createPageView(ViewGroup container, final int i) {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.image_browser_item, null);

        final BasePhotoView view = (BasePhotoView) layout.findViewById(R.id.image_browser_item_photoview);

        final ProgressBar bar = (ProgressBar) layout.findViewById(R.id.imgbrowser_progressbar_loading);

      final   String url = images.get(i).getUrl();
        // Null, empty and length-4-or-shorter strings get no image at all, yet the empty page is
        // still added so the page count matches getCount.
        if (!StringUtils.isNullOrEmpty(url) && url.length() > 4) {

            if (url.substring(0, 4).equalsIgnoreCase("http")) {

                // A missing connection only raises the toast; the load below is still attempted.
                if (!NetworkUtils.isNetworkConnected()) {
                    showNetworkError();
                }
                // Only the page the activity opened on shows the passed thumbnail as its
                // placeholder; every other page uses the generic loadingBitmap.
                if (activity.thumbBitmap != null && i == activity.pageIndex) {
                    // very tall images are centred instead of stretched
                    if ((float)activity.thumbBitmap.getHeight()/ activity.thumbBitmap.getWidth() >= 2.5) {
                        // The float cast avoids integer division. For example, a 400x1000
                        // thumbnail gives 1000/400 = 2.5, which meets the threshold, so the view
                        // is given WRAP_CONTENT params centred in its parent; a 400x900 thumbnail
                        // (2.25) keeps the inflated params.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        view.setLayoutParams(params);
                    }
                    // Loading and fail images are set on the shared loader, so they must be set
                    // before each loadImage call.
                    activity.imageLoader.setLoadingImage(activity.thumbBitmap);
                } else {
                    activity.imageLoader.setLoadingImage(activity.loadingBitmap);

                }
                // Set for every remote page, because the loader is shared and the last page built
                // would otherwise decide the fallback.
                activity.imageLoader.setFallbackBitmap(activity.failBitmap);
                // The progress bar is bound by URL, so bindProgressBar and loadImage get the
                // same suffixed string.
                String newUrl = StringUtils.withIndexSuffix(url, AppConfig.getCommonBigWifiSize());
                activity.imageLoader.bindProgressBar(newUrl, bar);
                // Tagging "loading" before the request means a tap during the download matches
                // neither "success" nor "fail", so it does nothing.
                view.setTag("loading");
                activity.imageLoader.loadImage(newUrl, view);
                view.setZoomable(true);
            } else {
                try {
                    // Local files are decoded synchronously here; an ImgException swaps in
                    // failBitmap and keeps the page zoomable.
                    view.setImageBitmap(ImgUtils.decodeFileSampled(url, activity.screenWidth, -1));
                } catch (ImgException e) {
                    LogUtil.info("ImgActivity", "ImgActivity decode from file fail " + url);
                    view.setImageBitmap(activity.failBitmap);
                    view.setZoomable(true);
                }
            }
        }

        // The page is attached before the listeners are set; both dimensions fill the pager.
        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        view.setOnClickListener(new BasePhotoView.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The tap handler captures this page's url, progress bar and view, so a retry reloads
        // exactly this page.
        view.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View v, float x, float y) {

                String ret = (String) view.getTag();
                // A loaded image closes the browser: prepareExit runs first, then finish, and
                // overridePendingTransition must follow finish to apply the close animation.
                if (ret != null && ret.equals("success")) {
                    LogUtil.info("ImgActivity", "ImgBrowserActivity : return back");
                    activity.prepareExit();
                    activity.finish();
                    activity.overridePendingTransition(R.anim.img_activity_close_enter, R.anim.img_activity_close_exit);
                }

                // tapping a failed image retries the download
                if (ret != null && ret.equals("fail")) {
                    if (!NetworkUtils.isNetworkConnected()) {
                        showNetworkError();
                    }
                    // A retry always uses loadingBitmap, even on the opening page, and rebinds the
                    // progress bar with the same suffixed URL as loadImage so progress updates
                    // reach this page's bar.
                    view.setTag("loading");
                    activity.imageLoader.bindProgressBar(StringUtils.withIndexSuffix(url, AppConfig.getCommonBigWifiSize()), bar);
                    activity.imageLoader.setLoadingImage(activity.loadingBitmap);
                    activity.imageLoader.loadImage(StringUtils.withIndexSuffix(url, AppConfig.getCommonBigWifiSize()), view);
                    view.setZoomable(true);
                }
            }
        });

        return layout;

    }

    public ArrayList<UserImages> getImages() {
        return images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The container is cast to ImgViewPager, so this adapter works only inside that pager
        // type.
        View view = (View) object;
        ((ImgViewPager) container).removeView(view);

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so each rebuild runs loadImage again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int i = position;
        return createPageView(container, i);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison, because createPageView returns the page layout itself as the key
        // object.
        return arg0 == ((RelativeLayout) arg1);
    }

}
