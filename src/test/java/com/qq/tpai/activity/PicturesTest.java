/*
 * Drives the picture screens end to end under Robolectric with native graphics, against the fake
 * server that AppHost holds. Before each test, setUp reports mounted external storage and a
 * connected Wi-Fi network. addPicture writes a PNG into the server's file map and lists it in a
 * user's album. The browser test checks that saving writes exactly the bytes of the page on
 * screen. The pick test follows a gallery result through preview and cut to an upload that lands
 * in the store.
 */
package com.qq.tpai.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.server.Store;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import jce.UserImages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The picture browser and its save button; picking a picture and cutting it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		// Applies to every test in this class, since setUp runs before each one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		// Sets a connected Wi-Fi network as active and then broadcasts the connectivity change, so
		// receivers registered for that action see the new state.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@After
	public void tearDown() {
		// Stops the host after each test, whatever the test's outcome.
		host.stop();
	}

	/** A picture in the user's album, uploaded earlier. */
	private byte[] addPicture(Store.User user, String name, int color) {
		// A 60 by 40 solid fill; the two calls in the browser test use different colours, so their
		// PNG bytes differ and the saved file can be matched to one of them.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The key is the path part of the url set below; the server's files map is looked up by
		// that path, as the avatar test does by stripping server.url().
		host.server.store.files.put("/uploads/images/" + name, png.toByteArray());
		UserImages image = new UserImages();
		image.id = host.server.store.nextId();
		image.user_id = user.data.id;
		image.url = host.server.url() + "/uploads/images/" + name;
		image.thumb_url = image.url;
		// The first picture in an album gets order_index 1 and every later one gets 2.
		image.order_index = user.images.isEmpty() ? 1 : 2;
		image.created_at = Store.now();
		user.images.add(image);
		// The avatar always follows the album's first picture, so after first.png and second.png
		// it is still first.png.
		user.data.avatar_image = user.images.get(0).url;
		// Returns the stored PNG bytes so the caller can compare them with a saved file.
		return png.toByteArray();
	}

	@Test
	public void browserSavesThePictureShown() throws Exception {
		host.returningUser("910001", 0);
		Store.User other = host.server.store.addUser(910002, "小美");
		other.code = 0;
		addPicture(other, "first.png", 0xFFCC3333);
		byte[] second = addPicture(other, "second.png", 0xFF3333CC);

		host.link("userother/" + other.data.id);
		UserOtherActivity page = host.next(UserOtherActivity.class);
		// The profile and album load asynchronously, so the avatar is clicked only once the user
		// is set and the grid has cells.
		host.waitFor("the album", () -> page.user != null && page.photosGrid.getChildCount() > 0);
		host.click(R.id.user_info_imageview_avatar);

		ImgBrowserActivity browser = host.next(ImgBrowserActivity.class);
		TextView indicator = (TextView) browser.findViewById(R.id.images_num_indicator);
		// The browser opens on the first of the two pictures.
		assertEquals("1/2", indicator.getText().toString());
		// Moving to page index 1 updates the indicator only after the host idles.
		browser.viewPager.setCurrentItem(1);
		host.idle();
		assertEquals("2/2", indicator.getText().toString());
		host.click(R.id.btn_save_image);
		// the spinner stays up two seconds from the click, and the screen goes on meanwhile
		ProgressDialog saving = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Fifteen rounds of 50 ms are about 750 ms, well inside the two seconds, and the dialog is
		// checked after each idle.
		for (int i = 0; i < 15; i++) {
			Thread.sleep(50);
			host.idle();
			assertTrue(saving.isShowing());
		}
		host.waitFor("the save", () -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith(browser.getString(R.string.image_save_success)));

		// the toast tells where the picture went
		String toast = ShadowToast.getTextOfLatestToast();
		// The toast ends in ": " followed by a directory. For example, "…: /sdcard/dir" yields
		// "/sdcard/dir", whose listing must hold exactly one file.
		File[] saved = new File(toast.substring(toast.indexOf(": ") + 2)).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		// Byte equality with the second picture shows that the browser saved the page shown, not
		// the first picture.
		assertArrayEquals(second, Files.readAllBytes(saved[0].toPath()));
		// opened without its pictures, the browser closes
		assertTrue(host.launch(ImgBrowserActivity.class, new Intent().putExtra("img_url_key", new Bundle())).isFinishing());
	}

	@Test
	public void pickCutAndAddAPictureToMyAlbum() throws Exception {
		int id = host.returningUser("910003", 0);
		// An 800 by 600 JPEG that is not square, so the square result checked after cutting shows
		// that the cut changed its shape.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF33AA66);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		host.launch(MainActivity.class, null);
		TabActivity tabs = host.next(TabActivity.class);
		host.click(R.id.tab_layout_info);
		GridView photos = (GridView) tabs.findViewById(R.id.user_info_gridview_photos);
		host.waitFor("the add cell", () -> photos.getChildCount() > 0);
		// The add cell's image must lie within one grid column.
		assertTrue(photos.getChildAt(0).findViewById(R.id.user_albums_item_photo).getRight() <= photos.getColumnWidth());
		// performClick returns true only when a click listener ran on the add cell.
		assertTrue(photos.getChildAt(0).findViewById(R.id.user_albums_item_photo).performClick());

		host.next(SelectPicActivity.class);
		host.click(R.id.btn_pick_photo);
		// the gallery hands back the picture, shown for a look before it is taken
		host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		host.next(PreviewImgActivity.class);
		host.click(R.id.preview_img_confirm);
		host.back();

		ImgCutActivity cut = host.next(ImgCutActivity.class);
		// The cut screen receives the gallery file's own path in the "path" extra.
		assertEquals(picture.getPath(), cut.getIntent().getStringExtra("path"));
		host.click(R.id.img_cut_button_done);
		// The cut screen's result names its output file in "new_path"; decoding it checks that the
		// 800 by 600 input came out square.
		Bitmap square = BitmapFactory.decodeFile(shadowOf(cut).getResultIntent().getStringExtra("new_path"));
		assertEquals(square.getWidth(), square.getHeight());
		host.back();
		Store.User me = host.server.store.users.get(id);
		// The upload runs in the background, so the test waits until the user's album in the store
		// holds one image.
		host.waitFor("the upload", () -> me.images.size() == 1);
	}
}
