/*
 * Dispatches an incoming URI to the right screen and then finishes itself on every path. A current
 * user id of 0 sends the user to the login screen. A URL that Router does not treat as its own
 * host, or for which buildIntent throws RouterException, opens in InternalBrowserActivity.
 * Otherwise the Router-built intent is started with "isRouter" set; with no URI, or when
 * buildIntent returns null, TabActivity opens instead.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qq.tpai.Router;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.exception.RouterException;

public class RouteActivity extends BaseActivity {

    private void openInBrowser(String url) {
        Intent i = new Intent();
        // Uses the application context to name the target class; the intent is still started from
        // this activity.
        i.setClass(TpaiApplication.self(), InternalBrowserActivity.class);
        i.putExtra("url", url);
        startActivity(i);
        setResult(RESULT_OK, null);
        finish();
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // The login check comes before the URI is read, so with user id 0 no URL is routed at all.
        if (TpaiApplication.getCurrentUserId() == 0) {
            Intent tpaiLoginActivity = new Intent();
            // 跳转至登录页
            tpaiLoginActivity.setClass(RouteActivity.this, TpaiLoginActivity.class);
            startActivity(tpaiLoginActivity);
            setResult(RESULT_OK, null);
            finish();
            return;
        }
        Intent intent = null;
        Uri uri = getIntent().getData();
        if (uri != null) {
            // The URL is normalized once, and the same form feeds both the host check and
            // buildIntent.
            String url = Router.getInstance().normalizeUrl(uri.toString());
            if (!Router.getInstance().isTpaiHost(url)) {
                openInBrowser(url);
                return;
            }
            // 根据url生成intent，若返回为空则直接交给TPAI打开
            try {
                intent = Router.getInstance().buildIntent(url);
            } catch (RouterException e) {
                openInBrowser(url);
                return;
            }
        }

        // Null here means either no data URI or buildIntent returned null.
        if (intent == null) {
            intent = new Intent();
            intent.setClass(RouteActivity.this, TabActivity.class);
        } else {
            // RESULT_OK is set only on the routed path; the TabActivity fallback sets no result.
            intent.putExtra("isRouter", true);
            setResult(RESULT_OK, null);
        }
        // CLEAR_TOP: if the target activity is already in the task, the activities above it are
        // closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
