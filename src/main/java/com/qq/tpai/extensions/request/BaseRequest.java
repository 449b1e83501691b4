/*
 * Runs one server call whose response payload is a JCE struct of type DT, then hands that payload
 * to the subclass. A subclass builds a RequestHolder and installs it with setRequestHolder.
 * execute sends it through RestClient according to its HTTP method and keeps the UniPacket reply
 * and its "data" entry. dispatchResponse then screens that payload for an auth failure (400/401)
 * and session expiry (480) before calling onSuccess. A failed ticket exchange clears the login
 * state and opens the login screen on the main thread.
 */
package com.qq.tpai.extensions.request;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.TpaiLoginActivity;
import com.qq.tpai.async.RestClient;
import com.qq.tpai.exception.RestException;
import com.qq.tpai.exception.TicketExchangeException;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.support.UpdateChecker;
import com.qq.tpai.util.EventReporter;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.TicketUtil;

import jce.ResponseCode;

/**
 * 数据请求基类
 */
public abstract class BaseRequest<DT extends JceStruct> implements
		RequestCallback {
	/**
	 * Used as the log tag and as the source name in auth-failure error traces.
	 */
	private static String TAG = BaseRequest.class.getName();
	protected FragmentActivity activity;
	protected RequestHolder holder;
	private UniPacket packet = null;
	protected DT data;

	/**
	 * The activity is captured once here and is later used for toasts, starting the login screen
	 * and finishing on redirect.
	 */
	public BaseRequest(FragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * The fragment's activity is read once, at construction; if the fragment is not attached yet,
	 * Android returns null here.
	 */
	public BaseRequest(Fragment fragment) {
		this.activity = fragment.getActivity();
	}

	/**
	 * Login state is cleared before the login activity starts. NO_HISTORY keeps the login screen
	 * off the back stack, and CLEAR_TOP together with NEW_TASK starts it as the front task.
	 * Finishing the calling activity removes it, so back does not return to the screen that needed
	 * a session.
	 */
	private void redirectToLogin() {
		TpaiApplication.getLoginHelper().clearLoginState();
		Intent loginIntent = new Intent(activity, TpaiLoginActivity.class);
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(loginIntent);
		activity.finish();
	}

	/**
	 * Called by checkSession when the code is 480; the default ignores its argument and redirects
	 * straight to login, and subclasses may override it to ask first.
	 */
	protected void showLoginDialog(FragmentActivity activity) {
		redirectToLogin();
	}

	public final void setRequestHolder(RequestHolder holder) {
		this.holder = holder;
	}

	public abstract void onSuccess();

	@Override
	public void onRequestEnd() {
	}

	/**
	 * A login state of 0 redirects to login; any other value leaves the current screen alone.
	 */
	@Override
	public void checkLogin() {
		if (TpaiApplication.getLoginHelper().getLoginState() == 0) {
			redirectToLogin();
		}
	}

	/**
	 * 检查返回码是否为认证失败(400/401)
	 * 
	 * @return true - 没有错误 false - 有错误
	 */
	protected boolean checkResponseCode() {
		// Only a ResponseCode payload is inspected; any other struct type passes. The match is by
		// exact class name, so a subclass of ResponseCode would not match. Example: code 401 is
		// reported as "auth_failure" and returns false; 480 returns true here and is left for
		// checkSession.
		boolean result = true;
		String className = data.getClass().getName();
		if (className.equals(ResponseCode.class.getName())) {
			int code = ((ResponseCode) data).getCode();
			switch (code) {
			case 400:
			case 401: {
				EventReporter.reportErrorTrace("auth_failure", TAG, "code: "
						+ code);
				result = false;
				break;
			}
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public final void setResponse(Object response) {
		// The reply must be a UniPacket or the cast throws. The "data" cast is unchecked, so a
		// payload of the wrong type only fails later, where a subclass uses it as DT.
		packet = (UniPacket) response;
		data = (DT) getPacket().get("data");
	}

	@Override
	public final boolean execute() {
		// Stays false for a null holder, for a method outside the four handled, or when RestClient
		// throws; only a returned response sets it to true.
		boolean result = false;
		if (holder != null) {
			try {
				if (holder.getMethod() == METHOD.GET) {
					setResponse(RestClient.get(holder.getPath(),
							holder.getUserId(), holder.getParams()));
					result = true;
				} else if (holder.getMethod() == METHOD.POST) {
					setResponse(RestClient.post(holder.getPath(),
							holder.getParams(), holder.getBody(),
							holder.getFiles()));
					result = true;
				} else if (holder.getMethod() == METHOD.PUT) {
					setResponse(RestClient.put(holder.getPath(),
							holder.getUserId(), holder.getParams(),
							holder.getBody()));
					result = true;
				} else if (holder.getMethod() == METHOD.DELETE) {
					setResponse(RestClient.delete(holder.getPath(),
							holder.getUserId(), holder.getParams()));
					result = true;
				}
			} catch (TicketExchangeException e) {
				LogUtil.error(
						TAG,
						"Exchange exception, method "
								+ holder.getMethod()
								+ (holder.getMethod() == METHOD.POST ? ". Enctype "
										+ holder.getEnctype() : "."), e);
				// Starting an activity and finishing one are UI work, so they are posted to the
				// main looper whichever thread execute runs on.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// The exchange error counter is reset before leaving, so the next session
						// starts counting from zero.
						TicketUtil.setExchangeErrorTimes(0);
						redirectToLogin();
					}
				});
			} catch (RestException e) {
				// A REST failure is only logged; execute returns false and data keeps its previous
				// value.
				LogUtil.error(
						TAG,
						"Rest exception, method "
								+ holder.getMethod()
								+ (holder.getMethod() == METHOD.POST ? ". Enctype "
										+ holder.getEnctype() : "."), e);
			}
		} else {
			LogUtil.debug(TAG, "mRequestHolder is null");
		}
		return result;
	}

	@Override
	public final void dispatchResponse() {
		// Needs data set by a successful execute, since both checks read it. The &&
		// short-circuits, so a 400/401 never reaches checkSession and never opens the login flow.
		if (checkResponseCode() && checkSession()) {
			onSuccess();
		}
	}

	public void onDestroy() {

	}

	public final UniPacket getPacket() {
		return packet;
	}

	public DT getData() {
		return data;
	}

	/**
	 * 检测是否session失效
	 * 
	 * @return true - session依然有效<br>
	 *         false - session失效(返回码480)
	 */
	protected boolean checkSession() {
		// Only code 480 gives false and calls showLoginDialog; every other code, and every
		// non-ResponseCode payload, gives true.
		boolean result = true;
		String className = data.getClass().getName();
		if (className.equals(ResponseCode.class.getName())) {
			int code = ((ResponseCode) data).getCode();
			result = code == 480 ? false : true;
			if (!result) {
				showLoginDialog(activity);
			}
		}
		return result;
	}

}
