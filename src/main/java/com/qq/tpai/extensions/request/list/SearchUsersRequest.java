/*
 * Pages user search results from the "search-users" endpoint into a PullDownView list, reusing
 * PagedListRequest for adapter updates, caching and load-more state. The constructor reads the
 * page size from the "limit" parameter, and the two generic hooks cast the response to
 * SearchUsersIndex before reading it. Failure handling depends on mode: the full-screen
 * server-disabled view for an initial load, a toast for load more, and either one for a refresh
 * depending on serverErrorToast. Success hides that view, and every request end hides the loading
 * view.
 */
package com.qq.tpai.extensions.request.list;

import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.PagedListRequest;
import com.qq.tpai.extensions.widget.PullDownView;

import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessUsers;
import jce.SearchUsersIndex;

public class SearchUsersRequest extends PagedListRequest {
    private static final String TAG = SearchUsersRequest.class.getName();

    /**
     * Only read in mode 1: true shows a toast instead of replacing the screen with the
     * server-disabled view.
     */
    public boolean serverErrorToast = false;

    public SearchUsersRequest(CustomViewActivity activity, int mode,
            PullDownView listView, ItemListAdapter<BusinessUsers> adapter, long cursor,
            LinkedHashMap<String, String> params) {

        super(activity, mode, listView, adapter, "search-users");
        this.adapter = adapter;
        this.cursor = cursor;
        this.params = params;
        // params must hold a numeric "limit"; a missing key or a non-number makes Integer.valueOf
        // throw here.
        this.pageSize = Integer.valueOf(params.get("limit"));
    }

    protected List<BusinessUsers> getUsers(SearchUsersIndex model) {
        return model.getUsers();
    }

    protected long getNextCursor(SearchUsersIndex model) {
        // Always returns 0, which the parent stores as the cache entry's timestamp.
        return 0;
    }

    @Override
    protected List extractItems(JceStruct model) {
        return getUsers((SearchUsersIndex) model);
    }

    @Override
    protected long getNextCursor(JceStruct model) {
        return getNextCursor((SearchUsersIndex) model);
    }

    @Override
    public void onFailure() {
        switch (mode) {
        case 0:
            ((CustomViewActivity) activity).showServerDisableView();
            break;
        case 1:
            if (serverErrorToast) {
                Toast.makeText(activity,
                        resources.getString(R.string.server_disable),
                        Toast.LENGTH_SHORT).show();
            } else {
                ((CustomViewActivity) activity).showServerDisableView();
            }
            break;
        case 2:
            Toast.makeText(activity,
                    resources.getString(R.string.server_disable),
                    Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess() {
        // The parent fills the adapter first, then the error view is hidden so the list shows.
        super.onSuccess();
        ((CustomViewActivity) activity).hideServerDisableView();
    }

    @Override
    public void onRequestEnd() {
        super.onRequestEnd();
        ((CustomViewActivity) activity).hideLoadingView();
    }
}
