/*
 * Fetches the banner index with a GET on the "banners" path for GroupFragment. onSuccess hands the
 * banner list to the fragment, then stores the whole index as JSON in the file cache under a key
 * tied to the current user. Failure and request end do nothing.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.GsonHelper;

import java.util.ArrayList;

import jce.BannersIndex;
import jce.IndexBanners;

/**
 * topBanners Request
 * 
 * @see GroupFragment
 * 
 */
public class BannersRequest extends BaseRequest<BannersIndex> {
    
    /**
     * the fragment to show banners.
     */
    final GroupFragment fragment;
    

    public BannersRequest(GroupFragment groupFragment, FragmentActivity activity) {
        super(activity);
        this.fragment=groupFragment;
    }
    
    /**
     * The key is "my_groups_banner_" plus the current user id, so each user keeps a separate
     * cached copy; a null index writes nothing.
     */
    private void cacheBanners(BannersIndex index) {
        if (index != null) {
            CacheManager.getFileCache().putString("my_groups_banner_" + TpaiApplication.getCurrentUserId(), GsonHelper.getInstance().toJson(index));
        }
    }
    

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setPath("banners");
        holder.setMethod(RequestHolder.METHOD.GET);
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        BannersIndex index = getData();
        ArrayList<IndexBanners> bannerList = index.getBanners();

        fragment.setbanners(bannerList);
        // Caching comes after the fragment update and serializes the full index, not only the
        // banner list.
        cacheBanners(getData());
    }

    @Override
    public void onRequestEnd() {
        //do nothing
    }
}
