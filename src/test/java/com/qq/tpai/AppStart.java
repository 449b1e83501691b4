package com.qq.tpai;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.qq.tpai.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: the server stand-in, then the launcher activity, following
 * the activities it starts. Prints the screen that shows and writes its picture under target/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		try {
			host.launch(MainActivity.class, null);
			// MainActivity routes after a short delay
			host.waitFor("the next screen", host::hasNext);
			Activity screen = host.next();
			System.out.println("Showing: " + screen.getClass().getName());
			System.out.println("Picture: " + snapshot(screen, "app_start.png"));
		} finally {
			host.stop();
		}
	}

	/** Draws the activity's window into target/name. */
	static File snapshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File("target", name);
		try (OutputStream os = new FileOutputStream(out)) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
		}
		return out;
	}
}
