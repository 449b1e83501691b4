/*
 * Base screen for browsing local image files in a pager. onCreate reads the path list, scroll flag
 * and start page from the intent bundle. When the list is missing or empty, it finishes and
 * returns at once; otherwise it fills the pager through LocalImgPagerAdapter. Unlike ImgActivity,
 * it builds no loader, cache, counter or save button, and it only decodes the shared fail image.
 */
package com.qq.tpai.activity.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.widget.ImgViewPager;
import com.qq.tpai.util.EventReporter;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;

import java.util.ArrayList;

abstract public class LocalImgActivity extends CustomViewActivity {

    /**
     * Set in onCreate to the display width, raised to at least the upload max width, as in
     * ImgActivity.
     */
    protected int screenWidth;
    public ImgViewPager viewPager;
    protected Bundle args;
    public ArrayList<String> paths;
    public LocalImgPagerAdapter pagerAdapter;
    protected int layoutId;
    boolean scrollEnabled = true;
    Bitmap failBitmap = null;
    private int pageIndex = 0;
    
    private void loadFailBitmap() {
        // On OutOfMemoryError, failBitmap stays null and the error is reported and logged.
        try {
            LogUtil.info("LocalImgActivity", "screen width  " + screenWidth);
            failBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.big_img_load_fail);
        } catch (OutOfMemoryError e) {

            EventReporter.reportThrowable(ImgUtils.logTag, "LocalImgActivity", ImgUtils.buildDecodeLog("BitmapFactory.decodeResource R.drawable.big_img_load_fail", null, 0, 0), e);
            LogUtil.errorReported("LocalImgActivity", "BitmapFactory.decodeResource oom when decode  :R.drawable.big_img_load_fail");
        }
    }
    
    @Override
    public void onBackPressed() {
        // The close animations are applied after super.onBackPressed has started finishing the
        // activity.
        super.onBackPressed();
        LocalImgActivity.this.overridePendingTransition(R.anim.img_activity_close_enter,
                R.anim.img_activity_close_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.args = getIntent().getBundleExtra("img_url_key");
        this.paths = (ArrayList<String>)this.args.getSerializable("images"); 
        this.scrollEnabled = this.args.getBoolean("scroll", true);

        this.setSwipeBackEnable(false);

        if (this.paths == null || this.paths.size() == 0) {
            LocalImgActivity.this.finish();
            // Returning here skips setContentView and the pager setup. viewPager and pagerAdapter
            // therefore stay null while the activity closes.
            return;
        }

        setContentView(layoutId);
        this.screenWidth = (TpaiApplication.getDisplayWidth() < AppConfig.getUploadMaxWidth()) ? AppConfig
                .getUploadMaxWidth() : TpaiApplication.getDisplayWidth();

        loadFailBitmap();
        this.viewPager = (ImgViewPager) findViewById(R.id.img_browser_viewpager);
        this.pagerAdapter = new LocalImgPagerAdapter(this, paths);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setPageMargin(40);
        // Starts on "page_index", or on the first page when the extra is absent.
        pageIndex = args.getInt("page_index", 0);
        this.viewPager.setCurrentItem(pageIndex);

    }
}
