/*
 * Base screen for browsing remote images in a swipeable pager. onCreate reads the image list,
 * start page and scroll flag from the intent bundle, builds an ImageLoader with a named cache, and
 * keeps the page counter in step with swipes. The save button runs saveTask on a new thread. That
 * task either downloads the original file or writes the cached large bitmap as JPEG into savePath,
 * records the outcome in saveStatus, then messages statusHandler. statusHandler, on the main
 * thread, waits out the spinner's minimum time, dismisses it and shows a toast with the result.
 * Pause, resume and destroy are forwarded to the loader, and destroy also stops pending request
 * callbacks.
 */
package com.qq.tpai.activity.support;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.bitmap.ImageCache;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.ImgViewPager;
import com.qq.tpai.util.EventReporter;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StorageUtil;
import com.qq.tpai.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jce.UserImages;

abstract public class ImgActivity extends CustomViewActivity {

    /**
     * Shared target directory for saved images. Each file is named by a local timestamp plus the
     * URL's extension.
     */
    static String savePath = StorageUtil.getExternalStoragePath() + "/tencent/tpai/down_pic/";
    protected int screenWidth;
    protected int screenHeight;
    public ImgViewPager viewPager;
    protected Bundle args;
    public ArrayList<UserImages> images;
    public ImgPagerAdapter adapter;

    protected TextView numIndicator;
    protected int layoutId;
    
    public  WeakCallbackRunner<RequestCallback> requests = new WeakCallbackRunner<RequestCallback>();
    boolean scrollEnabled = true;
    ImageLoader imageLoader = null;
    private ImageCacheParams cacheParams = null;
    Bitmap loadingBitmap = null;
    Bitmap failBitmap = null;
    Bitmap thumbBitmap = null;
    Handler uiHandler = new Handler();
    int pageIndex = 0;
    FragmentActivity hostActivity = null;
    ProgressDialog savingDialog = null;
    long saveStartTime = 0;//记录开始存图片的时间，因为存图片成功后会提示
    
    private final int statusSuccess = 0;
    private final int statusNoSdCard = 1;
    private final int statusFailed = 2;
    /**
     * Set by the save thread or by the click handler, then read by statusHandler on the main
     * thread. It starts as failed.
     */
    int saveStatus = statusFailed;

    Runnable saveTask = new Runnable() {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void run() {
            // 获取当前显示的图片url
            String imgUrl = adapter.getImages().get(viewPager.getCurrentItem()).getUrl();
            // 获取图片后缀
            String postFix = imgUrl.substring(imgUrl.lastIndexOf("."), imgUrl.length());
            // The pattern yields a 14-digit local timestamp. Joined with the extension taken from
            // the URL, it forms the saved file name.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss"); // 格式化
            String time = sDateFormat.format(new Date(System.currentTimeMillis()));
            String fileName = time + postFix;

            File file = null;
            try {
                file = new File(savePath);
                if (!file.exists()) {
                    // Creates any missing parent directories. If the directory still cannot be
                    // written, the later file write throws and the failure is reported as
                    // ImgException.
                    file.mkdirs();
                }
                
                if (imgUrl.endsWith(".gif") || NetworkUtils.isWifi()) {// gif 或 wifi 时直接下载
                    // Fetches the original bytes, so a GIF keeps its animation.
                    downloadFile(imgUrl, fileName);
                    saveStatus = statusSuccess;
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    MediaScannerConnection.scanFile(hostActivity, new String[]
                    {savePath + fileName}, null, null);
                } else {
                    // Off Wi-Fi, a non-GIF is never downloaded. The key is rebuilt with
                    // withIndexSuffix and the common big size, and only a bitmap cached under that
                    // key can be saved; when none is cached, the save fails.
                    imgUrl = StringUtils.withIndexSuffix(imgUrl, AppConfig.getCommonBigWifiSize());
                    Bitmap bitmap = loadCachedBitmap(imgUrl);
                    if (bitmap != null) {
                        saveBitmapToFile(bitmap, fileName);
                        saveStatus = statusSuccess;// 保存图片成功
                        MediaScannerConnection.scanFile(hostActivity, new String[]
                        {savePath + fileName}, null, null);
                    } else {
                        saveStatus = statusFailed;// 保存图片失败
                    }
                }
            } catch (ImgException e) {
                saveStatus = statusFailed;// 保存图片失败
                LogUtil.debug("ImgActivity", "save file error. file path: " + imgUrl);
            }

            // Sent from the worker thread. statusHandler was created with the activity on the main
            // thread, so the dialog and toast are handled there.
            statusHandler.sendMessage(statusHandler.obtainMessage());
        }
    };

