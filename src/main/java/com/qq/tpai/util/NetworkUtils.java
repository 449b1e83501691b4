/*
 * Classifies the connection into an APN value and caches it in currentApn. Detection uses
 * ConnectivityManager, the network operator code, the system default proxy and, for carrier code
 * 1, the radio network type. The query methods detect lazily: while currentApn is UN_DETECT they
 * call refreshApn first. After that they return the cached value until refreshApn runs again. Also
 * reports the device IP and a connectivity check that ignores the cache.
 */
package com.qq.tpai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.net.APN;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {

    /**
     * Stays UN_DETECT until the first refreshApn. After that, only explicit refreshApn calls
     * replace it, so it can lag behind real network changes.
     */
    private static APN currentApn = APN.UN_DETECT;
    /**
     * Set by detectApn together with each new APN value.
     */
    private static boolean networkAvailable = false;

    private static String ipToString(int addr) {
        return ((0xFF & addr)) + "." + ((0xFF & (addr >> 8))) + "."
                + ((0xFF & (addr >> 16))) + "." + ((0xFF & (addr >> 24)));
    }

    public static String getNetworkAddress(Context con) {
        // Reads the cached APN without refreshing it. Before any detection (UN_DETECT) it
        // therefore takes the interface-enumeration path.
        String ip = (currentApn != APN.WIFI) ? getLocalIpAddress() : getWifiIp(con);
        return ip;
    }

    public static boolean isNetworkConnected() {
        Context ctx = TpaiApplication.self();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean connected = false;
        if (cm == null || (info == null || !info.isAvailable())) {
            connected = false;
        } else {
            connected = true;
        }

        return connected;
    }

    private static APN detectApn(Context ctx) {

        APN apn = APN.UN_DETECT;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // A missing or unavailable network maps to NO_NETWORK; any type other than Wi-Fi is
        // treated as mobile and classified further.
        if (cm == null || (info == null || !info.isAvailable())) {
            networkAvailable = false;
            apn = APN.NO_NETWORK;
        } else {
            networkAvailable = true;
            int networkType = info.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                apn = APN.WIFI;
            } else {
                apn = detectMobileApn(ctx);
            }
        }

        return apn;
    }

    public static boolean isProxySet() {
        return !TextUtils.isEmpty(Proxy.getDefaultHost());

    }

    private static APN detectMobileApn(Context ctx) {

        int code = getCarrierCode(ctx);
        APN apn = APN.UNKNOWN_NET;
        // When a default proxy host is set, the WAP-named value of each pair is chosen; otherwise
        // the NET-named one.
        boolean useProxy = isProxySet();
        switch (code) {
            case 0:
                apn = (useProxy) ? APN.CMWAP : APN.CMNET;
                break;
            case 1:

                TelephonyManager tm = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Carrier code 1 is split by radio type: UMTS, HSDPA and HSPA give the 3G pair,
                // GPRS and EDGE give the UNI pair, and anything else gives the unknown pair.
                int nwt = tm.getNetworkType();
                switch (nwt) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        apn = (useProxy) ? APN.WAP3G : APN.NET3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        apn = (useProxy) ? APN.UNIWAP : APN.UNINET;
                        break;

                    default:
                        apn = (useProxy) ? APN.UNKNOWN_WAP : APN.UNKNOWN_NET;
                        break;
                }
                break;
            case 2:
                apn = (useProxy) ? APN.CTWAP : APN.CTNET;
                break;
            default:
                apn = (useProxy) ? APN.UNKNOWN_WAP : APN.UNKNOWN_NET;
                break;

        }

        return apn;
    }

    public static boolean isWifi() {
        if (currentApn == APN.UN_DETECT) {
            refreshApn();
        }
        return currentApn == APN.WIFI;
    }

    private static int getCarrierCode(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        String NetworkOperator = telephonyManager.getNetworkOperator();
        // Stays -1 when the operator string is empty or matches none of the listed codes, which
        // sends detectMobileApn to the unknown pair. Three codes share carrier 0.
        int carrier = -1;
        if (!TextUtils.isEmpty(NetworkOperator)) {
            if (NetworkOperator.equals("46000")
                    || NetworkOperator.equals("46002")
                    || NetworkOperator.equals("46007")) {
                carrier = 0;
            } else if (NetworkOperator.equals("46001")) {
                carrier = 1;
            } else if (NetworkOperator.equals("46003")) {
                carrier = 2;
            }
        }
        return carrier;
    }

    public static boolean isTelecomNetwork() {
        if (currentApn == APN.UN_DETECT) {
            refreshApn();
        }
        // True for the carrier-2 values and also for the 3G pair of carrier 1.
        return (currentApn == APN.CTWAP || currentApn == APN.CTNET
                || currentApn == APN.WAP3G || currentApn == APN.NET3G);
    }

    private static String getWifiIp(Context con) {
        WifiManager manager;
        manager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        String ip = ipToString(wifiInfo.getIpAddress());
        return ip;
    }

    public static boolean isChinaMobileNetwork() {
        if (currentApn == APN.UN_DETECT) {
            refreshApn();
        }
        // True for the carrier-0 values and for the UNI pair of carrier 1.
        return (currentApn == APN.CMNET || currentApn == APN.CMWAP
                || currentApn == APN.UNINET || currentApn == APN.UNIWAP);
    }

    public static APN getApn() {
        if (currentApn == APN.UN_DETECT) {
            refreshApn();
        }
        return currentApn;
    }

    public static void refreshApn() {
        currentApn = detectApn(TpaiApplication.self());
    }

    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // The first non-loopback address in enumeration order, which can be IPv6.
                        // An empty string is returned when none exists or enumeration fails.
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.errorReported(NetworkUtils.class.getName(), e.toString());
        }
        return "";
    }
}
