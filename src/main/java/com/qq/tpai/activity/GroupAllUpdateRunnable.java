/*
 * Restores GroupAllActivity from cached strings. categoriesKey is passed to GsonHelper as a
 * Categories list, and groupsKey is parsed as a CacheEntry whose name is then parsed as a
 * BusinessGroups list. Non-empty results fill the category adapter or show the groups, and the
 * loading view is hidden afterwards even when both are empty.
 */
package com.qq.tpai.activity;

import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.extensions.cache.CacheEntry;

import java.util.List;

import jce.BusinessGroups;
import jce.Categories;

/**
 * groups and Categories Update Runnable
 * 
 */
class GroupAllUpdateRunnable implements Runnable {
    
    /**
     * the activity to render groups in.
     */
    final GroupAllActivity activity;
    /**
     *  groups key.
     */
    private String groupsKey;
    /**
     *  categories key.
     */
    private String categoriesKey;

    public GroupAllUpdateRunnable(GroupAllActivity activity, String k, String id) {
        this.activity = activity;
        groupsKey = k;
        categoriesKey = id;
    }

    /** 
     * render Categories and groups in ui.
     * 
     */
    @Override
    public void run() {
        
        List<Categories> list = GsonHelper.getInstance()
            .fromJsonList(categoriesKey, new CategoriesListType(this).getType());
        
        if (list != null && list.size() > 0) {
            activity.categoryAdapter.setCategories(list);
        }
        
        // cache.
        CacheEntry entry = GsonHelper.getInstance().fromJson(groupsKey, CacheEntry.class);
        // entry must be non-null here; its name is what gets parsed as the groups list.
        String key = entry.getName();
        List<BusinessGroups> data = GsonHelper.getInstance().fromJsonList(key,new GroupsListType(this).getType());
        if (data != null && data.size() > 0) {
            // Groups are shown under the key 0.
            activity.showGroups(Integer.valueOf(0), data);
        }
        
        activity.hideLoadingView();
    }
    
}
