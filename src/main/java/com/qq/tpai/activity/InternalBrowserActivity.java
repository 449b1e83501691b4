/*
 * In-app browser that opens the address from the "url" extra, or else from the intent data, in a
 * WebView. Addresses on the API host are first wrapped in the host's login redirect with the
 * current auth parameters. The first load and every followed link go through loadUrlInView, which
 * closes the activity instead of loading anything starting with "file". When a page finishes, the
 * title and the back and forward buttons are refreshed and the more popup is rebuilt with that
 * title for sharing or copying the launch address.
 */
package com.qq.tpai.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.RestClient;
import com.qq.tpai.extensions.widget.TpaiWebChromeClient;
import com.qq.tpai.model.WXShare;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;
import com.qq.tpai.wxapi.WXEntryActivity;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 内嵌浏览器
 */
public class InternalBrowserActivity extends BaseActivity {

	WebView webView;
	TextView titleView;
	ProgressBar progressBar;
	ImageView backButton;
	ImageView forwardButton;
	ImageView reloadButton;
	private ImageView moreButton;
	/**
	 * Launch address; share and copy use this field, not the page currently shown.
	 */
	String url = null;
	Context context;
	PopupWindow morePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_internal_browser);
		this.setSwipeBackEnable(false);
		this.context = this;
		if (this.getIntent() == null) {
			this.finish();
		} else {
			try {
				url = this.getIntent().getStringExtra("url");
				if (url == null) {
					// getData() returning null makes this line throw, which the catch below turns
					// into closing the activity.
					url = this.getIntent().getData().toString();
				}
				Log.i("InternalBrowser", url);
			} catch (NullPointerException e) {
				LogUtil.errorReported(this.getClass().getName(), "intent's data is null");
				this.finish();
				return;
			}
			// Binds the title and progress views that the WebView callbacks from drawWebView
			// update.
			drawTopBar();
			drawWebView();
			drawWebToolBar();

		}
	}

	@Override
	protected void onDestroy() {
		if (null != this.webView) {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity_internal_browser);
			// Detaches the WebView from its layout before destroying it.
			rl.removeView(this.webView);
			this.webView.getSettings().setBuiltInZoomControls(true);
			this.webView.setVisibility(View.GONE);
			this.webView.removeAllViews();
			this.webView.destroy();
		}

		super.onDestroy();

	}

	/**
	 * Case-insensitive prefix test, so file: addresses and any other address starting with those
	 * letters close the browser rather than load.
	 */
	final void loadUrlInView(WebView view, String url) {

		// 传入的地址是 file 时直接关闭，不加载
		if (url.toLowerCase().startsWith("file")) {
			this.finish();
			return;
		}
		view.loadUrl(url);
	}

	protected void showMorePopup(final String title) {
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_internal_browser_more, null);
		final int width = TpaiApplication.dip2px(140);// 自定义宽度
		int height = TpaiApplication.dip2px(90);// 自定义高度
		final int yOffset = TpaiApplication.dip2px(-1);
		// Built anew on every onPageFinished, and the more button's listener is replaced too, so
		// sharing always uses the latest title.
		morePopup = new PopupWindow(view, width, height);
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		moreButton = (ImageView) findViewById(R.id.internal_browser_btn_more);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offset that lines the popup's right edge up with the display's right edge.
				int xoff = TpaiApplication.getDisplayWidth() - width;
				morePopup.setFocusable(true);
				morePopup.setOutsideTouchable(true);
				morePopup.showAsDropDown(findViewById(R.id.internal_browser_framelayout_topbar), xoff, yOffset);
			}
		});
		Button shareButton = (Button) view.findViewById(R.id.internal_browser_popmenu_share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (morePopup != null && morePopup.isShowing()) {
					morePopup.dismiss();
				}

				Intent intent = new Intent(v.getContext(), WXEntryActivity.class);
				WXShare share = new WXShare();
				share.setTitle(title);
				// url here is the field, the address the activity was launched with.
				share.setTargetUrl(url);
				intent.putExtra("share", share);
				startActivity(intent);

			}
		});

		Button copyButton = (Button) view.findViewById(R.id.internal_browser_popmenu_copy);
		copyButton.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				if (morePopup != null && morePopup.isShowing()) {
					morePopup.dismiss();
				}
				// This ClipboardManager's setText needs API 11, hence the TargetApi annotation.
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(url);
				Toast.makeText(context, "地址已复制到剪贴板上", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * 绘制浏览器的TopBar
	 */
	public void drawTopBar() {
		// Close Button
		ImageView img = (ImageView) findViewById(R.id.internal_browser_imageview_back);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InternalBrowserActivity.this.finish();
			}
		});

		// titleView
		titleView = (TextView) findViewById(R.id.internal_browser_textview_title);

		// progress bar
		progressBar = (ProgressBar) findViewById(R.id.internal_browser_progressbar_loading);

	}

	/**
	 * 绘制浏览器的ToolBar
	 */
	public void drawWebToolBar() {

		// Back Button
		backButton = (ImageView) findViewById(R.id.internal_browser_imageview_browser_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goBack();
			}
		});

		// Forward Button
		forwardButton = (ImageView) findViewById(R.id.internal_browser_imageview_browser_forward);
		forwardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.goForward();
			}
		});

		// reload Button
		reloadButton = (ImageView) findViewById(R.id.internal_browser_imageview_browser_reload);
		reloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
	}

	/**
	 * 绘制网页
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void drawWebView() {
		webView = (WebView) findViewById(R.id.internal_browser_webview_content);
		// removeJavascriptInterface exists only from API 11.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				String title = view.getTitle();
				if (StringUtils.isNullOrEmpty(title)) {
					titleView.setText(R.string.redirectiong);
					title = "T\u6d3e\u6821\u56ed";
				} else {
					titleView.setText(title);
				}
				// Back and forward are enabled only when the WebView's history allows them.
				backButton.setEnabled(webView.canGoBack());
				forwardButton.setEnabled(webView.canGoForward());
				showMorePopup(title);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				InternalBrowserActivity.this.loadUrlInView(view, url);
				// Returning true tells the WebView the app has taken over the navigation;
				// loadUrlInView then loads it in the same view or closes the activity.
				return true;
			}

		});

		// Bind the progress bar
		webView.setWebChromeClient(new TpaiWebChromeClient(this, webView) {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// Spinner shown in place of the reload button until the page reports 100.
				if (progress != 100) {
					progressBar.setVisibility(View.VISIBLE);
					reloadButton.setVisibility(View.INVISIBLE);
				} else {
					progressBar.setVisibility(View.INVISIBLE);
					reloadButton.setVisibility(View.VISIBLE);
				}
			}
		});

		// /////////////////////////////////////////设置 WebView 属性，能够执行Javascript脚本
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// add auto_sign_in params for T-Pai site redirect
		// also for authorized request
		String newUrl = url.replace(this.getString(R.string.scheme_browser), "");
		// newUrl has had every occurrence of the browser scheme string removed, so a deep link is
		// checked as a plain address. API host addresses are sent through /app/login with uin and
		// st, carrying the URL-encoded original as redirect_url.
		if (isApiHostUrl(newUrl)) {
			Map<String, String> params = RestClient.getAuthParams();
			newUrl = AppConfig.getApiHost() + "/app/login?redirect_url="
					+ URLEncoder.encode(newUrl) + "&uin=" + params.get("uin") + "&st=" + params.get("st");
		}

		// /////////////////////////////////////////加载需要显示的网页
		loadUrlInView(webView, newUrl);

	}

	/**
	 * A prefix match counts only when the host ends the target or is followed by '/', '?' or '#';
	 * with host H, both H and H/app match but Hx does not. A null or empty host never matches.
	 */
	private static boolean isApiHostUrl(String target) {
		String apiHost = AppConfig.getApiHost();
		if (apiHost == null || apiHost.length() == 0 || !target.startsWith(apiHost)) {
			return false;
		}
		if (target.length() == apiHost.length()) {
			return true;
		}
		char next = target.charAt(apiHost.length());
		return next == '/' || next == '?' || next == '#';
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
