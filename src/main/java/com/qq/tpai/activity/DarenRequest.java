/*
 * Paged list request for the daren list, filling the given adapter through PagedListRequest. Items
 * come from DarenIndex.getDarens, and the next cursor is always 0 because getLastId ignores the
 * index. The page size comes from the "limit" parameter. onFailure reacts by mode, onSuccess hides
 * the server-disabled view and onRequestEnd hides the loading view, the last two after the base
 * behaviour.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.PagedListRequest;
import com.qq.tpai.extensions.widget.PullDownView;

import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessDarensDetails;
import jce.DarenIndex;

/**
 * get daren list
 * 
 */
class DarenRequest extends PagedListRequest {

    final DarenActivity darenActivity;

    public boolean serverDisabled = false;

    public DarenRequest(DarenActivity activity, FragmentActivity fragmentActivity, int mode, PullDownView pullDownView,
            ItemListAdapter adapter, String path, LinkedHashMap<String, String> params) {
        super(fragmentActivity, mode, pullDownView, adapter, path);
        this.darenActivity = activity;
        this.params = params;
        // params must hold a numeric "limit"; a missing or non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        pageSize = Integer.valueOf(params.get("limit"));
    }

    /**
     * Returns 0 whatever the index holds.
     */
    protected long getLastId(DarenIndex index) {
        return 0;
    }

    /**
     * @param JceStruct
     *            data.
     */
    @Override
    protected List extractItems(JceStruct data) {
        return getDarens((DarenIndex) data);
    }

    /**
     * @param JceStruct
     *            data.
     */
    @Override
    protected long getNextCursor(JceStruct data) {
        return getLastId((DarenIndex) data);
    }

    protected List<BusinessDarensDetails> getDarens(DarenIndex index) {
        return index.getDarens();
    }
    
    @Override
    public void onFailure() {
        switch (mode) {
        // Mode 0 always shows the full server-disabled view.
        case 0:
            ((CustomViewActivity) activity).showServerDisableView();
            break;
        case 1:
            // serverDisabled starts false, so mode 1 shows the full view unless another caller
            // sets the flag, in which case a toast is shown.
            if (serverDisabled) {
                Toast.makeText(activity, resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
            } else {
                ((CustomViewActivity) activity).showServerDisableView();
            }
            break;
        // Mode 2 only shows a toast; other modes show nothing.
        case 2:
            Toast.makeText(activity, resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
            break;
        default:
            // nothing to do.
            break;
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        ((CustomViewActivity) activity).hideServerDisableView();
    }

    @Override
    public void onRequestEnd() {
        super.onRequestEnd();
        ((CustomViewActivity) activity).hideLoadingView();
    }
}
