// Plain stand-in for Tencent's user-action / speed-test SDK (com.tencent.beacon, outside code
// that can't be had): does nothing.
package com.tencent.beacon.event;

import android.content.Context;

import java.util.List;

public class UserAction {

	public static void initUserAction(Context context, boolean enable) {
	}

	public static void testSpeedDomain(List<String> domains) {
	}
}
