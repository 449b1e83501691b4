/*
 * Adds activity-level screen states to PagedListRequest. Both constructors end with activity set,
 * taken either from the fragment's host or from the given CustomViewActivity. The failure, success
 * and request-end handlers cast activity to CustomViewActivity to show or hide the server-disabled
 * and loading views, so a fragment's host must be a CustomViewActivity.
 */
package com.qq.tpai.extensions.request.list.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.PullDownView;

public abstract class ActivityListRequest<T extends JceStruct, DT extends JceStruct> 
		extends PagedListRequest<T, DT> {
    
	public boolean serverErrorToast = false;
    
	public ActivityListRequest(Fragment fragment, int mode,
			PullDownView listView, ItemListAdapter<T> adapter, String apiName) {
		super(fragment, mode, listView, adapter, apiName);
		// getActivity() returns null while the fragment is not attached, and the later calls on
		// activity would then fail.
		this.activity = fragment.getActivity();
	}

	public ActivityListRequest(CustomViewActivity activity, int mode,
			PullDownView listView, ItemListAdapter<T> adapter, String apiName) {
	    super(activity, mode, listView, adapter, apiName);
	    this.activity = activity;
	}

	@Override
	public void onFailure() {
		switch (mode) {
		case 0:
			((CustomViewActivity)activity).showServerDisableView();
			break;
		case 1:
		    // True keeps the current list on screen and shows only a toast when a refresh fails.
		    if (serverErrorToast) {
		        Toast.makeText(activity, resources.getString(R.string.server_disable),
                        Toast.LENGTH_SHORT).show();
		    }
		    else {
		        ((CustomViewActivity)activity).showServerDisableView();
		    }
			break;
		case 2:
			Toast.makeText(activity, resources.getString(R.string.server_disable),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
	    ((CustomViewActivity)activity).hideServerDisableView();
	}
	
	@Override
	public void onRequestEnd() {
	    super.onRequestEnd();
	    ((CustomViewActivity)activity).hideLoadingView();
	}
}
