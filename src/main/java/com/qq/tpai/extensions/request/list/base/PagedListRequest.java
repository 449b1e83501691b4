/*
 * Base for paged list requests. buildRequest fills a RequestHolder with the endpoint name, an
 * optional cursor and optional parameters, and subclasses turn the typed response into items and a
 * next cursor. onSuccess merges the items into the adapter by mode: initial load and refresh
 * replace the list and write it to the file cache, while load more appends and updates hasMore.
 * onRequestEnd then tells the PullDownView which kind of load finished.
 */
package com.qq.tpai.extensions.request.list.base;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.RestClient;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.GsonHelper;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class PagedListRequest<T extends JceStruct, DT extends JceStruct> extends BaseRequest<DT> {
	// 0: initial load, 1: pull-to-refresh, 2: load more
	protected int mode = 0;
	protected long cursor = 0;
	protected LinkedHashMap<String, String> params = null;
	protected ItemListAdapter<T> adapter;
	protected PullDownView listView;
	protected boolean hasMore = true;
	protected String apiName;
    protected int pageSize = 0;
    protected Resources resources = TpaiApplication.self().getResources();

	public PagedListRequest(Fragment fragment, int mode, PullDownView listView, ItemListAdapter<T> adapter,
			String apiName) {
		super(fragment);
		this.mode = mode;
		this.listView = listView;
		this.adapter = adapter;
		this.apiName = apiName;
		holder = new RequestHolder();
	}

	public PagedListRequest(FragmentActivity activity, int mode, PullDownView listView, ItemListAdapter<T> adapter,
			String apiName) {
		super(activity);
		this.mode = mode;
		this.listView = listView;
		this.adapter = adapter;
		this.apiName = apiName;
		holder = new RequestHolder();
	}

	@Override
	public void buildRequest() {
		holder.setPath(apiName);
		// A cursor of 0 means none; a non-zero value is sent through the holder's user id field.
		if (cursor != 0) {
			holder.setUserId(cursor);
		}
		if (params != null) {
			holder.setParams(params);
		}
	}
	
	protected abstract List<T> extractItems(DT model);

	protected boolean cacheResults(List<T> items, long rNextCursor) {
		boolean re = false;
		if (items == null) {
			return false;
		}
		
		CacheEntry entry = new CacheEntry();
		
		entry.setTimestamp(rNextCursor);
		entry.setName(GsonHelper.getInstance().toJsonList(items));
		// The key combines the endpoint, the request's own cursor and the params without SDK
		// parameters, so each distinct query has its own entry.
		String key = CacheManager.buildCacheKey(apiName, cursor, RestClient.stripSdkParams(params));
		String json = GsonHelper.getInstance().toJson(entry);
		re = CacheManager.getFileCache().putString(key, json);
		
		return re;
	}

	protected abstract long getNextCursor(DT model);
	
	@Override
	public void onFailure() {
	}
	
	@Override
	public void onSuccess() {
		List<T> items = extractItems(getData());

		long rNextCursor = getNextCursor(getData());
		// A null item list leaves both the adapter and the list view untouched.
		if (items != null) {
			switch (mode) {
			case 0:
			case 1:
				adapter.getItems().clear();
				adapter.getItems().addAll(items);
				cacheResults(items, rNextCursor);
				// Replacing the list resets paging to the first page.
				listView.page = 1;
				break;
			case 2:
				adapter.getItems().addAll(items);
				// Example: with pageSize 20, a page of 12 items sets hasMore to false, so
				// onRequestEnd reports the end of the list; a page of 20 keeps it true.
				if (items.size() < pageSize) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				listView.page++;
				break;
			}
			adapter.notifyDataSetChanged();
			listView.updateLastUpdateTime();
		}
	}
	
	@Override
	public void onRequestEnd() {
		switch (mode) {
		case 0:
			listView.onLoadComplete();
			break;
		case 1:
			listView.onRefreshComplete();
			break;
		case 2:
			listView.onLoadMoreComplete(!hasMore);
			break;
		default:
			break;
		}
	}
}
