/*
 * Fetches one group's details with a GET on the "groups" path and shows the returned group in
 * GroupDetailActivity. buildRequest fills the holder made in the constructor, passing the
 * activity's groupId through setUserId. A null response is ignored, failure shows the
 * server-disabled view and request end hides the loading view.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import jce.BusinessGroups;
import jce.GroupsView;

/**
 * Handle http request to retrieve the details of a group.
 * 
 * @see GroupDetailActivity
 */
public class GroupDetailRequest extends BaseRequest<GroupsView> {

    /**
     * indicate which activity will this request attach to.
     */
    final GroupDetailActivity groupDetailActivity;

    private RequestHolder groupHolder;

    public GroupDetailRequest(GroupDetailActivity activity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        groupHolder = new RequestHolder();
        this.groupDetailActivity = activity;
    }

    @Override
    public void buildRequest() {
        requestGroup(groupDetailActivity.userId);
        setRequestHolder(groupHolder);
    }

    /**
     * The id argument is not used; the group id is read from the activity instead.
     */
    public void requestGroup(int id) {
        groupHolder.setPath("groups");
        groupHolder.setMethod(RequestHolder.METHOD.GET);
        groupHolder.setUserId(Long.valueOf(groupDetailActivity.groupId));
    }

    @Override
    public void onFailure() {
        groupDetailActivity.showServerDisableView();
    }

    @Override
    public void onSuccess() {
        GroupsView jceData = getData();

        
        // With a null response neither the detail view nor the error view changes.
        if (jceData != null) {
            BusinessGroups group =jceData.getGroup();
            groupDetailActivity.showGroupDetail(group);
            groupDetailActivity.hideServerDisableView();
        }
    }
    
    /**
     * the request end, hide the loading view.
     */
    @Override
    public void onRequestEnd() {
        groupDetailActivity.hideLoadingView();
    }
}
