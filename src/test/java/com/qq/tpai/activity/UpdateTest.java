/*
 * Drives the in-app update flow against a local test server. startWith publishes a version record
 * with a latest and an oldest-supported number, signs a user in and opens the tab screen. The tab
 * screen's check then shows a dialog fragment tagged "dialog", which offer() waits for and
 * unwraps. The tests check the dialog's text and buttons and click through to a DownloadManager
 * request; one also writes the downloaded file and its package signatures, then broadcasts
 * completion to reach the installer intent. setUp reports external storage mounted before each
 * test, and tearDown stops the host.
 */
package com.qq.tpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.util.PreferenceHelper;

import java.io.File;
import java.nio.file.Files;

import jce.AppVersions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * App update: the check when the tabs open, the optional and the forced offer, the download and
 * the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private AppHost host;
	private TabActivity tabs;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The operators publish a version; a signed-in user starts the app. */
	private void startWith(int latest, int oldest) throws Exception {
		String url = host.server.url() + "/download/tpai.apk";
		// Fields in order are latest version, download URL, release note, oldest supported version
		// and the retirement notice. With the installed version at 1, startWith(2, 1) offers the
		// note, startWith(3, 2) shows the notice with no way to decline, and startWith(1, 1) shows
		// nothing.
		host.server.store.version = new AppVersions(latest, url, "修复了一些问题", oldest, "旧版本已停用，请更新");
		// A user the server already knows is signed in before launch, so MainActivity moves on to
		// TabActivity, which next() returns.
		host.returningUser("900001", 0);
		host.launch(MainActivity.class, null);
		tabs = host.next(TabActivity.class);
	}

	private AlertDialog offer() throws Exception {
		// The check reaches the server in the background, so the dialog is polled for rather than
		// expected right after launch.
		host.waitFor("the update offer", () -> tabs.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		DialogFragment fragment = (DialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("dialog");
		// The dialog is read from whichever fragment is current, so after a recreate it belongs to
		// the new screen.
		return (AlertDialog) fragment.getDialog();
	}

	private DownloadManager downloads() {
		return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
	}

	@Test
	public void optionalUpdateDownloadsAndInstalls() throws Exception {
		startWith(2, 1);
		offer();
		// The first offer is awaited before recreating, so the second offer() call proves the
		// dialog is shown again on the rebuilt activity.
		tabs = (TabActivity) host.recreate();
		AlertDialog offer = offer();
		assertEquals("修复了一些问题", ((TextView) offer.findViewById(R.id.alert_dialog_text)).getText().toString());
		// performClick returns true only when a click listener ran, so this proves the positive
		// button is wired.
		assertTrue(offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		host.idle();

		ShadowDownloadManager manager = shadowOf(downloads());
		// Exactly one request is queued, and its URI must equal the published URL unchanged.
		assertEquals(1, manager.getRequestCount());
		Cursor queued = downloads().query(new DownloadManager.Query());
		assertTrue(queued.moveToFirst());
		long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
		DownloadManager.Request request = manager.getRequest(id);
		assertEquals(host.server.url() + "/download/tpai.apk", shadowOf(request).getUri().toString());

		// the system downloads the file: a package of this app, signed as the installed one
		File apk = new File(shadowOf(request).getDestination().getPath());
		// The destination folder may not exist in the test file system, so it is created before a
		// two-byte body is written.
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] { 'P', 'K' });
		// The installed package and the archive get the same package name and signature array, so
		// any comparison between them matches.
		Signature[] ours = { new Signature("0102") };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.qq.tpai").signatures = ours;
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.qq.tpai";
		archive.signatures = ours;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

		// another download ending changes nothing
		complete(id + 1);
		assertFalse(tabs.isFinishing());
		// Only the broadcast carrying the queued id must open the installer (ACTION_VIEW, APK
		// type, the written path) and finish the tabs.
		complete(id);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(tabs.isFinishing());
	}

	private void complete(long id) {
		// Sends the system's download-complete action with the given id, then idle() lets the
		// receiver run.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		host.idle();
	}

	@Test
	public void versionBelowTheOldestIsForced() throws Exception {
		// The installed version 1 is below oldest 2, so the notice replaces the note and the
		// negative button is hidden.
		startWith(3, 2);
		offer();
		// turning the phone offers it again on the new screen
		tabs = (TabActivity) host.recreate();
		AlertDialog offer = offer();
		assertEquals("旧版本已停用，请更新", ((TextView) offer.findViewById(R.id.alert_dialog_text)).getText().toString());
		assertEquals(View.GONE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idle();
		assertEquals(1, shadowOf(downloads()).getRequestCount());
	}

	@Test
	public void latestVersionIsCheckedQuietly() throws Exception {
		startWith(1, 1);
		// The check stores the version it saw under "tpai_latest_version", which marks that it has
		// finished.
		host.waitFor("the check", () -> PreferenceHelper.getPreferences().getInt("tpai_latest_version", 0) == 1);
		// The short sleep and idle give any late dialog or toast time to post before their absence
		// is asserted.
		Thread.sleep(300);
		host.idle();
		assertNull(tabs.getSupportFragmentManager().findFragmentByTag("dialog"));
		assertFalse(ShadowToast.showedToast("当前已是最新版本"));
	}
}
