/*
 * Handles the reply to a join or quit request started from a GroupListAdapter2 row, with joining
 * choosing the action. A success with code 0 sets the item's is_joined to 1 or 0, then writes the
 * same flag into the button's tag so the next click takes the other branch. It also swaps the icon
 * and shows a success toast. A nonzero code or onFailure shows the failure toast for that action,
 * and onFailure also reports an error log.
 */
package com.qq.tpai.extensions.data.adapter;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.util.LogUtil;

import jce.BusinessGroups;
import jce.ResponseCode;

public class JoinGroupCallback2 extends BaseRequest<ResponseCode> {
	final GroupListAdapter2 adapter;
	private boolean joining;
	private ImageView joinButton;
	private int position;
	
	public JoinGroupCallback2(GroupListAdapter2 ad, FragmentActivity ctx, int position, boolean joining, ImageView button) {
		super(ctx);
		this.adapter = ad;
		this.joining = joining;
		this.joinButton = button;
		this.position = position;
	}
	
	@Override
	public void buildRequest() {
	}

	private void showFailureToast() {
		if (joining)
			Toast.makeText(this.activity, "加入圈子失败", Toast.LENGTH_SHORT).show();
		else 
			Toast.makeText(this.activity, "退出圈子失败", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onSuccess() {
		ResponseCode resp = getData();
		if (resp.getCode() == 0) {
			((BusinessGroups) adapter.items.get(position)).setIs_joined(this.joining ? 1 : 0);
			joinButton.setTag(Integer.valueOf(((BusinessGroups) adapter.items.get(position)).getIs_joined()));
			joinButton.setImageResource(this.joining ? R.drawable.icon_followed : R.drawable.icon_follow);
			Toast.makeText(this.activity, this.joining ? "加入圈子成功" : "退出圈子成功", Toast.LENGTH_SHORT).show();
		} else {
			showFailureToast();
		}
	}
	
	@Override
	public void onFailure() {
		LogUtil.errorReported(activity.getClass().getName(), "JoinGroupCallback on fail.");
		showFailureToast();

	}

}
