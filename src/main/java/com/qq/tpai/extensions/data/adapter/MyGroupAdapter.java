/*
 * Lists groups for a GroupFragment as rows of cover and title. The constructor takes the activity
 * from the fragment, so the fragment must already be attached. Covers load through a
 * CachingImageFetcher whose cache name and 15% memory share match GroupListAdapter2. setGroups
 * replaces the list and refreshes, and getView reuses rows through a MyGroupViewHolder tag.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.activity.GroupFragment;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.BusinessGroups;

public class MyGroupAdapter extends BaseAdapter {
    private GroupFragment fragment;
    private FragmentActivity activity;
    private Resources resources;
    private LayoutInflater inflater;
    public CachingImageFetcher coverLoader;
    private WeakCallbackRunner<RequestCallback> requestCallback;
    
    private ArrayList<BusinessGroups> groups = new ArrayList<BusinessGroups>();
    
    int coverSize;
    int recommendCoverSize;
    Bitmap defaultCover;
    
    public MyGroupAdapter(GroupFragment f, WeakCallbackRunner<RequestCallback> cb) {
        this.fragment = f;
        this.activity = this.fragment.getActivity();
        this.requestCallback = cb;
        resources = this.activity.getResources();
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        coverSize = resources.getDimensionPixelSize(R.dimen.group_cover_size_xlarge);
        recommendCoverSize = resources.getDimensionPixelSize(R.dimen.recommend_cover_size);
        defaultCover = BitmapFactory.decodeResource(resources, R.drawable.default_group_cover);
        
        ImageCacheParams coverCacheParams = new ImageCacheParams(this.activity, "group_cover_size_normal_thumbs");
        coverCacheParams.setMemCacheSizePercent(0.15f);
        
        coverLoader = new CachingImageFetcher(this.activity, coverSize);
        coverLoader.setLoadingImage(defaultCover);
        coverLoader.addImageCache(this.activity.getSupportFragmentManager(), coverCacheParams);
    }

    public BusinessGroups getGroup(int position) {
        return groups.get(position);
    }

    /**
     * The passed list itself is kept, not copied, so the caller's later changes show after the
     * next refresh. It always returns true.
     */
    public boolean setGroups(ArrayList<BusinessGroups> groups) {
        this.groups.clear();
        this.groups = groups;
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGroupViewHolder holder = new MyGroupViewHolder(this);
        BusinessGroups group = getGroup(position);
        getItemViewType(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_group_index_item, null);
            holder = new MyGroupViewHolder(this);
            holder.cover = (RecyclingImageView) convertView.findViewById(R.id.my_group_item_cover);
            holder.title = (TextView) convertView.findViewById(R.id.my_group_item_title);
            convertView.setTag(holder);
        } else {
            holder = (MyGroupViewHolder) convertView.getTag();
        }

        // A null, empty or literal "null" name falls back to the default_group_title string.
        String title = (!StringUtils.isNullOrEmpty(group.getName()) && !"null".equals(group.getName())) ? group
                .getName() : resources.getString(R.string.default_group_title);
        holder.title.setText(title);

        String logoUrl = AppConfig.baseUrl + group.getLogo();
        // The cover is loaded only when the logo is not blank, from baseUrl followed by the logo
        // path.
        if (!StringUtils.isBlank(group.getLogo()))
            coverLoader.loadImage(logoUrl, holder.cover);
        return convertView;
    }

}
