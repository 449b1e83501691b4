// Plain stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif, whose native
// decoder can't run on the JVM): shows the first frame through Android's own BitmapFactory.
// start/stop only flip a flag; there is no animation.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.FileDescriptor;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {
	private boolean running;

	public GifDrawable(FileDescriptor fd) throws IOException {
		super(null, decode(fd));
	}

	private static Bitmap decode(FileDescriptor fd) throws IOException {
		if (fd == null || !fd.valid()) {
			throw new IOException("invalid file descriptor");
		}
		Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
		if (bitmap == null) {
			throw new IOException("cannot decode image");
		}
		return bitmap;
	}

	@Override
	public void start() {
		running = true;
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}
