/*
 * Sends add-favorite and cancel-favorite requests by filling a RequestHolder, attaching it to the
 * caller's request and registering that request with the caller's WeakCallbackRunner. Cancelling
 * first asks for confirmation in a dialog and sends only when the user presses yes.
 */
package com.qq.tpai.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.RequestHolder;

import jce.UserFavoritesPost;

import java.util.LinkedHashMap;

/**
 * 喜欢，取消喜欢
 * 
 */
public class FavoriteHelper {

	/**
	 * Built once per helper from the first context passed in and reused afterwards; only the
	 * positive button is replaced on each call.
	 */
	private AlertDialog.Builder dialog;

	final void sendRequest(WeakCallbackRunner<RequestCallback> mRequestQueue, BaseRequest<JceStruct> request,
	        RequestHolder holder) {
		request.setRequestHolder(holder);
		mRequestQueue.register(request);
	}

	public void confirmCancelFavorite(Context context, final WeakCallbackRunner<RequestCallback> mRequestQueue,
	        final BaseRequest request, final int objId, final int objType) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context);
			dialog.setMessage(R.string.title_dialog_cancel_favorite);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.alert_no, null);
		}
		// Reset on each call so the button sends this call's objId, objType and request, not
		// values captured by an earlier call.
		dialog.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(1);
				params.put("obj_type", String.valueOf(objType));

				// Cancel is sent as a GET on user-favorites, with obj_type as a parameter and
				// objId carried as the holder's user id.
				RequestHolder holder = new RequestHolder();
				holder.setMethod(RequestHolder.METHOD.GET);
				holder.setPath("user-favorites");
				holder.setParams(params);
				holder.setUserId(Long.valueOf(objId));

				sendRequest(mRequestQueue, request, holder);
			}
		});
		dialog.show();
	}

	public void postFavorite(final WeakCallbackRunner<RequestCallback> mRequestQueue, final BaseRequest request,
	        int objId, int objType) {
		// Adding puts the object's type and id in the POST body rather than in parameters.
		UserFavoritesPost data = new UserFavoritesPost();
		data.setObj_type(objType);
		data.setObj_id(objId);

		RequestHolder holder = new RequestHolder();
		holder.setMethod(RequestHolder.METHOD.POST);
		holder.setPath("user-favorites");
		holder.setBody(data);

		sendRequest(mRequestQueue, request, holder);
	}
}
