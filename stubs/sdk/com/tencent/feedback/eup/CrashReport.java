// Plain stand-in for Tencent's crash-report SDK (com.tencent.feedback, outside code that can't be
// had): does nothing.
package com.tencent.feedback.eup;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, boolean enable) {
	}
}
