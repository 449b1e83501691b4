/*
 * Shows a share panel for the WXShare passed in the launching intent under "share", and sends it
 * to QQ, to a WeChat chat or to the WeChat timeline. onCreate reads the share, creates and
 * registers the WeChat API and lets it handle the intent, creates the Tencent instance, and only
 * then binds the buttons, because the click handlers use all three. WeChat results arrive in
 * onResp through handleIntent, from onCreate or onNewIntent; QQ results arrive through an
 * IUiListener. Several paths end in finish(): a button press, a WeChat response, a completed QQ
 * share, or any touch event.
 */
package com.qq.tpai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.model.WXShare;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享入口activity
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 微信API */
    private IWXAPI wxApi;
    /** QQ Api */
    private Tencent tencent;
    WXShare share;
    static final String TAG = WXEntryActivity.class.getName();

    /**
     * Builds a transaction tag by prefixing the type to the current milliseconds, e.g. "webpage"
     * at 12345 ms gives "webpage12345", and a null type gives "12345".
     */
    private String createTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    private void shareToQQ(WXShare share) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        // The title goes through StringUtils.truncate with a limit of 30 before it reaches QQ.
        bundle.putString("title", StringUtils.truncate(share.getTitle(), 30));
        bundle.putString("targetUrl", share.getTargetUrl());
        // A blank image URL falls back to the app logo under AppConfig.baseUrl.
        String imgUrl = StringUtils.isBlank(share.getImageUrl()) ? AppConfig.baseUrl
                + "/tpai/img/app/app_logo.png" : share.getImageUrl();
        bundle.putString("imageUrl", imgUrl);
        bundle.putString("summary", share.getSummary());
        bundle.putString("appName", getString(R.string.app_name) + "YOUR_QQ_APP_ID");
        // Only a completed share finishes the activity and shows a toast; a cancel or an error is
        // only logged.
        tencent.shareToQQ(this, bundle, new IUiListener() {
            @Override
            public void onCancel() {
                LogUtil.info(TAG, "QQ share cancel!");
            }

            @Override
            public void onComplete(Object arg0) {
                finish();
                Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError arg0) {
                LogUtil.warnLogged(TAG, "QQ share error!");
            }
        });
    }

    final void shareToWeChat(WXShare share, int scene) {
        // The thumbnail comes from the "topicImage" extra, cast to Bitmap; when that extra is
        // absent, the bundled wx_share drawable is decoded instead.
        Parcelable parcelable = getIntent().getParcelableExtra("topicImage");
        Bitmap bitmap = parcelable == null ? BitmapFactory.decodeResource(getResources(),
                R.drawable.wx_share) : (Bitmap) parcelable;
        sendWebpageToWeChat(share.getTargetUrl(), share.getTitle(), share.getSummary(),
                bitmap, scene);
    }

    /** 发送页面到微信 */
    private void sendWebpageToWeChat(String url, String title, String description,
                                     Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = description;
        // The thumbnail is converted to bytes by ImgUtils.bitmapToThumbBytes with its flag set to
        // true.
        msg.thumbData = ImgUtils.bitmapToThumbBytes(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.scene = scene;
        req.message = msg;
        wxApi.sendReq(req);
    }

    /** 注册微信api */
    private void registerWxApi() {
        // The API is created and registered with the same id; handleIntent then dispatches any
        // WeChat callback carried by the launching intent to onReq or onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    /** 初始化qq,在QQ平台上注册应用 */
    private void initTencent() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /** 绑定按钮事件处理 */
    private void bindShareButtons() {
        // 分享到qq
        ((TextView) findViewById(R.id.wxentry_textview_qq_session))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button finishes the panel before it tries to share, so the panel
                        // closes whatever the outcome.
                        finish();
                        shareToQQ(share);
                    }
                });

        // 分享到微信
        ((TextView) findViewById(R.id.wxentry_textview_weixin_session))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        // WeChat must be installed before either WeChat share is tried; otherwise
                        // only a toast is shown.
                        if (isWeChatInstalled()) {
                            shareToWeChat(share, SendMessageToWX.Req.WXSceneSession);
                        } else {
                            Toast.makeText(WXEntryActivity.this, "对不起，您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // 分享到微信朋友圈
        ((TextView) findViewById(R.id.wxentry_textview_weixin_timeline))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        if (isWeChatInstalled()) {
                            // The timeline share also needs isTimelineSupported; a client below
                            // the required level gets the upgrade toast.
                            if (isTimelineSupported()) {
                                shareToWeChat(share, SendMessageToWX.Req.WXSceneTimeline);
                            } else {
                                Toast.makeText(WXEntryActivity.this,
                                        "您当前的微信版本过低不支持分享，请升级您的微信", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(WXEntryActivity.this, "对不起，您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** 是否支持分享到朋友圈 */
    final boolean isTimelineSupported() {
        // Compares the API level reported by the WeChat client against a fixed minimum.
        return wxApi.getWXAppSupportAPI() >= 0x21020001;
    }

    /** 检查是否安装了微信 */
    final boolean isWeChatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        share = (WXShare) getIntent().getSerializableExtra("share");
        registerWxApi();
        initTencent();
        bindShareButtons();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls, such as the "topicImage"
        // lookup, see the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming WeChat requests are ignored.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK shows a toast; a cancel is logged at info level, a denied authorization at
        // warn level, and any other code is dropped silently.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 用户成功地分享到微信
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                LogUtil.info(TAG, "weixin share user cancel!");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 用户拒绝授权
                LogUtil.warnLogged(TAG, "weixin share auth denied!");
                break;
            default:
                break;
        }
        // The activity finishes after every WeChat response, whatever its code.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event that reaches the activity closes the panel; the super result is still
        // returned.
        finish();
        return super.onTouchEvent(event);
    }

}
