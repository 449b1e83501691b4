/*
 * GroupsRequest for GroupAllActivity that makes the category list visible before the base success
 * handling runs. Paging, failures and everything else come unchanged from GroupsRequest.
 */
package com.qq.tpai.activity;

import android.view.View;

import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.GroupsRequest;
import com.qq.tpai.extensions.widget.PullDownView;

import java.util.LinkedHashMap;

/**
 * groups request
 * 
 * @see GroupAllActivity
 */
 class GroupAllRequest extends GroupsRequest {

     /**
      *  the activity to show grid
      */
     final GroupAllActivity groupAllActivity;

    public GroupAllRequest(GroupAllActivity activity, CustomViewActivity customViewActivity, int mode, PullDownView pullDownView, ItemListAdapter adapter, String path,
            long id, LinkedHashMap<String, String> params) {
        super(customViewActivity, mode, pullDownView, adapter, path, id, params);
        this.groupAllActivity = activity;
    }

    /**
     * when request data success, call this method update UI.
     * 
     */
    @Override
    public void onSuccess() {
        // Set before super.onSuccess, so the category list is already visible while the base code
        // shows the loaded groups.
        groupAllActivity.categoryListView.setVisibility(View.VISIBLE);
        super.onSuccess();
    }
}
