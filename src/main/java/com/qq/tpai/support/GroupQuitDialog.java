/*
 * Builds requests for the "groups-users" path and hands them to a WeakCallbackRunner.
 * showQuitConfirm asks for confirmation and, on yes, sends a DELETE carrying the group id.
 * quitGroup sends a POST whose GroupsUsersPost body carries the group id. Both go through
 * sendRequest, which attaches the holder to the callback and then registers it.
 */
package com.qq.tpai.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qq.tpai.R;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;

import jce.GroupsUsersPost;

public class GroupQuitDialog {

    /**
     * Kept across calls: the message, non-cancelable flag and "no" button are set once, using the
     * first call's context, while the "yes" button is replaced on every call so it always uses the
     * latest runner, callback and group id.
     */
    private AlertDialog.Builder builder = null;

    /**
     * The callback must also be a BaseRequest, or the cast throws ClassCastException; the holder
     * is attached before the runner receives the callback.
     */
    private void sendRequest(WeakCallbackRunner<RequestCallback> runner, RequestCallback callback, RequestHolder holder){
        ((BaseRequest)callback).setRequestHolder(holder);
        runner.register(callback);
    }

    public void showQuitConfirm(final Context context, final WeakCallbackRunner<RequestCallback> runner, final RequestCallback callback, final int groupId) {

        if(builder == null) {
            builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.title_dialog_quit_group);
            // Back presses and outside taps cannot dismiss the dialog; only the two buttons close
            // it.
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.alert_no, null);
        }

        builder.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestHolder holder = new RequestHolder();
                holder.setMethod(METHOD.DELETE);
                holder.setPath("groups-users");
                // The group id is stored through setUserId, widened to a Long.
                holder.setUserId(Long.valueOf(groupId));

                sendRequest(runner, callback, holder);
            }
        });

        // Each call creates and shows a new dialog from the shared builder.
        builder.show();

    }

    public void quitGroup(final WeakCallbackRunner<RequestCallback> runner, final RequestCallback callback, final int groupId){

        GroupsUsersPost body = new GroupsUsersPost();
        body.setGroup_id(groupId);

        RequestHolder holder = new RequestHolder();
        holder.setMethod(METHOD.POST);
        holder.setPath("groups-users");
        holder.setBody(body);

        sendRequest(runner, callback, holder);
    }
}
