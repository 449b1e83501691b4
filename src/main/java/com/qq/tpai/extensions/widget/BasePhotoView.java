/*
 * PhotoView subclass that adapts its layer type and zoom limits to the image it is given. Setting
 * a bitmap or a BitmapDrawable switches to a software layer when either side is over 2048 px, and
 * back to no layer otherwise. setImageDrawable then turns zoom off while the view tag is
 * "loading". Otherwise it turns zoom on and, for very tall images, raises the max and mid scale
 * and applies an initial scale anchored at the top-left corner. Background drawables passed to
 * setBackgroundDrawable are ignored.
 */
package com.qq.tpai.extensions.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.util.LogUtil;

import uk.co.senab.photoview.PhotoView;

public class BasePhotoView extends PhotoView {
    
    private static final String TAG = "BasePhotoView";

    public BasePhotoView(Context context) {
        super(context);
    }
    
    public BasePhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }
    
    /**
     * 图片过大时，关闭硬件加速
     * 
     * 4.0以上的Android系统默认开启硬件加速，
     * 硬件加速机制使用硬件缓存时是有最大上限制，
     * 如果bitmap的大小超出硬件内存大小后将不会显示，后续也会不会执行Canvas.drawBitmap方法。 
     * 
     * @param bm
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void changeLayerType(Bitmap bm) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && bm != null) {
            
            int width = bm.getWidth();
            int height = bm.getHeight();
            
            int currentLayerType = getLayerType();
            
            // 宽或高超过2048, 则关闭硬件加速
            boolean change = (width > 2048 || height > 2048);
    
            // Only a software layer is reverted, so any other layer type set elsewhere is kept for
            // small images.
            if(!change) {
                if(currentLayerType == View.LAYER_TYPE_SOFTWARE) {
                    setLayerType(View.LAYER_TYPE_NONE, null);
                }
            } else {
                if(currentLayerType != View.LAYER_TYPE_SOFTWARE) {
                    LogUtil.info(TAG, "BasePhotoView close hardware acceleration.");
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        }
    }
    
    /**
     * 缩放长图片，放大到一定程度才最开始布局的状态,
     * 主要针对超长图片。比如宽高比 1*5。
     * 
     * @param view
     */
    private void scaleLongImage(PhotoView view) {
        int widthpx = TpaiApplication.getDisplayWidth();
        int heightPx = TpaiApplication.getDisplayHeight();
        LogUtil.info(TAG, TAG +" " + " widthpx " + widthpx);
        LogUtil.info(TAG, TAG +" " + " heightPx " + heightPx);
        
        Bitmap b = null;
        if (view.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) view.getDrawable();
            b = bd.getBitmap();
        }
        float zoomRatio = 1;
        if (b != null) {
            float ratio = (float) b.getHeight() / b.getWidth();
            double signRatio = 0.8;
            // Only images more than three times taller than they are wide, and taller than the
            // screen, are adjusted.
            if (ratio > 3 && b.getHeight() > heightPx) {
                // Keeps the max scale above the current mid scale. For example, ratio 4 with mid
                // scale 4 gives a max scale of 5. The mid scale then becomes half the max, but
                // only when that half is above 1.
                if (view.getMidScale() >= ratio) {
                    ratio = view.getMidScale() + 1;
                }
                view.setMaxScale(ratio);
                if (ratio / 2 > 1) {
                    view.setMidScale(ratio / 2);
                }
                LogUtil.info(TAG, TAG + " image width " + b.getWidth());
                LogUtil.info(TAG, TAG + " image height " + b.getHeight());
                
                float r1 = (float) b.getHeight() / heightPx;
                float r2 = (float) b.getWidth() / widthpx;
                float r = r1 > r2 ? r1 : r2;
                
                if (r > 1) {                    
                    // When the height ratio dominates, r / r2 equals r1 / r2. For example, a
                    // 1080x1920 screen and a 1000x6000 image give r1 = 3.125 and r2 ≈ 0.926, so
                    // the zoom is 3.375 × 0.8 = 2.7. When the width ratio dominates, the zoom is
                    // 0.8.
                    zoomRatio = (float) (r / r2 * signRatio);
                }
                LogUtil.info(TAG, TAG + " zoomRatio : " + zoomRatio) ;
                view.setScale(zoomRatio, 0, 0, false);// 最开始布局
            }
        }
    }

    /**
     * The empty body drops any background set through this deprecated method.
     */
    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        changeLayerType(bm);
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if(null != drawable && drawable instanceof BitmapDrawable) {
            changeLayerType(((BitmapDrawable)drawable).getBitmap());
        }
        super.setImageDrawable(drawable);
        
        // 加载中显示默认图片时不缩放大小。
        String tag = (String) this.getTag();
        // Because of the cast above, the view tag must be a String or null. A null tag is handled
        // like a loaded image.
        LogUtil.info(TAG, "status " + tag);
        if (tag != null && tag.equals("loading")) {
            LogUtil.info(TAG, "zoom false");
            setZoomable(false);
        } else {
            this.setZoomable(true);
            scaleLongImage(this);            
        }
 
    }

}
