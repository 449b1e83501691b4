/*
 * Opens WXEntryActivity with a WXShare built from a page's link, title, text and image, started
 * from the weakly held Activity.
 */
package com.qq.tpai.js.bridage;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.qq.tpai.AppConfig;
import com.qq.tpai.model.WXShare;
import com.qq.tpai.util.StringUtils;
import com.qq.tpai.wxapi.WXEntryActivity;

import java.lang.ref.WeakReference;

public class Share {
	WeakReference<Activity> activityRef;

	public Share(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}

	@JavascriptInterface
	public void shareTo(String link, String title, String text, String imgUrl) {
		Intent i = new Intent(this.activityRef.get(), WXEntryActivity.class);
		WXShare share = new WXShare();
		// A null or empty title falls back to a fixed app name.
		if (!StringUtils.isNullOrEmpty(title)) {
			share.setTitle(title);
		} else {
			share.setTitle("T派校园");
		}
		share.setTargetUrl(link);
		// Text is stripped of HTML and cut to 40 through StringUtils; a null text or image leaves
		// that field unset.
		if (text != null) {
			share.setSummary(StringUtils.truncate(StringUtils.stripHtml(text),
					40));
		}
		if (imgUrl != null) {
			// A size suffix from AppConfig is added before storing.
			imgUrl = StringUtils.withIndexSuffix(imgUrl,
					AppConfig.getCommonSmallWifiSize());
			share.setImageUrl(imgUrl);
		}
		i.putExtra("share", share);
		this.activityRef.get().startActivity(i);

	}
}
