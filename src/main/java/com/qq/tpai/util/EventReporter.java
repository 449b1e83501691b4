/*
 * Sends analytics events through StatService, each pairing the caller's text with a snapshot of
 * user and device details, and does so only while AppConfig.isWifi() is true. reportThrowable
 * renders a Throwable as text and hands it to reportErrorTrace. That method and reportDuration
 * each wrap their text in a one-entry Properties and pass it to trackEvent.
 */
package com.qq.tpai.util;

import com.qq.tpai.AppConfig;
import com.qq.tpai.TpaiApplication;
import com.tencent.stat.StatService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Properties;

@SuppressWarnings("UnusedDeclaration")
public class EventReporter {

    private static String buildDeviceInfo() {
        return buildInfo(null);
    }

    /**
     * Builds a suffix such as " {uid: 42, tag: net, ver: ..., mod: ..., apn:..., date: ...}". The
     * uid is 0 when preferences hold none, and the tag part is dropped when tag is null or empty.
     */
    private static String buildInfo(String tag) {
        Date now = new Date();
        StringBuffer info = new StringBuffer();
        info.append(" {");

        // uid and tag
        info.append("uid: ");
        info.append(PreferenceHelper.getPreferences().getInt("tpai_user_id", 0));
        if(tag != null && tag.length() > 0) {
            info.append(", tag: ");
            info.append(tag);
        }

        // common info
        info.append(", ver: ").append(TpaiApplication.getAppVersion())
            .append(", mod: ").append(TpaiApplication.getModel())
            .append(", apn:").append(NetworkUtils.getApn())
            .append(", date: ").append(now.toGMTString())
            .append("}");

        return info.toString();
    }
    /**
     * The tag serves as the event id, and the suffix leaves the tag out because buildDeviceInfo
     * passes null.
     */
    public static void reportDuration(String tag, String string) {
        if (AppConfig.isWifi() && tag != null && tag.length() > 0) {
            Properties kv = new Properties();
            kv.setProperty("duration_time", (string + buildDeviceInfo()));
            trackEvent(tag, kv);
        }
    }

    /**
     * errorTag is the event id and must be non-empty, while tag only goes into the info suffix.
     */
    public static void reportErrorTrace(String errorTag, String tag, String string) {
        if (AppConfig.isWifi() && errorTag != null && errorTag.length() > 0) {
            Properties kv = new Properties();
            kv.setProperty("stack_trace", (string + buildInfo(tag)));
            trackEvent(errorTag, kv);
        }
    }

    /**
     * This Wi-Fi check only avoids rendering the trace, since reportErrorTrace checks Wi-Fi and
     * errorTag again. A non-null message goes above the trace on its own line.
     */
    public static void reportThrowable(String errorTag, String tag, String string, Throwable throwable) {
        if (AppConfig.isWifi()) {
            StringWriter stackTrace = new StringWriter();
            PrintWriter pw = new PrintWriter(stackTrace);
            String info;
            try {
                throwable.printStackTrace(pw);
                info = stackTrace.toString();
            } finally {
                pw.close();
            }
            if(string != null) {
                info = string + "\n" + info;
            }
            reportErrorTrace(errorTag, tag, info);
        }
    }

    private static void trackEvent(String errorTag, Properties kv){
        StatService.trackCustomKVEvent(TpaiApplication.self().getApplicationContext(), errorTag, kv);
    }
}
