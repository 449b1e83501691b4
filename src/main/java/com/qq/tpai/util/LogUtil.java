/*
 * Writes log lines to logcat and, for error and warning calls, also forwards the text or throwable
 * to EventReporter under an event tag. getLogLevel fixes the threshold at Log.ERROR, so the debug,
 * info and warn branches never reach logcat while the error branches do. The EventReporter
 * forwarding happens first and does not depend on that level check.
 */
package com.qq.tpai.util;

import android.util.Log;

@SuppressWarnings("UnusedDeclaration")
public class LogUtil {
    private static String extraTag   = "";
    /**
     * When true, each message is prefixed with tag plus extraTag; it starts false, so messages go
     * out unprefixed.
     */
    private static boolean tagEnabled = false;

    /**
     * Log.DEBUG, Log.INFO and Log.WARN all rank below Log.ERROR, so each "level >= getLogLevel()"
     * test passes only for Log.ERROR.
     */
    public static int getLogLevel() {
        return Log.ERROR;
    }

    public static void debug(String tag, String string) {
        if (Log.DEBUG >= getLogLevel()) {
            Log.d(tag, (tagEnabled ? tag + extraTag : "") + string);
        }
    }
    /**
     * errorTag names the reported event; a null or empty errorTag makes EventReporter skip the
     * report, but the logcat line is still written.
     */
    public static void errorTagged(String tag, String string,String errorTag) {
        EventReporter.reportErrorTrace(errorTag, tag, string);
        if (Log.ERROR >= getLogLevel()) {
            Log.e(tag, (tagEnabled ? tag + extraTag : "") + string);
        }
    }

    public static void error(String tag, String string, Throwable throwable) {
        EventReporter.reportThrowable("error_log", tag, string, throwable);
        if (Log.ERROR >= getLogLevel()) {
            Log.e(tag, (tagEnabled ? tag + extraTag : "") + string, throwable);
        }
    }

    public static void warnTagged(String tag, String string, Throwable throwable, String errorTag) {
        EventReporter.reportThrowable(errorTag, tag, string, throwable);
        if (Log.WARN >= getLogLevel()) {
            Log.w(tag, (tagEnabled ? tag + extraTag : "") + string, throwable);
        }
    }

    /**
     * Passes null as the message, so the report holds only the stack trace, filed under
     * "warn_log".
     */
    public static void warn(String tag, Throwable throwable) {
        EventReporter.reportThrowable("warn_log", tag, null, throwable);
        if (Log.WARN >= getLogLevel()) {
            Log.w(tag, throwable);
        }
    }

    public static void errorReported(String tag, String string) {
        EventReporter.reportErrorTrace("error_log", tag, string);
        if (Log.ERROR >= getLogLevel()) {
            Log.e(tag, (tagEnabled ? tag + extraTag : "") + string);
        }
    }

    public static void warnReported(String tag, String string,String warnTag) {
        EventReporter.reportErrorTrace(warnTag, tag, string);
        if (Log.WARN >= getLogLevel()) {
            Log.w(tag, (tagEnabled ? tag + extraTag : "") + string);
        }
    }

    public static void warnWithThrowable(String tag, String string, Throwable throwable) {
        EventReporter.reportThrowable("warn_log", tag, string, throwable);
        if (Log.WARN >= getLogLevel()) {
            Log.w(tag, (tagEnabled ? tag + extraTag : "") + string, throwable);
        }
    }

    public static void info(String tag, String string) {
        if (Log.INFO >= getLogLevel()) {
            Log.i(tag, (tagEnabled ? tag + extraTag : "") + string);
        }
    }

    public static void warnLogged(String tag, String string) {
        EventReporter.reportErrorTrace("warn_log", tag, string);
        if (Log.WARN >= getLogLevel()) {
            Log.w(tag, (tagEnabled ? tag + extraTag : "") + string);
        }
    }
}
