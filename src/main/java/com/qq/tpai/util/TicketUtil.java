/*
 * Obtains a login ticket through a lazily built WtloginHelper whose listener receives the results
 * of signature requests. getTicket first asks for a password-free refresh when the stored refresh
 * time is older than the configured interval, and waits on the TicketUtil.class monitor until the
 * listener notifies or 60 seconds pass. It then reads the local ticket. A failure counter kept in
 * preferences rises on missing tickets and kickout codes, resets on a successful refresh, and
 * makes getTicket throw once it passes the configured try count.
 */
package com.qq.tpai.util;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.LoginUserHelper;
import com.qq.tpai.exception.TicketExchangeException;
import com.qq.tpai.exception.TicketUnauthorizedException;
import com.tencent.stat.StatConfig;

import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginLastLoginInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class TicketUtil {
    static final String   logTag     = TicketUtil.class.getName();

    /**
     * Created by initHelper and shared by all methods; each public method that uses it calls
     * initHelper first.
     */
    private static WtloginHelper wtloginHelper = null;
    /**
     * Monitor pairing the wait in refreshTicketWithPassword with the notify in OnGetStWithPasswd.
     */
    static Object                lock          = new Object();

    /**
     * Prefers the uin of the helper's last login and otherwise falls back to an encrypted uin in
     * preferences. It returns 0 when neither source yields a number, including when the decrypted
     * text does not parse.
     */
    public static long getUin() {
        initHelper();

        long result = 0;
        WloginLastLoginInfo loginInfo = wtloginHelper.GetLastLoginInfo();
        if (loginInfo != null) {
            WloginSimpleInfo info = new WloginSimpleInfo();
            wtloginHelper.GetBasicUserInfo(loginInfo.mAccount, info);
            result = info._uin;
        } else {
            // "0" is the default and marks that no encrypted uin was saved.
            String result1 = PreferenceHelper.getPreferences().getString(Md5Utils.md5OfString("tpai_confuse_salt_qq"),"0");
            if(result1.equals("0")){
                LogUtil.errorReported("TicketUtil","sharedPreferences salt uin is null");
            }else{
                LogUtil.info("TicketUtil","TicketUtil SharedPreferences uin ");
                String uin = Encrypt.decryptToken(result1);
                if(!StringUtils.isNullOrEmpty(uin)){
                    try{
                        result = Long.parseLong(uin);
                    }catch(NumberFormatException e){

                    }
                }else{
                    LogUtil.errorReported("TicketUtil","decode salt uin fail. ");
                }
            }
        }
        return result;
    }

    public static void setExchangeErrorTimes(int errorTimes) {
        PreferenceHelper.getPreferencesEditor().putInt("tpai_wtlogin_exchange_ticket_error_times", errorTimes).commit();
    }

    /**
     * Holds the TicketUtil.class monitor for the whole request, so only one refresh runs at a
     * time.
     */
    private static void refreshTicketWithoutPassword(WloginLastLoginInfo loginInfo, WUserSigInfo info) {
        synchronized (TicketUtil.class) {
            long refreshTime = getRefreshTime();
            // A stored time of 0, as left by clearLoginData, always counts as due. With a one-hour
            // interval, a refresh made 10 minutes ago skips the request, and the cached local
            // ticket is used.
            if (System.currentTimeMillis() - refreshTime > AppConfig.getRestTicketRefreshInterval()) {
                wtloginHelper.GetStWithoutPasswd(loginInfo.mAccount, 519018403L, 519018403L,
                                                 1L, LoginUserHelper.defaultCode, info);
                try {
                    // wait releases the monitor so the listener can enter and notify; after 60
                    // seconds the method returns even without a callback.
                    TicketUtil.class.wait(60000);
                } catch (InterruptedException e) {
                    LogUtil.warn(logTag, e);
                }
            }
        }
    }

    /**
     * The exchange check runs before the null check, so TicketExchangeException wins when both
     * apply.
     */
    public static Ticket getTicket() throws TicketExchangeException, TicketUnauthorizedException {
        initHelper();
        WloginLastLoginInfo loginInfo;
        WUserSigInfo info = new WUserSigInfo();
        Ticket result = null;
        loginInfo = wtloginHelper.GetLastLoginInfo();
        if (loginInfo != null) {
            refreshTicketWithoutPassword(loginInfo, info);
            result = wtloginHelper.GetLocalTicket(loginInfo.mAccount, 519018403L, 128);
        } else {
            LogUtil.debug(TicketUtil.logTag, "Can not get user info.");
        }

        if (result == null) {
            int errorTimes = TicketUtil.getExchangeErrorTimes();
            errorTimes++;
            TicketUtil.setExchangeErrorTimes(errorTimes);
        }

        // With the default of 5, the sixth counted failure gives 6 > 5 and throws; a try count of
        // 0 or less turns this check off.
        int tryTimes = getTryTimes();
        if (tryTimes > 0) {
            int errorTimes = TicketUtil.getExchangeErrorTimes();
            LogUtil.debug(logTag, "Exchange ticket error time: " + errorTimes + ", try time: " + tryTimes);
            if (errorTimes > tryTimes) {
                throw new TicketExchangeException("Exchange ticket failed.");
            }
        }

        if (result == null) {
            throw new TicketUnauthorizedException("Unauthorized user.");
        }
        return result;
    }

    public static int getExchangeErrorTimes() {
        return PreferenceHelper.getPreferences().getInt("tpai_wtlogin_exchange_ticket_error_times", 0);
    }

    public static String getRefreshTimeKey() {
        return TpaiApplication.self().getString(R.string.saved_rest_ticket_refresh_time_millis) + "_2";
    }

    public static long getRefreshTime() {
        return PreferenceHelper.getPreferences().getLong(getRefreshTimeKey(), 0);
    }

    /**
     * Clears stored login data for each account with a non-empty name, then removes the refresh
     * time so the next getTicket treats a refresh as due.
     */
    public static void clearLoginData() {
        initHelper();
        List<WloginLoginInfo> loginInfoList = wtloginHelper.GetAllLoginInfo();
        if (loginInfoList != null) {
            for (WloginLoginInfo loginInfo : loginInfoList) {
                if (loginInfo.mAccount.length() > 0) {
                    LogUtil.debug(logTag, "Clear login info, account: " + loginInfo.mAccount);
                    wtloginHelper.ClearUserLoginData(loginInfo.mAccount, 519018403L);
                }
            }
        }
        PreferenceHelper.getPreferencesEditor().remove(getRefreshTimeKey()).commit();
    }

    private static void initHelper() {
        if (wtloginHelper == null) {
            wtloginHelper = new WtloginHelper(TpaiApplication.self());
            wtloginHelper.SetListener(new WtloginListener() {
                @Override
                public void OnGetStWithPasswd(String account, long ddwAppid, int ddwSubAppid, long ddwDstAppid, String strSt, WUserSigInfo sigInfo, int ret,
                                              ErrMsg msg) {
                    LogUtil.errorReported("TicketUtil","auto GetStWithPasswd return code: "+ ret);
                    if (ret != 0) {
                        LogUtil.errorReported("TicketUtil","auto GetStWithPasswd failed. [" + msg.getTitle() + "(" + ret + ")]" + msg.getMessage());
                    }
                    // Wakes the thread in refreshTicketWithPassword and, through the
                    // TicketUtil.class notify, a getTicket caller still waiting on its
                    // password-free refresh.
                    synchronized (lock) {
                        lock.notify();
                    }
                    synchronized (TicketUtil.class){
                        TicketUtil.class.notify();
                    }
                }

                @Override
                public void OnGetStWithoutPasswd(String account, long ddwAppid, long ddwSubAppid, int ddwMainSigMap, long ddwDstAppid, WUserSigInfo sigInfo,
                                                 int ret, ErrMsg msg) {
                    super.OnGetStWithoutPasswd(account, ddwAppid, ddwSubAppid, ddwMainSigMap, ddwDstAppid, sigInfo, ret, msg);
                    LogUtil.debug(TicketUtil.logTag, "GetStWithoutPasswd return code: " + ret);
                    boolean hasExecuteAutoRefresh = false;

                    // A failure raises the counter only when its code is in the kickout list, as
                    // with ret 7 under the default "1;7;15"; any other code is only reported.
                    if (ret != 0) {
                        LogUtil.errorReported(logTag, "GetStWithoutPasswd failed. [" + msg.getTitle() + "(" + ret + ")]" + msg.getMessage());
                        String[] kickoutCodes = TicketUtil.getKickoutCodes();
                        for (String kickoutErrorCode : kickoutCodes) {
                            if (ret == Integer.valueOf(kickoutErrorCode)) {
                                int errorTimes = TicketUtil.getExchangeErrorTimes();
                                errorTimes++;
                                TicketUtil.setExchangeErrorTimes(errorTimes);
                                // The password re-login blocks this callback for up to 60 seconds
                                // on lock.
                                if (TicketUtil.isAutoRelogin()) {
                                    TicketUtil.refreshTicketWithPassword();
                                    hasExecuteAutoRefresh = true;
                                }
                                break;
                            }
                        }
                    } else {
                        // Success restarts the refresh interval and clears the failure counter.
                        PreferenceHelper.getPreferencesEditor().putLong(getRefreshTimeKey(), System.currentTimeMillis()).commit();
                        TicketUtil.setExchangeErrorTimes(0);
                    }
                    // After a re-login, the waiting getTicket caller has already been notified
                    // from OnGetStWithPasswd.
                    if (!hasExecuteAutoRefresh) {
                        synchronized (TicketUtil.class) {
                            TicketUtil.class.notify();
                        }
                    }
                }
            });
        }
    }

    static void refreshTicketWithPassword() {
        synchronized (lock) {
            WUserSigInfo info = new WUserSigInfo();
            String saltKey = PreferenceHelper.getPreferences().getString(Md5Utils.md5OfString("tpai_confuse_salt_key"),null);
            LogUtil.info("TicketUtil","TicketUtil saltKey is  " + (saltKey != null ? "set" : "null"));
            if(!StringUtils.isNullOrEmpty(saltKey)){
                String key = Encrypt.deobfuscate(Encrypt.decryptMessage(saltKey));
                LogUtil.info("TicketUtil","TicketUtil uin "+ getUin());
                int code = wtloginHelper.GetStWithPasswd(String.valueOf(getUin()), 519018403L, 1L, LoginUserHelper.defaultCode, key, info);
                LogUtil.errorReported("TicketUtil","TicketUtil GetStWithPasswd again return code "+ code);
            }else{
                LogUtil.errorReported("TicketUtil","TicketUtil saltKey is null ");
            }
            // The wait runs even when no key was found, holding the caller until it is notified or
            // 60 seconds pass.
            try {
                lock.wait(60000);
            } catch (InterruptedException e) {
                LogUtil.warn(logTag, e);
            }
        }
    }

    static String[] getKickoutCodes() {
        // The list is a semicolon-separated StatConfig custom property; the default yields {"1",
        // "7", "15"}.
        String customProperty = StatConfig.getCustomProperty("auth_failure_kickout_codes", "1;7;15");
        LogUtil.debug(logTag, "Kickout code: " + customProperty);
        return customProperty.split(";");
    }

    private static int getTryTimes() {
        int result = Integer.valueOf(StatConfig.getCustomProperty("auth_failure_try_times", "5"));
        LogUtil.debug(logTag, "Kickout time: " + result);
        return result;
    }

    static boolean isAutoRelogin() {
        // parseBoolean is true only for "true" in any letter case, so any other value turns
        // automatic re-login off.
        return Boolean.parseBoolean(StatConfig.getCustomProperty("auth_failure_auto_relogin", "true"));
    }
}