    @SuppressLint("HandlerLeak")
    Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Keeps the spinner up at least 2 s from saveStartTime: a result after 500 ms is
            // handled again 1500 ms later, and the main thread goes on meanwhile. When the dialog
            // was not shown, saveStartTime is 0 or older, so there is no wait.
            if (System.currentTimeMillis() - saveStartTime < 2 * 1000) {
                sendMessageDelayed(obtainMessage(), 2 * 1000 - (System.currentTimeMillis() - saveStartTime));
                return;
            }
            String toastText = null;
            switch (saveStatus) {
                case statusNoSdCard:
                    toastText = getResources().getString(R.string.sd_card_not_exist);
                    break;
                case statusFailed:
                    toastText = getResources().getString(R.string.image_save_failed);
                    break;
                case statusSuccess:
                // Success and any unknown status both show the save path.
                default:
                    toastText = getResources().getString(R.string.image_save_success) + ": " + savePath;
            }
            // Also reached when the dialog was never shown, on the non-Wi-Fi and no-SD-card paths.
            savingDialog.dismiss();
            Toast toast = Toast.makeText(hostActivity, toastText, Toast.LENGTH_SHORT);
            if (statusSuccess == saveStatus) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        }
    };
    
    /**
     * Opens the cache through the fragment manager with the same params the loader was given in
     * onCreate. It tries memory first, then disk, and returns null when neither holds the key.
     */
    private Bitmap loadCachedBitmap(String imgKey) {
        ImageCache imageCache = ImageCache.findOrCreateCache(this.hostActivity.getSupportFragmentManager(),
                this.cacheParams);
        BitmapDrawable targetBmDrawabla = imageCache.getFromMemory(String.valueOf(imgKey));
        Bitmap targetBm = null;
        if (targetBmDrawabla != null) {
            targetBm = targetBmDrawabla.getBitmap();
        } else {
            targetBm = imageCache.getFromDisk(imgKey);
        }
        return targetBm;

    }

    private void saveBitmapToFile(Bitmap bitmap, String fileName) throws ImgException {
        try {
            File file = new File(savePath + fileName);
            BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
            // Re-encodes as JPEG at quality 80, whatever extension the file name carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            // Any exception, for example an unwritable directory, becomes ImgException, which
            // saveTask turns into statusFailed.
            throw new ImgException("save file from bitmap failed! fileName: " + fileName);
        }
    }

    /**
     * Streams the URL into savePath plus fileName in 1 KB chunks. Any network or file error
     * becomes ImgException.
     */
    private void downloadFile(String filePath, String fileName) throws ImgException {
        int bytes = 0;
        byte[] buffer = new byte[1024];
        try {
            URL url = new URL(filePath);
            InputStream inStream = url.openStream();
            DataInputStream inStream2 = new DataInputStream(inStream);
            FileOutputStream fileOutStream = new FileOutputStream(new File(savePath + fileName));
            // read returns -1 at the end of the stream, which ends the loop. Each write copies
            // only the bytes actually read.
            while ((bytes = inStream2.read(buffer)) > 0) {
                fileOutStream.write(buffer, 0, bytes);
            }
            inStream.close();
            inStream2.close();
            fileOutStream.close();
        } catch (Exception e) {
            throw new ImgException("save file failed! filePath : " + filePath);
        }
    }

    /**
     * The spinner cannot be cancelled by the user, so only statusHandler dismisses it.
     */
    private void initProgressDialog() {
        this.savingDialog = new ProgressDialog(this.hostActivity);
        this.savingDialog.setMessage(this.getResources().getString(R.string.image_saving));
        this.savingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.savingDialog.setIndeterminate(true);
        this.savingDialog.setCancelable(false);
    }
    
    private void bindSaveButton() {
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.btn_save_image);
        if (bottomLayout != null) {
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Without external storage, no save thread starts and the handler shows the
                    // missing-SD-card toast.
                    if (!StorageUtil.isExternalStorageAvailable()) {
                        saveStatus = statusNoSdCard;
                        statusHandler.sendMessage(statusHandler.obtainMessage());
                    } else {
                        // The spinner and saveStartTime are set only on Wi-Fi, the case where
                        // saveTask may download over the network. Off Wi-Fi, the cache lookup runs
                        // with no dialog.
                        if (NetworkUtils.isWifi()) {
                            savingDialog.show();
                            saveStartTime = System.currentTimeMillis();
                        }
                        new Thread(saveTask).start();
                    }
                }
            });
        }
    }
    
    private void loadLoadingBitmap() {
        // On OutOfMemoryError, loadingBitmap stays null and the error is reported and logged, and
        // the screen keeps running.
        try {
            loadingBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.big_img_loading);
            LogUtil.info("ImgActivity", "screen width  " + screenWidth);
        } catch (OutOfMemoryError e) {

            EventReporter.reportThrowable(ImgUtils.logTag, "ImgActivity", ImgUtils.buildDecodeLog(
                    "BitmapFactory.decodeResource R.drawable.big_img_loading", null, 0, 0), e);
            LogUtil.errorReported("ImgActivity", "BitmapFactory.decodeResource oom when decode  :R.drawable.big_img_loading");
        }
    }

    /**
     * Uses the same OutOfMemoryError handling as loadLoadingBitmap, leaving failBitmap null on
     * failure.
     */
    private void loadFailBitmap() {
        try {
            LogUtil.info("ImgActivity", "screen width  " + screenWidth);
            failBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.big_img_load_fail);
        } catch (OutOfMemoryError e) {

            EventReporter.reportThrowable(ImgUtils.logTag, "ImgActivity", ImgUtils.buildDecodeLog(
                    "BitmapFactory.decodeResource R.drawable.big_img_load_fail", null, 0, 0), e);
            LogUtil.errorReported("ImgActivity", "BitmapFactory.decodeResource oom when decode  :R.drawable.big_img_load_fail");
        }
    }

    /**
     * Hook for subclasses. It runs before a back-press exit and when onCreate finds no images, and
     * does nothing here.
     */
    protected void prepareExit(){}
    
    /**
     * num 0 leaves the text unchanged and num 1 clears it. For example, index 3 with num 5 shows
     * "3/5".
     */
    public void updateIndicator(int index, int num) {
        if (num == 1) {
            this.numIndicator.setText("");
        }
        if (num > 1) {
            this.numIndicator.setText(index + "/" + num);
        }
    }

    /**
     * Converts the zero-based page to one-based, so page 0 of 4 shows "1/4". With one image or
     * none, the text is left as it was.
     */
    public void refreshIndicator() {
        int num = this.adapter.getImages().size();
        if (num > 1) {
            int index = this.viewPager.getCurrentItem() + 1;
            this.numIndicator.setText(index + "/" + num);
        }
    }

    @Override
    public void onBackPressed() {
        prepareExit();
        super.onBackPressed();
        // Set right after super.onBackPressed, which finishes the activity, so these close
        // animations replace the default transition.
        ImgActivity.this.overridePendingTransition(R.anim.img_activity_close_enter, R.anim.img_activity_close_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hostActivity = this;
        // The bundle holds the "images" list and the "scroll" flag, which defaults to true.
        // "page_index" is read further down.
        this.args = getIntent().getBundleExtra("img_url_key");
        this.images = (ArrayList<UserImages>)this.args.getSerializable("images"); 
        this.scrollEnabled = this.args.getBoolean("scroll", true);

        this.setSwipeBackEnable(false);

        if (this.images == null || this.images.size() == 0) {
            prepareExit();
            ImgActivity.this.finish();
            // The setup below, and the subclasses' own, still runs while the screen closes, so a
            // missing list is read as an empty one.
            this.images = new ArrayList<UserImages>();
        }
        // Optional thumbnail passed as a Parcelable extra. It is null when absent.
        this.thumbBitmap = getIntent().getParcelableExtra("thumb");

        setContentView(layoutId);
        // The width is never below the upload max width. For example, a 720 px display with a max
        // of 1080 gives 1080, while a 1440 px display keeps 1440. The result is passed to
        // ImageLoader as its image size.
        this.screenWidth = (TpaiApplication.getDisplayWidth() < AppConfig.getUploadMaxWidth()) ? AppConfig
                .getUploadMaxWidth() : TpaiApplication.getDisplayWidth();
        this.screenHeight = TpaiApplication.getDisplayHeight();

        LogUtil.info("ImgActivity", "ImgActivity  widthpx " + screenWidth);
        LogUtil.info("ImgActivity", "ImgActivity  heightPx " + screenHeight);

        loadLoadingBitmap();
        loadFailBitmap();
        this.imageLoader = new ImageLoader(this, this, screenWidth);

        // The cache is named "view_large_image", and loadCachedBitmap opens it again with these
        // same params when saving.
        this.cacheParams = new ImageCacheParams(this, "view_large_image");

        this.cacheParams.setMemCacheSizePercent(0.25f);
        this.imageLoader.addImageCache(getSupportFragmentManager(), cacheParams);
        this.imageLoader.setExitTasksEarly(false);

        this.viewPager = (ImgViewPager) findViewById(R.id.img_browser_viewpager);
        this.adapter = new ImgPagerAdapter(this, this.images);
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setPageMargin(40);
        // A missing "page_index" reads as 0, the first page.
        this.pageIndex = this.args.getInt("page_index");
        this.viewPager.setCurrentItem(pageIndex);
        this.numIndicator = (TextView) findViewById(R.id.images_num_indicator);

        refreshIndicator();
        // The page number follows the swipes (subclasses may set their own listener).
        this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshIndicator();
            }
        });
        initProgressDialog();
        
        bindSaveButton();

    }
    
    @Override
    protected void onDestroy() {
        requests.stop();
        this.imageLoader.stop();
        super.onDestroy();
    }

    /**
     * Loader work is paused while the screen is in the background and resumed in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.imageLoader.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.imageLoader.resume();
    }

}
