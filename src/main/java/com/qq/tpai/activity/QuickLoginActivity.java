/*
 * Runs the one-tap sign-in screen: a tap hands sign-in to another installed app through the login
 * helper, or falls back to TpaiLoginActivity when that app is missing or too old. The signature it
 * returns is exchanged by GetStWithPasswd, and the outcome comes back to loginListener. That
 * listener may detour through LoginCodeActivity for a picture check before startLogin registers a
 * QuickLoginRequest. intentActivity then routes by result code to the next screen and finishes
 * this one. The listener is installed only between onResume and onPause, so helper callbacks reach
 * this screen only while it is in the foreground.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.LoginUserHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.util.Encrypt;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.Md5Utils;
import com.qq.tpai.util.PreferenceHelper;
import com.qq.tpai.util.ServiceLauncher;
import com.qq.tpai.util.TicketUtil;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class QuickLoginActivity extends BaseActivity {
    
    public static final int INVITE_CODE = 3;
    public static final int LOGIN_CODE = 2;
    /**
     * Request code for the sign-in intent built in the click handler; onActivityResult uses it to
     * tell that result apart from LOGIN_CODE.
     */
    public final int REQ_QLOGIN = 0x100;
    
    public static int mMainSigMap = 4288;
    static final String TAG = TpaiLoginActivity.class.getName();
    Context context;
    LinearLayout toastLayout;
    ImageView loginButton;
    ImageView loginCircle;
    Animation loadingAnimation;
    /**
     * Set in onActivityResult from the returned sign-in intent; applyLoginResult and the 302
     * branch of intentActivity read its uin, so both need a successful sign-in result first.
     */
    WUserSigInfo userSigInfo;
    
    private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
    
    /**
     * Receives the outcome of the GetStWithPasswd call made in onActivityResult. retCode 2 asks
     * for a picture check, 0 continues to startLogin, and any other code only re-enables the
     * button.
     */
    private WtloginListener loginListener = new WtloginListener() {
        
        @Override
        public void OnGetStWithPasswd(String uin, long dwSrcAppid, int appid, long dwMainSigMap,
                        String sub_appname, WUserSigInfo userSig, int retCode, ErrMsg errMsg) {
            // Called on the sign-in helper's thread: the UI work runs on the main thread.
            runOnUiThread(new Runnable() { public void run() {
            LogUtil.debug(TAG, "OnGetStWithPasswd, code: " + retCode + ", message: "
                            + errMsg.getMessage());
            if (retCode == 2) {
                /** 验证码 */
                byte[] code = TpaiApplication.getLoginHelper().GetPictureData(uin);
                // No picture data means no screen is opened, and the button stays unclickable.
                if (code != null) {
                    String prompt = TpaiApplication.getLoginHelper().GetPicturePrompt(uin);
                    // The prompt is passed through saveVerifiedValue, and its return value, not
                    // the raw prompt, goes into the PROMPT extra.
                    String sig = LoginUserHelper.saveVerifiedValue(uin, prompt);
                    Intent intent = new Intent();
                    intent.setClass(context, LoginCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("CODE", code);
                    bundle.putString("PROMPT", sig);
                    bundle.putString("ACCOUNT", uin);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, LOGIN_CODE);
                }
            } else {
                if (retCode == 0) {
                    startLogin(uin, true);
                } else {
                    setButtonClickable(true);
                }
            }
            }});
        }
    };
    
    private void setLoginState(int state) {
        TpaiApplication.getLoginHelper().setLoginId(state);
    }
    
    /**
     * Stores the login id in the helper. On first login it also saves a token derived from
     * userSigInfo.uin under an MD5-hashed key and sets a relogin flag. userSigInfo must already be
     * non-null here.
     */
    void applyLoginResult(int id, boolean isFirstLogin) {
        setLoginState(id);
        if (isFirstLogin) {
            String salt = Encrypt.encryptToken(userSigInfo.uin);
            PreferenceHelper.getPreferencesEditor()
                            .putString(Md5Utils.md5OfString("tpai_confuse_salt_qq"), salt)
                            .commit();
            PreferenceHelper.getPreferencesEditor()
                            .putBoolean("tpai_update_relogin_db_version15", true).commit();
        }
    }
    
    /**
     * With reLogin true, or no stored id (zero or below), it resets the ticket exchange error
     * count and registers a new QuickLoginRequest, giving it this activity for both arguments.
     * Otherwise it keeps the stored id and goes straight to intentActivity(0). Every call shown
     * here passes reLogin as true.
     */
    private void startLogin(String uin, boolean reLogin) {
        int loginId = TpaiApplication.getLoginHelper().getLoginId();
        if (reLogin || loginId <= 0) {
            TicketUtil.setExchangeErrorTimes(0);
            QuickLoginRequest qlogin = new QuickLoginRequest(this, this);
            this.requestQueue.register(qlogin);
        } else {
            LogUtil.debug(TAG, "User had login before.");
            TpaiApplication.getLoginHelper().setLoginId(loginId);
            intentActivity(0);
        }
    }
    
    void setButtonClickable(boolean bool) {
        LogUtil.debug(TAG, "setButtonClickable " + bool);
        loginButton.setClickable(bool);
    }
    
    private void initClickListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Locks the button and shows the spinner first. Each later failure path has to
                // make the button clickable again.
                loginButton.setClickable(false);
                loginCircle.startAnimation(loadingAnimation);
                toastLayout.setVisibility(View.VISIBLE);
                try {
                    // A missing package, a null versionName, or a name under five characters
                    // throws here, and the catch opens the fallback login screen.
                    PackageInfo info = context.getPackageManager().getPackageInfo(
                                    "com.tencent.mobileqq", 0);
                    // "x.y.z" is read as the number x.yz
                    float version = Float.parseFloat(info.versionName.substring(0, 3)
                                    + info.versionName.substring(4, 5));
                    // Example: "4.7.0" becomes "4.70", which is 4.7 and passes. "4.6.2" becomes
                    // 4.62, which also passes. "4.5.9" becomes 4.59, which uses the fallback.
                    if (version > 4.6) {
                        Intent intent = TpaiApplication.getLoginHelper()
                                        .PrepareQloginIntent(1234567890L, 1L,
                                                        String.valueOf(TpaiApplication
                                                                        .getAppVersion()));
                        startActivityForResult(intent, REQ_QLOGIN);
                    } else {
                        Intent intent = new Intent(context, TpaiLoginActivity.class);
                        startActivity(intent);
                        loginButton.setClickable(true);
                        finish();
                    }
                } catch (Exception ex) {
                    Intent intent = new Intent(context, TpaiLoginActivity.class);
                    startActivity(intent);
                    loginButton.setClickable(true);
                    finish();
                    ex.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Picks the next screen by code: 0 opens TabActivity, 302 opens profile completion with the
     * nickname from the helper, and 303 opens avatar completion. Any other code clears the login
     * flag and returns to TpaiLoginActivity. Every path broadcasts the push-service restart, saves
     * the code under tpai_login_code, and finishes this screen.
     */
    final void intentActivity(int id) {
        LogUtil.debug(TAG, "intentActivity code: " + id);
        Intent intent = new Intent();
        switch (id) {
            case 0:
                intent.setClass(this, TabActivity.class);
                break;
            case 302:
                WloginSimpleInfo localWloginSimpleInfo = new WloginSimpleInfo();
                TpaiApplication.getLoginHelper().GetBasicUserInfo(userSigInfo.uin,
                                localWloginSimpleInfo);
                // Decodes the nickname bytes with the platform default charset.
                String nickname = new String(localWloginSimpleInfo._nick);
                intent.putExtra("nickname", nickname);
                intent.setClass(this, UserProfileCompletionActivity.class);
                break;
            case 303:
                intent.setClass(this, UserProfileAvatarCompletionActivity.class);
                break;
            default:
                TpaiApplication.getLoginHelper().setLoginFlag(0);
                intent.setClass(this, TpaiLoginActivity.class);
                break;
        }
        LogUtil.debug(TAG, "Send restart service broadcast.");
        ServiceLauncher.sendBroadcastAction(this, "com.qq.tpai.broadcast.PUSH_MESSAGE_REBOOT");
        PreferenceHelper.getPreferencesEditor().putInt("tpai_login_code", id).commit();
        intent.setFlags(0x14000000);
        startActivity(intent);
        finish();
    }
    
    private void initViews() {
        loginButton = (ImageView) findViewById(R.id.quicklogin_button_login);
        toastLayout = (LinearLayout) findViewById(R.id.quicklogin_linearlayout_toast);
        toastLayout.setVisibility(View.INVISIBLE);
        loginCircle = (ImageView) findViewById(R.id.quicklogin_imageview_login_circle);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.login_loading_anim);
        loadingAnimation.setInterpolator(new LinearInterpolator());
    }
    
    /**
     * Passing 0 and 0 turns off the exit transition. onPause does the same.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_QLOGIN) {
            // A null result means the other app came back without sign-in data, so the waiting UI
            // is reset and the user can tap again.
            if (data == null) {
                toastLayout.setVisibility(View.INVISIBLE);
                loginCircle.clearAnimation();
                loginButton.setClickable(true);
            } else {
                userSigInfo = TpaiApplication.getLoginHelper().ResolveQloginIntent(data);
                if (userSigInfo == null) {
                    // This opens the fallback screen without finishing, so this activity stays on
                    // the back stack.
                    Intent intent = new Intent(context, TpaiLoginActivity.class);
                    startActivity(intent);
                } else {
                    loginCircle.startAnimation(loadingAnimation);
                    toastLayout.setVisibility(View.VISIBLE);
                    String uin = userSigInfo.uin;
                    // Records the account as the last one used before the exchange starts. The
                    // result arrives asynchronously in loginListener.
                    CacheManager.getFileCache().putString("LastLoginAccount", uin);
                    TpaiApplication.getLoginHelper().GetStWithPasswd(uin,
                                    1234567890L, 1L, LoginUserHelper.defaultCode, "",
                                    userSigInfo);
                }
            }
        } else if (requestCode == LOGIN_CODE) {
            // LoginCodeActivity returns resultCode 0 with ACTION 0 when the picture check passed.
            Bundle extras = data != null ? data.getExtras() : null;
            if (resultCode == 0 && extras != null && extras.getInt("ACTION", 1) == 0) {
                startLogin(extras.getString("ACCOUNT"), true);
            } else {
                toastLayout.setVisibility(View.INVISIBLE);
                loginCircle.clearAnimation();
                setButtonClickable(true);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_quick);
        setSwipeBackEnable(false);
        context = this;
        initViews();
        initClickListeners();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        // Clears the listener so callbacks stop reaching this activity while it is not in the
        // foreground.
        TpaiApplication.getLoginHelper().SetListener(null);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        TpaiApplication.getLoginHelper().SetListener(loginListener);
    }
}
