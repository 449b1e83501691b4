/*
 * Keeps a static table from lowercase name keys to proxy host and port, filled once by the static
 * block. It also checks whether the device has an active, available network.
 */
package com.qq.tpai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.HashMap;

public class ApnProxyConfig {

    private static final Uri PREFER_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");

    /**
     * Keyed by name; three keys share one host and the fourth uses another, all on port 80.
     */
    private static final HashMap<String, ProxyEndpoint> PROXY_MAP = new HashMap<String, ProxyEndpoint>();

    static {
        PROXY_MAP.put("cmwap", new ProxyEndpoint("10.0.0.172", 80));
        PROXY_MAP.put("3gwap", new ProxyEndpoint("10.0.0.172", 80));
        PROXY_MAP.put("uniwap", new ProxyEndpoint("10.0.0.172", 80));
        PROXY_MAP.put("ctwap", new ProxyEndpoint("10.0.0.200", 80));

    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network, because getActiveNetworkInfo then returns null.
        boolean isAvailable = info != null && info.isAvailable();

        return isAvailable;
    }
}
