/*
 * Uses the same mode-based failure handling as the activity variant, but drives the
 * server-disabled and loading views on a CustomViewFragment. Toasts still use the activity passed
 * to the parent. The fragment is held for the life of the request and is used on every failure,
 * success and request end, so it must not be null.
 */
package com.qq.tpai.extensions.request.list.base;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.PullDownView;

public abstract class FragmentListRequest<T extends JceStruct, DT extends JceStruct> 
		extends PagedListRequest<T, DT> {
    
	public boolean serverErrorToast = false;
    
	/**
	 * Set once in the constructor; every callback below relies on it.
	 */
	protected CustomViewFragment fragment;
	
	public FragmentListRequest(CustomViewFragment fragment, FragmentActivity activity, int mode,
			PullDownView listView, ItemListAdapter<T> adapter, String apiName) {
		super(activity, mode, listView, adapter, apiName);
		this.fragment = fragment;
	}

	@Override
	public void onFailure() {
		switch (mode) {
		case 0:
			fragment.showServerDisableView();
			break;
		case 1:
		    if (serverErrorToast) {
		        Toast.makeText(activity, resources.getString(R.string.server_disable),
                        Toast.LENGTH_SHORT).show();
		    }
		    else {
		        fragment.showServerDisableView();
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
	    fragment.hideServerDisableView();
	}
	
	@Override
	public void onRequestEnd() {
	    super.onRequestEnd();
	    // Runs after the parent has told the list which completion state to show.
	    fragment.hideLoadingView();
	}
}
