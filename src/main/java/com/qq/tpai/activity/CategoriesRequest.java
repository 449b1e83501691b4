/*
 * Loads the category list from the "categories" path for GroupAllActivity. On success it caches a
 * non-empty list, fills the category adapter and, unless silent, selects the first category and
 * registers a new GroupAllRequest for that category's first page of groups. A non-silent failure
 * shows the server-disabled view. onRequestEnd runs the base behaviour, then ends the pull-down
 * view's loading state.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.async.CacheManager;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.LogUtil;

import java.util.ArrayList;

import jce.Categories;
import jce.CategoriesIndex;

/**
 * categories Request.
 * 
 * @see GroupAllActivity
 */
public class CategoriesRequest extends BaseRequest<CategoriesIndex> {

    /**
     * the activity to show Categories
     */
    final GroupAllActivity groupAllActivity;

    /**
     * when set, only the categories are updated and failures are not shown
     */
    private boolean silent;

    public CategoriesRequest(GroupAllActivity activity, FragmentActivity fragmentActivity, boolean silent) {
        super(fragmentActivity);
        this.groupAllActivity = activity;
        this.silent = silent;
    }

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setPath("categories");
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
         if (!silent) {
            groupAllActivity.showServerDisableView();
         }
    }

    @Override
    public void onSuccess() {
        ArrayList<Categories> list = ((CategoriesIndex) data).getCategories();

        // Stays -1 when the list is empty, so the follow-up group request is then built for
        // category -1.
        int newCategoryId = -1;
        // cache categroy.
        if (list.size() > 0) {
            // Only a non-empty list is cached, so an empty response leaves any earlier cached
            // categories in place.
            String key = CacheManager.buildCacheKey("categories", 0, null);
            CacheManager.getFileCache().putString(key, GsonHelper.getInstance().toJsonList(list));
            newCategoryId = list.get(0).getId();
            LogUtil.info(GroupAllActivity.TAG, "GroupAllActivity categroyCacheKey : " + key);
        }
        
        // The adapter gets the list even when it is empty, unlike the cache.
        groupAllActivity.categoryAdapter.setCategories(list);

        if (!silent) {
            // update categories and group list.
            try {
                // If the sleep is interrupted, onFailure runs (showing the server-disabled view,
                // since silent is false here) and the code below still builds and registers the
                // group request.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                LogUtil.errorReported(GroupAllActivity.TAG, "Thread  InterruptedException");
                onFailure();
            }
            groupAllActivity.categoryId = newCategoryId;
            groupAllActivity.categoryAdapter.setSelectedId(groupAllActivity.categoryId);
            // Asks for page 1 with 10 groups in the chosen category and current order; the new
            // request replaces the activity's groupRequest before it is registered.
            groupAllActivity.groupRequest = new GroupAllRequest(groupAllActivity, groupAllActivity.activity, 0,
                                                     groupAllActivity.pullDownView, groupAllActivity.groupAdapter, "groups", 0,groupAllActivity.buildParams(1,10,groupAllActivity.categoryId,groupAllActivity.orderType));
            groupAllActivity.requestQueue.register(groupAllActivity.groupRequest);
        }
    }

    /** 
     * close the pull down view's refresh icon complete
     * 
     */
    @Override
    public void onRequestEnd() {
        super.onRequestEnd();
        groupAllActivity.pullDownView.onLoadComplete();
    }
}
