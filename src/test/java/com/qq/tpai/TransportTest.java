package com.qq.tpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.list.ComplaintRequest;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import jce.LoginIndex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The transport every job rests on: a request built the way the app builds it goes through
 * RestClient to the server stand-in and comes back as the typed struct.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	/** Built like the app's LoginRequest: GET login, without the login check. */
	static class LoginProbe extends BaseRequest<LoginIndex> {
		boolean ended;
		boolean failed;
		LoginIndex answer;

		LoginProbe(FragmentActivity activity) {
			super(activity);
		}

		@Override
		public void buildRequest() {
			RequestHolder holder = new RequestHolder();
			holder.setPath("login");
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("nickname", "小明");
			holder.setParams(params);
			setRequestHolder(holder);
		}

		@Override
		public void checkLogin() {
		}

		@Override
		public void onSuccess() {
			answer = getData();
		}

		@Override
		public void onFailure() {
			failed = true;
		}

		@Override
		public void onRequestEnd() {
			ended = true;
		}
	}

	private AppHost host;
	private FragmentActivity activity;
	private final WeakCallbackRunner<RequestCallback> queue = new WeakCallbackRunner<RequestCallback>();

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private LoginProbe login() throws InterruptedException {
		final LoginProbe probe = new LoginProbe(activity);
		queue.register(probe);
		host.waitFor("login", () -> probe.ended);
		return probe;
	}

	@Test
	public void getAndPostComeBackAsTypedStructs() throws Exception {
		AppHost.signIn("20001");
		LoginProbe probe = login();
		assertFalse(probe.failed);
		// a new user: profile still to complete
		assertEquals(302, probe.answer.getCode());
		assertTrue(probe.answer.getUser_id() > 0);
		assertEquals("小明", host.server.store.users.get(probe.answer.getUser_id()).data.getNickname());
		// the same account is the same user
		assertEquals(probe.answer.getUser_id(), login().answer.getUser_id());

		TpaiApplication.getLoginHelper().setLoginId(probe.answer.getUser_id());
		ComplaintRequest complaint = new ComplaintRequest(activity, 2, 7, 31, 11, 5);
		queue.register(complaint);
		host.waitFor("complaint", () -> ShadowToast.getLatestToast() != null);
		assertEquals(0, complaint.getData().getCode());
		assertEquals("举报已提交（第1条），我们会尽快处理", ShadowToast.getTextOfLatestToast());
		assertEquals(31, host.server.store.complaints.get(0).getObj_id());
		assertEquals(5, host.server.store.complaints.get(0).getGroup_id());
	}

	@Test
	public void withoutSignInTheRequestFails() throws Exception {
		LoginProbe probe = login();
		assertTrue(probe.failed);
		assertNull(probe.answer);
	}

	@Test
	public void unknownUserGets401AndNoSuccess() throws Exception {
		AppHost.signIn("20002");
		TpaiApplication.getLoginHelper().setLoginId(99);
		final AtomicBoolean ended = new AtomicBoolean();
		ComplaintRequest complaint = new ComplaintRequest(activity, 1, 7, 31, 11) {
			@Override
			public void onRequestEnd() {
				ended.set(true);
			}
		};
		queue.register(complaint);
		host.waitFor("complaint", ended::get);
		// no success toast, nothing stored
		assertEquals(401, complaint.getData().getCode());
		assertNull(ShadowToast.getLatestToast());
		assertTrue(host.server.store.complaints.isEmpty());
	}
}
