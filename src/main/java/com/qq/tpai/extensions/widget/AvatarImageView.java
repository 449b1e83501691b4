/*
 * Image view that can draw a small badge over the bottom-right corner of its image. Padding read
 * from the AvatarImageView styleable is applied only to the right and bottom edges. setIconType
 * stores either the personal type or none, and it redraws only when the stored type changes.
 * onDraw paints the badge after the image, and only for the personal type.
 */
package com.qq.tpai.extensions.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.qq.tpai.R;
import com.qq.tpai.Styleable;
import com.qq.tpai.util.ImgUtils;

public class AvatarImageView extends RecyclingImageView {
    
    public static final int ICON_TYPE_NONE = -1;
    public static final int ICON_TYPE_PERSONAL = 0;
    public static final int ICON_TYPE_ENTERPRISE = 1;
    
    /**
     * Badge edge length in dp. onDraw multiplies it by the display density and rounds, so density
     * 2.0 gives a 28 px square.
     */
    private static final int ICON_SIZE = 14;
    
    private Paint paint = new Paint();
    
    private int iconType = ICON_TYPE_NONE;
    private int padding = 0;
    
    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttrs(context, attrs);
        initLayout();
    }
    
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.AvatarImageView, 0, 0);
        
        try {
            // Reads index 0 of the styleable array; when the attribute is absent, the padding
            // stays 0.
            padding = a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
    
    private void initLayout() {
        setPadding(0, 0, padding, padding);
    }
    
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
       
        int size = Math.round(ICON_SIZE * getResources().getDisplayMetrics().density);

        switch(iconType) {
        case ICON_TYPE_PERSONAL:
            // The badge is decoded and scaled again on every draw. Its lower-right corner is
            // placed on the view's lower-right corner.
            canvas.drawBitmap(
                    ImgUtils.createScaledBitmapSafely(BitmapFactory.decodeResource(getResources(), R.drawable.avatar_vip), size, size, true), 
                    getWidth() - size,
                    getHeight() - size,
                    paint);
            break;
        
        case ICON_TYPE_ENTERPRISE:
            break;
        }
    }
    
    public void setIconType(int type) {
        // Any type other than personal, including enterprise, is stored as none.
        boolean changed = true;
        
        switch(type) {
        case ICON_TYPE_PERSONAL:
            if(ICON_TYPE_PERSONAL == iconType) {
                changed = false;
            }
            iconType = ICON_TYPE_PERSONAL;
            break;
            
        case ICON_TYPE_NONE:
        default:
            if(ICON_TYPE_NONE == iconType) {
                changed = false;
            }
            iconType = ICON_TYPE_NONE;
            break;
        }
        
        if(changed) {
            // This should only be executed if the image changed.
            invalidate();
        }
    }
    
    /**
     * These overrides only pass the call through to the superclass and add no behavior.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
