/*
 * On a network change it refreshes the APN state, then rewrites the tpai_mode_no_image preference:
 * false on Wi-Fi, otherwise the auto-save setting. The application is refreshed only when
 * AppConfig.isNoImageMode() reads differently before and after the write.
 */
package com.qq.tpai.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.tpai.AppConfig;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.PreferenceHelper;

/**
 * 网络检查接收器<br>
 * 用来处理网络的状态改变
 */
public class NetworkCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.refreshApn();

        // Read before the write so that a change can be detected below.
        boolean noImageMode = AppConfig.isNoImageMode();
        if (NetworkUtils.isWifi()) {
            PreferenceHelper.getPreferencesEditor()
                    .putBoolean("tpai_mode_no_image", false).commit();
        } else {
            PreferenceHelper
                    .getPreferencesEditor()
                    .putBoolean("tpai_mode_no_image", AppConfig.isSaveAuto()).commit();
        }
        if (noImageMode != AppConfig.isNoImageMode()) {
            TpaiApplication.refresh();
        }
    }

}
