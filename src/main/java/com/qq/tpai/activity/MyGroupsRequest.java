/*
 * Loads a page of the current user's groups from the "my-groups" path, with page and limit
 * parameters and an optional time cursor. On success with a non-null list it updates
 * GroupFragment's adapter, group count and grid columns, caches the whole index as JSON and
 * refreshes the pull-down view's last-update time. errorMode decides how a failure is shown.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jce.BusinessGroups;
import jce.MyGroupsIndex;

/**
 * "my groups" request
 * 
 * @see GroupFragment
 */
public class MyGroupsRequest extends BaseRequest<MyGroupsIndex> {
    
    /**
     * The fragment to render this request.
     */
    final GroupFragment fragment;
    
    /**
     * error mode.
     */
    private int errorMode = 0;
    
    private String cursorTime;

    private int page;

    private int limit;

    public MyGroupsRequest(GroupFragment fragment, FragmentActivity activity, int mode, int page, int limit) {
        super(activity);
        this.fragment = fragment;
        this.errorMode = mode;
        this.page = page;
        this.limit = limit;
    }

    private void updateGroups(ArrayList<BusinessGroups> list) {
            fragment.groupAdapter.setGroups(list);
    }
    
    /**
     * cache the index
     * @param index
     */
    private void cacheIndex(MyGroupsIndex index) {
        if (index != null) {
            CacheManager.getFileCache().putString("my_groups_" + TpaiApplication.getCurrentUserId(), GsonHelper.getInstance().toJson(index));
        }
    }

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        // A LinkedHashMap keeps the parameters in the order page, limit, time.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        // The time cursor is sent only when it is not blank.
        if(!StringUtils.isBlank(cursorTime)){
            params.put("time", cursorTime);
        }
        holder.setParams(params);
        holder.setPath("my-groups");
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {

        // Mode 0 always shows the full error view; mode 2 always only toasts; other values show
        // nothing.
        switch (errorMode) {
        case 0:
            fragment.showServerDisableView();
            break;
        case 1:
            // Mode 1 reads the same key cacheIndex writes: with no cached index the full error
            // view appears, otherwise a toast leaves the cached groups on screen.
            String cache = fragment.getCachedValue("my_groups_" + TpaiApplication.getCurrentUserId());
            if (StringUtils.isNullOrEmpty(cache)) {
                fragment.showServerDisableView();
            } else {
                Toast.makeText(activity, fragment.resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
            }
            break;
        case 2:
            Toast.makeText(activity, fragment.resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
            break;
        default:
            // nothing to do.
            break;
        }
    }
    
    @Override
    public void onSuccess() {
        // Hidden before the null check, so a success with no group list still clears the error
        // view.
        fragment.hideServerDisableView();
        MyGroupsIndex index = getData();
        ArrayList<BusinessGroups> list = index.getGroups();

        // A null list skips every update, including the cache write and the last-update time.
        if (list != null) {
            updateGroups(list);
            fragment.updateGroupCount(index.getMy_group_count());

            fragment.updateGridColumns();
            // Only a non-null index reaches the cache, written after the fragment has been
            // updated.
            cacheIndex(index);
            fragment.pullDownView.updateLastUpdateTime();


        } 
    }


}
