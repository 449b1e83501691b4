/*
 * Backs a grid of up to four profile-image cells. In mode 0, the first cell is an add button that
 * starts SelectPicActivity for a result, and image cells shift by one. In mode 1, the grid only
 * views images and shows the default avatar when there are none. URLs beginning with "http" load
 * through a cached CachingImageFetcher; other values are decoded as local files and rotated by
 * EXIF. Tapping an image opens the album browser at that image's index.
 */
package com.qq.tpai.extensions.data.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.activity.SelectPicActivity;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.BusinessUsers;
import jce.UserImages;

public class UserCenterImgAdapter extends BaseAdapter {

    private static final String logTag = UserCenterImgAdapter.class.getName();
    /**
     * Indexes here are image indexes; in mode 0, getView maps grid position p to image p-1.
     */
    ArrayList<UserImages> images = new ArrayList<UserImages>();
    private Bitmap defaultAvatar = null;
    int mode = 0; // 0：带添加按钮，1：查看模式
    public CachingImageFetcher imageFetcher = null;
    Context context;
    Fragment fragment;
    private int avatarSize;
    private int thumbWidth;

    /**
     * Precondition: context must be a FragmentActivity for the cache, and an Activity for the
     * fallback startActivityForResult.
     */
    public UserCenterImgAdapter(Context context, Fragment fragment, int mode) {
        this.context = context;
        this.fragment = fragment;
        this.mode = mode;
        avatarSize = context.getResources().getDimensionPixelSize(
                R.dimen.user_info_avatar_size);
        try {
            defaultAvatar = ImgUtils.decodeBitmapFromResource(
                    context.getResources(), R.drawable.default_avatar_200,
                    avatarSize, avatarSize);
        } catch (ImgException e) {
            // On a decode failure defaultAvatar stays null, so the loading image and the
            // placeholders set later are null too.
            LogUtil.errorReported(logTag, "decode default_avatar_200 oom. reqWidth : " + avatarSize);
        }

        thumbWidth = AppConfig.getAvatarTinyWifiSize();
        imageFetcher = new CachingImageFetcher(
                this.context, avatarSize);
        imageFetcher.setLoadingImage(defaultAvatar);
        ImageCacheParams cacheParams = new ImageCacheParams(
                this.context, "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
        cacheParams.setMemCacheSizePercent(0.2f);
        imageFetcher.addImageCache(((FragmentActivity) this.context)
                .getSupportFragmentManager(), cacheParams);
    }

    /**
     * A null users argument leaves the list unchanged; the method does not call
     * notifyDataSetChanged, so the caller must refresh the grid.
     */
    public void setUsers(BusinessUsers users) {
        LogUtil.info(logTag, "UserCenterImgAdapter initdata");
        if (users != null) {
            images.clear();
            images.addAll(users.getUser_images());
        }
    }

    /**
     * Inserts at index 1 so the image at index 0 stays first; for example, [a,b] plus c gives
     * [a,c,b], and an empty list gives [c].
     */
    public void addImage(UserImages image) {
        if (images.size() > 0) {
            images.add(1, image);
        } else {
            images.add(0, image);
        }
    }

    /**
     * Mode 0 adds one cell for the add button; mode 1 shows one avatar cell when empty. The total
     * is capped at 4, so 5 images in mode 0 give the add cell plus 3 images.
     */
    @Override
    public int getCount() {
        int count = images.size();
        int max = 4;
        if (mode == 0) {
            count++; // add photo
        } else {
            if (count == 0) // 如果是查看模式，0时要显示头像
            {
                count ++;

            }
        }

        return count > max ? max : count;
    }

    /**
     * Uses the raw position without the mode-0 shift, so it indexes images directly.
     */
    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserImgHolder holder;
        // After this shift, -1 marks the add cell.
        if (mode == 0) {
            position--;
        }
        if (convertView == null) {
            holder = new UserImgHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gridview_user_center_img_item, null);
            holder.photo = (RecyclingImageView) convertView.findViewById(R.id.user_albums_item_photo);
            holder.avatarIndicator = (ImageView) convertView.findViewById(R.id.user_albums_item_avatar_indicator);
            convertView.setTag(holder);
        } else {
            holder = (UserImgHolder) convertView.getTag();
        }
        // The indicator is cleared on every bind, so a recycled cell shows none.
        holder.avatarIndicator.setImageDrawable(null);

        if (-1 == position) {
            holder.photo.setImageResource(R.drawable.selector_add_avatar_icon);
            // Uses request code 1; when a fragment was given, the result goes to that fragment
            // rather than the Activity.
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            SelectPicActivity.class);
                    intent.putExtra("select_pic_type",
                            AppConfig.userImagePicType);
                    if (fragment != null) {
                        fragment.startActivityForResult(intent,
                                1);
                    } else {
                        ((Activity) context).startActivityForResult(intent,
                                1);
                    }

                }
            });
        } else if (images.size() == 0 && mode == 1) {
            // View mode with no images shows a single default-avatar cell.
            holder.photo.setImageBitmap(defaultAvatar);
        } else {
            String url = images.get(position).getUrl();
            // The default is set first, so a recycled cell does not keep its previous image while
            // the fetch runs, or when the URL is unusable.
            holder.photo.setImageBitmap(defaultAvatar);

            // Only URLs longer than 4 characters are handled. A case-insensitive "http" prefix,
            // which also matches "https", means a remote fetch; anything else is treated as a
            // local file path.
            if ((!StringUtils.isNullOrEmpty(url)) && url.length()>4){
                if(url.substring(0, 4).equalsIgnoreCase("http")){
                    LogUtil.info(logTag, "img url key :" + url);
                    imageFetcher.loadImage(
                            StringUtils.withIndexSuffix(url,thumbWidth), holder.photo);
                }else {
                    try {
                        // The local file is decoded sampled to avatarSize and then rotated by its
                        // EXIF orientation.
                        Bitmap bitmap = ImgUtils.decodeFileSampled(url,
                                avatarSize, -1);
                        bitmap = ImgUtils.rotateBitmap(bitmap,
                                ImgUtils.getExifRotation(url));
                        holder.photo.setImageBitmap(bitmap);
                    } catch (ImgException e) {
                        LogUtil.errorReported(logTag, "decode image from error : " + url);
                    }
                }
            }
            // Final copies let the listener use this cell's shifted image index and holder.
            final int imagePosition = position;
            final UserImgHolder clickedHolder = holder;
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browser is told whether the grid is in edit mode (mode 0) and which
                    // image index to start from.
                    UserCenterHelper.openAlbumBrowser(clickedHolder.photo,images,mode == 0,imagePosition);
                }
            });
        }

        return convertView;
    }
}
