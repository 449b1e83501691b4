/*
 * Extends BaseImageFetcher by remembering the last data requested for each ImageView. resume uses
 * this to re-request every image whose view still holds a LoadingDrawable. pause and resume must
 * be paired: pause stops work and flushes the cache. resume rebuilds all three caches if the cache
 * directory has vanished, restarts work and then reloads.
 */
package com.qq.tpai.extensions.bitmap;

import android.content.Context;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CachingImageFetcher extends BaseImageFetcher {
	private Map<ImageView, Object> pendingData = new LinkedHashMap<ImageView, Object>();

	public CachingImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}
	
	public CachingImageFetcher(Context context, int imageSize, int imageSize1) {
		super(context, imageSize, imageSize1);
	}

	private void reloadRecycled() {
		Iterator<ImageView> it = pendingData.keySet().iterator();
		while(it.hasNext()){
			ImageView iv = it.next();
			// Only views that never got their image are reloaded. Re-putting an existing key
			// inside loadImage does not change the insertion order, so the iteration goes on.
			if (iv.getDrawable() instanceof LoadingDrawable) {
				iv.setImageDrawable(null);
				loadImage(pendingData.get(iv), iv);
			}
		}
	}
	
	@Override
	public void loadImage(Object data, ImageView imageView) {
		super.loadImage(data, imageView);
		recordImage(data, imageView);
	}
	
	protected void recordImage(Object data, ImageView imageView) {
		pendingData.put(imageView, data);
	}

	public void resume() {
		// A deleted cache directory means the disk cache, memory cache and bitmap pool are all
		// rebuilt before work restarts.
		if (!cacheDir.exists()) {
			initDiskCache();
			initMemoryCache();
			initBitmapPool();
		}

		setPauseWork(false);
		reloadRecycled();
	}

	public void pause() {
		setExitTasksEarly(false);
		setPauseWork(true);
		flushCache();
	}

	public void stop() {
		clearCache();
	}
}
