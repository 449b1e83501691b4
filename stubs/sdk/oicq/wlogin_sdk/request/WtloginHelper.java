// Plain stand-in for the QQ sign-in SDK's helper (oicq.wlogin_sdk, outside code that can't be
// had), written from the app's callers. There is no real password check: any account signs in.
//
// - State (signed-in accounts, last login account, accounts that passed the picture check, the
//   pending picture checks and their counters) is shared by every instance in the process and
//   kept in the private SharedPreferences file "wlogin_standin", so it survives a restart.
// - Requests change that state at once and return 0 ("request sent"); the answer comes through
//   the instance's WtloginListener on a new thread (callers wait() right after the request while
//   holding the monitor the callback notifies). If no listener is set when the answer is ready
//   (an activity between onPause and onResume), the thread waits up to 2 s for one, then drops
//   the answer.
// - Ticket: GetLocalTicket(account, ...) of a signed-in account gives _sig = MD5 of the UTF-8
//   bytes of "st:" + account (16 bytes; tools.util.buf_to_string writes it as upper-case hex).
//   The appid is not part of it.
// - Picture check: the first GetStWithPasswd of an account that has not passed the picture check
//   on this device answers ret 2. The code shown is the first 4 hex chars, upper-cased, of
//   md5(account + ":" + counter), counter per account starting at 0 and stored here; it goes up
//   by 1 on every RefreshPictureData and every wrong CheckPictureAndGetSt. CheckPictureAndGetSt
//   answers 0 when the typed text (trimmed) matches case-insensitively (the account is then
//   signed in and verified), else 2 with the next code. GetPictureData gives the current code as
//   a PNG while a check is pending, else null.
// - GetStWithoutPasswd answers 0 for a signed-in account, else 1.
// - Quick login: PrepareQloginIntent gives an Intent with action QLOGIN_ACTION for package
//   com.tencent.mobileqq; ResolveQloginIntent reads the account from the result's extra
//   "account" (a String, or a number) and gives a WUserSigInfo with that uin (null without it).
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class WtloginHelper {
	public static final String PREFS_NAME = "wlogin_standin";
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String QLOGIN_ACTION = "com.tencent.mobileqq.action.QLOGIN_STANDIN";
	public static final String QLOGIN_EXTRA_ACCOUNT = "account";

	private static final String KEY_SIGNED_IN = "signed_in";
	private static final String KEY_VERIFIED = "verified";
	private static final String KEY_PENDING = "picture_pending";
	private static final String KEY_LAST = "last_account";
	private static final String KEY_COUNTER = "picture_counter:";
	private static final long LISTENER_GRACE_MS = 2000;
	private static final String PROMPT = "请输入图片中的4个字符";

	/** Guards the shared state of all instances. */
	private static final Object STATE = new Object();

	private final Context context;
	private final Object listenerLock = new Object();
	private WtloginListener listener;
	private int timeOut;

	public WtloginHelper(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public void SetListener(WtloginListener listener) {
		synchronized (listenerLock) {
			this.listener = listener;
			listenerLock.notifyAll();
		}
	}

	public void SetTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	// ---- sign-in requests (answered on another thread) ----

	public int GetStWithPasswd(final String account, final long appid, final long subAppid,
			final int sigMap, final String passwd, final WUserSigInfo sigInfo) {
		final int ret;
		final ErrMsg msg;
		if (account == null || account.length() == 0) {
			ret = 1;
			msg = new ErrMsg("登录失败", "帐号不能为空");
		} else {
			synchronized (STATE) {
				if (contains(KEY_VERIFIED, account)) {
					signIn(account);
					ret = 0;
					msg = new ErrMsg();
				} else {
					add(KEY_PENDING, account);
					ret = 2;
					msg = new ErrMsg("需要验证码", PROMPT);
				}
			}
			if (sigInfo != null) {
				sigInfo.uin = account;
			}
		}
		deliver("GetStWithPasswd", new Delivery() {
			@Override
			public void to(WtloginListener l) {
				l.OnGetStWithPasswd(account, appid, (int) subAppid, sigMap, passwd, sigInfo, ret, msg);
			}
		});
		return 0;
	}

	public int GetStWithoutPasswd(final String account, final long srcAppid, final long dstAppid,
			final long dstSubAppid, final int sigMap, final WUserSigInfo sigInfo) {
		final boolean signedIn;
		synchronized (STATE) {
			signedIn = account != null && contains(KEY_SIGNED_IN, account);
		}
		if (signedIn && sigInfo != null) {
			sigInfo.uin = account;
		}
		final int ret = signedIn ? 0 : 1;
		final ErrMsg msg = signedIn ? new ErrMsg() : new ErrMsg("登录失效", "请重新登录");
		deliver("GetStWithoutPasswd", new Delivery() {
			@Override
			public void to(WtloginListener l) {
				l.OnGetStWithoutPasswd(account, srcAppid, dstAppid, sigMap, dstSubAppid, sigInfo, ret, msg);
			}
		});
		return 0;
	}

	public int CheckPictureAndGetSt(final String account, byte[] typed, final WUserSigInfo sigInfo) {
		final int ret;
		final ErrMsg msg;
		final byte[] picture;
		if (account == null || account.length() == 0) {
			ret = 1;
			msg = new ErrMsg("登录失败", "帐号不能为空");
			picture = null;
		} else {
			String answer = typed == null ? "" : new String(typed, StandardCharsets.UTF_8).trim();
			synchronized (STATE) {
				if (answer.equalsIgnoreCase(currentCode(account))) {
					remove(KEY_PENDING, account);
					add(KEY_VERIFIED, account);
					signIn(account);
					ret = 0;
					msg = new ErrMsg();
					picture = null;
				} else {
					nextCode(account);
					ret = 2;
					msg = new ErrMsg("验证码错误", PROMPT);
					picture = GetPictureData(account);
				}
			}
			if (sigInfo != null) {
				sigInfo.uin = account;
			}
		}
		deliver("CheckPictureAndGetSt", new Delivery() {
			@Override
			public void to(WtloginListener l) {
				l.OnCheckPictureAndGetSt(account, picture, sigInfo, ret, msg);
			}
		});
		return 0;
	}

	public int RefreshPictureData(final String account, final WUserSigInfo sigInfo) {
		final byte[] picture;
		synchronized (STATE) {
			if (account != null) {
				nextCode(account);
			}
			picture = account == null ? null : GetPictureData(account);
		}
		final int ret = account == null ? 1 : 0;
		deliver("RefreshPictureData", new Delivery() {
			@Override
			public void to(WtloginListener l) {
				l.OnRefreshPictureData(account, sigInfo, picture, ret, new ErrMsg());
			}
		});
		return 0;
	}

	// ---- picture check ----

	/** The current code as a PNG while a picture check is pending for the account, else null. */
	public byte[] GetPictureData(String account) {
		String code;
		synchronized (STATE) {
			if (account == null || !contains(KEY_PENDING, account)) {
				return null;
			}
			code = currentCode(account);
		}
		Bitmap bitmap = Bitmap.createBitmap(130, 53, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(30, 60, 160));
		paint.setTextSize(36f);
		paint.setFakeBoldText(true);
		canvas.drawText(code, 12f, 40f, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		bitmap.recycle();
		return out.toByteArray();
	}

	public String GetPicturePrompt(String account) {
		return PROMPT;
	}

	// ---- local state ----

	public WloginLastLoginInfo GetLastLoginInfo() {
		synchronized (STATE) {
			String last = prefs().getString(KEY_LAST, null);
			if (last == null || !contains(KEY_SIGNED_IN, last)) {
				return null;
			}
			return new WloginLastLoginInfo(last);
		}
	}

	public Ticket GetLocalTicket(String account, long appid, int sigType) {
		synchronized (STATE) {
			if (account == null || !contains(KEY_SIGNED_IN, account)) {
				return null;
			}
		}
		return new Ticket(md5(("st:" + account).getBytes(StandardCharsets.UTF_8)));
	}

	/** Fills the uin (the account as a number, else 0) and the nickname "QQ" + account. */
	public int GetBasicUserInfo(String account, WloginSimpleInfo info) {
		long uin = 0;
		try {
			uin = Long.parseLong(account);
		} catch (NumberFormatException e) {
			// not a number: 0
		}
		info._uin = uin;
		info._nick = ("QQ" + (account == null ? "" : account)).getBytes(StandardCharsets.UTF_8);
		synchronized (STATE) {
			return account != null && contains(KEY_SIGNED_IN, account) ? 0 : 1;
		}
	}

	public List<WloginLoginInfo> GetAllLoginInfo() {
		List<WloginLoginInfo> result = new ArrayList<WloginLoginInfo>();
		synchronized (STATE) {
			for (String account : new TreeSet<String>(read(KEY_SIGNED_IN))) {
				result.add(new WloginLoginInfo(account));
			}
		}
		return result;
	}

	public int ClearUserLoginData(String account, long appid) {
		synchronized (STATE) {
			remove(KEY_SIGNED_IN, account);
			if (account != null && account.equals(prefs().getString(KEY_LAST, null))) {
				prefs().edit().remove(KEY_LAST).commit();
			}
		}
		return 0;
	}

	// ---- quick login through the QQ app ----

	public Intent PrepareQloginIntent(long appid, long subAppid, String appVersion) {
		Intent intent = new Intent(QLOGIN_ACTION);
		intent.setPackage(QQ_PACKAGE);
		intent.putExtra("appid", appid);
		intent.putExtra("subappid", subAppid);
		intent.putExtra("appversion", appVersion);
		return intent;
	}

	public WUserSigInfo ResolveQloginIntent(Intent data) {
		if (data == null || data.getExtras() == null) {
			return null;
		}
		Object value = data.getExtras().get(QLOGIN_EXTRA_ACCOUNT);
		String account = value == null ? null : String.valueOf(value).trim();
		if (account == null || account.length() == 0) {
			return null;
		}
		WUserSigInfo info = new WUserSigInfo();
		info.uin = account;
		return info;
	}

	// ---- internals ----

	private interface Delivery {
		void to(WtloginListener l);
	}

	private void deliver(String name, final Delivery delivery) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				WtloginListener l;
				synchronized (listenerLock) {
					long end = System.currentTimeMillis() + LISTENER_GRACE_MS;
					long left;
					while (listener == null && (left = end - System.currentTimeMillis()) > 0) {
						try {
							listenerLock.wait(left);
						} catch (InterruptedException e) {
							return;
						}
					}
					l = listener;
				}
				if (l != null) {
					delivery.to(l);
				}
			}
		}, "wlogin-standin-" + name);
		thread.setDaemon(true);
		thread.start();
	}

	private void signIn(String account) {
		add(KEY_SIGNED_IN, account);
		prefs().edit().putString(KEY_LAST, account).commit();
	}

	private String currentCode(String account) {
		int counter = prefs().getInt(KEY_COUNTER + account, 0);
		byte[] digest = md5((account + ":" + counter).getBytes(StandardCharsets.UTF_8));
		return util.buf_to_string(digest).substring(0, 4).toUpperCase(Locale.ROOT);
	}

	private void nextCode(String account) {
		int counter = prefs().getInt(KEY_COUNTER + account, 0);
		prefs().edit().putInt(KEY_COUNTER + account, counter + 1).commit();
		add(KEY_PENDING, account);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private Set<String> read(String key) {
		return new HashSet<String>(prefs().getStringSet(key, new HashSet<String>()));
	}

	private boolean contains(String key, String account) {
		return read(key).contains(account);
	}

	private void add(String key, String account) {
		Set<String> set = read(key);
		if (set.add(account)) {
			prefs().edit().putStringSet(key, set).commit();
		}
	}

	private void remove(String key, String account) {
		Set<String> set = read(key);
		if (set.remove(account)) {
			prefs().edit().putStringSet(key, set).commit();
		}
	}

	private static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
