/*
 * Tests the start and sign-in flows from MainActivity: which screen a stored login code leads to,
 * and quick login through an installed package. They also cover password login with the picture
 * check, profile and avatar completion, the tabs, and losing the sign-in ticket. storedCode reads
 * "tpai_login_code" from the app preferences, and the tests check that it moves from 302 to 303 to
 * 0 as steps complete. answerPicture types the code AppHost.pictureCode gives for the account's
 * n-th picture, waits for the code screen to finish and then goes back.
 */
package com.qq.tpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.server.Store;
import com.qq.tpai.util.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and sign-in: from MainActivity through the login screens, profile and avatar
 * completion to the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private int storedCode() {
		// -1 marks that no code is stored, which keeps it apart from a stored 0.
		return PreferenceHelper.getPreferences().getInt("tpai_login_code", -1);
	}

	private void start() {
		host.launch(MainActivity.class, null);
	}

	/** Types the picture code shown for the account's n-th picture and submits it. */
	private void answerPicture(String account, int n) throws Exception {
		// n counts the pictures shown so far, starting at 0. In the password test, a wrong answer
		// moves to picture 1 and a refresh to picture 2.
		host.type(R.id.logincode_edittext_authcode, AppHost.pictureCode(account, n));
		host.click(R.id.logincode_btn_finish);
		// The check runs in the background, so the test waits for the code screen to finish rather
		// than asserting at once.
		host.waitFor("the code check", () -> host.top().isFinishing());
		host.back();
	}

	@Test
	public void freshStartOpensQuickLogin() throws Exception {
		start();
		host.next(QuickLoginActivity.class);
	}

	@Test
	public void storedCode304OpensQuickLoginWithCode() throws Exception {
		// A stored 304 is passed on to quick login as the "CODE" extra.
		PreferenceHelper.getPreferencesEditor().putInt("tpai_login_code", 304).commit();
		start();
		QuickLoginActivity quick = host.next(QuickLoginActivity.class);
		assertEquals(304, quick.getIntent().getIntExtra("CODE", 0));
	}

	@Test
	public void quickLoginWithQQ() throws Exception {
		// the QQ app is on the device
		PackageInfo qq = new PackageInfo();
		// Installs a package under this name and version in the shadow package manager. With it,
		// the quick login button hands off to that package; without it, the password screen
		// follows, as the next test shows.
		qq.packageName = "com.tencent.mobileqq";
		qq.versionName = "5.0.1";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		start();
		host.next(QuickLoginActivity.class);
		host.click(R.id.quicklogin_button_login);
		// the QQ app signs the user in and hands back the account
		host.answer(Activity.RESULT_OK, new Intent().putExtra("account", "123456"));

		// first sign-in on this device: the picture check
		host.next(LoginCodeActivity.class);
		// First sign-in, so the answer is for picture 0.
		answerPicture("123456", 0);

		UserProfileCompletionActivity completion = host.next(UserProfileCompletionActivity.class);
		// The welcome line formats the account number into user_profile_completion_welcome_name.
		assertEquals(completion.getString(R.string.user_profile_completion_welcome_name, "QQ123456"),
				((android.widget.TextView) completion.findViewById(R.id.user_profile_completion_welcome)).getText().toString());
		Store.User user = host.server.store.userByUin(123456);
		assertEquals(user.data.id, TpaiApplication.getCurrentUserId());
		// A new user is left at code 302, the profile completion step, both locally and on the
		// server.
		assertEquals(302, storedCode());
	}

	@Test
	public void passwordLoginWithPictureCheck() throws Exception {
		// An existing user with code 0, so a successful sign-in leads straight to the tabs.
		host.server.store.addUser(654321, "老用户").code = 0;
		start();
		host.next(QuickLoginActivity.class);
		// without the QQ app, quick login gives way to the password screen
		host.click(R.id.quicklogin_button_login);
		host.next(TpaiLoginActivity.class);
		host.type(R.id.login_edittext_account, "654321");
		host.type(R.id.login_edittext_password, "secret");
		host.leaveBeforeSignInAnswers(() -> host.top().findViewById(R.id.login_button_submit).performClick());

		LoginCodeActivity code = host.next(LoginCodeActivity.class);
		// a wrong answer gets a new picture
		host.type(R.id.logincode_edittext_authcode, "XXXX");
		host.click(R.id.logincode_btn_finish);
		// A wrong code is refused with this toast, and a new picture follows.
		host.waitFor("the new picture", () -> "验证码有误，请尝试重新输入。".equals(ShadowToast.getTextOfLatestToast()));
		// and so does asking for another one
		host.click(R.id.logincode_textview_refresh);
		// An emptied answer box shows that the refresh has completed.
		host.waitFor("the refresh", () -> ((EditText) code.findViewById(R.id.logincode_edittext_authcode)).length() == 0);
		// Picture 2: the first picture, one after the wrong answer and one after the refresh.
		answerPicture("654321", 2);

		host.next(TabActivity.class);
		assertEquals(0, storedCode());
		assertEquals(host.server.store.userByUin(654321).data.id, TpaiApplication.getCurrentUserId());
	}

	@Test
	public void profileCompletion() throws Exception {
		int id = host.returningUser("222333", 302);
		start();
		UserProfileCompletionActivity form = host.next(UserProfileCompletionActivity.class);
		((RadioButton) form.findViewById(R.id.user_profile_completion_radio_female)).setChecked(true);
		// A Latin real name, which the server refuses further down.
		host.type(R.id.user_profile_completion_edittext_realname, "Tom");
		host.click(R.id.user_profile_completion_linearlayout_school);
		SchoolSelectActivity schools = host.next(SchoolSelectActivity.class);
		LinearLayout list = (LinearLayout) schools.findViewById(R.id.school_select_content);
		host.waitFor("the schools", () -> list.getChildCount() > 0);
		// The first school's name is kept to compare with what the server stores.
		String school = ((android.widget.TextView) list.getChildAt(0)).getText().toString();
		list.getChildAt(0).performClick();
		host.back();

		// the server refuses a real name that is not Chinese
		host.click(R.id.user_profile_completion_button_submit);
		host.waitFor("the refusal", () -> form.getString(R.string.error_msg_realname).equals(ShadowToast.getTextOfLatestToast()));
		host.type(R.id.user_profile_completion_edittext_realname, "张小花");
		host.click(R.id.user_profile_completion_button_submit);

		host.next(UserProfileAvatarCompletionActivity.class);
		Store.User user = host.server.store.users.get(id);
		assertEquals("张小花", user.data.realname);
		// The female choice is stored as sex 1.
		assertEquals(1, user.data.sex);
		assertEquals(school, user.data.school_name);
		// After the profile is completed, the server user and the stored code both reach 303, the
		// avatar step.
		assertEquals(303, user.code);
		assertEquals(303, storedCode());
	}

	@Test
	public void avatarCompletionUploadsThePicture() throws Exception {
		int id = host.returningUser("333444", 303);
		// An 800 by 600 JPEG that the gallery result points to.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		start();
		host.next(UserProfileAvatarCompletionActivity.class);
		host.click(R.id.user_avatar_from_album);
		// the gallery hands back the picture
		host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		host.next(ImgCutActivity.class);
		host.click(R.id.img_cut_button_done);
		host.back();

		Store.User user = host.server.store.users.get(id);
		// The server sets the user's code to 0 once the avatar upload is done, so the test waits
		// on that value.
		host.waitFor("the avatar", () -> user.code == 0);
		assertEquals(1, user.images.size());
		assertEquals(user.images.get(0).url, user.data.avatar_image);
		// The files map is keyed by path, so the server address is stripped from the avatar url.
		byte[] stored = host.server.store.files.get(user.data.avatar_image.substring(host.server.url().length()));
		// A JPEG file starts with byte 0xFF, so the stored upload is a nonempty JPEG.
		assertTrue(stored.length > 0 && stored[0] == (byte) 0xFF);
		// Skip still leads on to the tabs after an upload.
		host.click(R.id.user_avatar_skip);
		host.next(TabActivity.class);
		assertEquals(0, storedCode());
	}

	@Test
	public void avatarCompletionSkipped() throws Exception {
		int id = host.returningUser("444555", 303);
		start();
		host.next(UserProfileAvatarCompletionActivity.class);
		host.click(R.id.user_avatar_skip);
		host.next(TabActivity.class);
		assertEquals(0, host.server.store.users.get(id).code);
		// Skipping sets is_skip_avatar to 1 on the server and code 0 both there and locally.
		assertEquals(1, host.server.store.users.get(id).data.is_skip_avatar);
		assertEquals(0, storedCode());
	}

	@Test
	public void returningUserSeesTheTabs() throws Exception {
		host.returningUser("555666", 0);
		start();
		TabActivity tabs = host.next(TabActivity.class);
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.tab_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		int[] buttons = { R.id.tab_layout_home, R.id.tab_layout_recommend, R.id.tab_layout_message, R.id.tab_layout_info };
		// Clicks from the last button to the first, so every click changes the page from where the
		// tabs opened.
		for (int i = buttons.length - 1; i >= 0; i--) {
			host.click(buttons[i]);
			assertEquals(i, pager.getCurrentItem());
		}
	}

	@Test
	public void lostTicketSendsBackToLogin() throws Exception {
		host.returningUser("666777", 0);
		start();
		host.next(TabActivity.class);
		// the sign-in service no longer holds the account's ticket
		new WtloginHelper(RuntimeEnvironment.getApplication()).ClearUserLoginData("666777", 519018403L);
		// each visit of the "me" page asks for the profile; after too many failures in a row the
		// app gives up on the ticket
		for (int i = 0; i < 10 && !host.hasNext(); i++) {
			// Leaving for home and returning makes each round a fresh visit of the "me" page.
			host.click(R.id.tab_layout_home);
			host.click(R.id.tab_layout_info);
			// The pause gives the background profile request time to fail before idling. The loop
			// runs at most ten rounds and stops once a new screen is waiting.
			Thread.sleep(300);
			host.idle();
		}
		host.next(TpaiLoginActivity.class);
		// Losing the ticket clears the current user id and the login state to 0.
		assertEquals(0, TpaiApplication.getCurrentUserId());
		assertEquals(0, TpaiApplication.getLoginHelper().getLoginState());
	}
}
