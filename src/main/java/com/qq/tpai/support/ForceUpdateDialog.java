package com.qq.tpai.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qq.tpai.R;

/**
 * Forced-update prompt. It cannot be cancelled and has only the confirm button, so leaving it
 * always starts the download.
 */
public class ForceUpdateDialog extends DialogFragment {

    final ForceUpdateNotifier parent;

    ForceUpdateDialog(ForceUpdateNotifier parent) {
        this.parent = parent;
    }

    /**
     * Used by the fragment manager when it restores the dialog, e.g. after a rotation. Without a
     * notifier it closes unshown; the new activity checks the version again and offers anew.
     */
    public ForceUpdateDialog() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (parent == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(parent.task.activity);
        View layout = inflater.inflate(R.layout.alert_dialog_scrolled, null);
        TextView msg = (TextView) layout.findViewById(R.id.alert_dialog_text);
        msg.setText(parent.message);
        return new AlertDialog.Builder(parent.task.activity).setMessage("软件更新")
                .setView(layout).setCancelable(false)
                .setPositiveButton("确定", new ForceUpdateClickListener(this))
                .create();
    }

    /**
     * Left empty so the fragment saves no state; its notifier is reachable only through the
     * constructor argument.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

}
