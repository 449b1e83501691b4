/*
 * Bitmap helpers for decoding images at a reduced sample size, resizing, cropping, rotating,
 * making round avatars and writing JPEG or PNG files into the image cache directory. Decoding
 * first reads only the bounds (decodeBounds or inJustDecodeBounds), then computeInSampleSize and
 * calcSampleSize pick a power-of-two inSampleSize before the real decode. Most allocation paths
 * catch OutOfMemoryError, report it through EventReporter and LogUtil, and then return null, retry
 * after System.gc, or fall back to the input bitmap. cacheScaledImage ties these together: it
 * decodes, scales and rotates an image, then saves it through saveBitmap under the name built by
 * getCachePath.
 */
package com.qq.tpai.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.exception.ImgException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class ImgUtils {
	
	/**
	 * Tag passed to EventReporter.reportThrowable in the out-of-memory reports below.
	 */
	public static String logTag = "viewimage_log";
	// 为了防止图片太长，当缩放后的长宽比 height:width 大于 maxAspectRatio 则调整高为maxAspectRatio * width
	public static float maxAspectRatio = 2.5f;
	public static float defaultScale = 0.9f;
	
    /**
     * A reqWidth or reqHeight of -1 ignores that side. If both sides already fit, sampleSize stays
     * 0, which calcSampleSize turns into 1. With forceCrop the smaller per-side ratio is used, so
     * the decoded image still covers the requested box; otherwise the larger ratio is used, so it
     * fits inside it. For a 4000x3000 image and 1000x1000 requested, the width ratio is 4 and the
     * height ratio is 3. forceCrop picks 3, and no forceCrop picks 4.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean forceCrop, boolean maxIsHighest) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        double sampleSize = 0;
        
        if (reqWidth == -1) {
        	sampleSize = (int) Math.ceil((float) height / reqHeight);
        } else if (reqHeight == -1) {
        	sampleSize = (int) Math.ceil((float) width / reqWidth);
        } else if (height <= reqHeight && width <= reqWidth) {
        } else {
        	int sampleHeight = (int) Math.ceil((float) height / reqHeight);
        	int sampleWidth = (int) Math.ceil((float) width / reqWidth);
            if (forceCrop) {
            	sampleSize = sampleHeight > sampleWidth ? sampleWidth : sampleHeight;
            } else {
            	sampleSize = sampleHeight > sampleWidth ? sampleHeight : sampleWidth;
            }
        }
        
        inSampleSize = calcSampleSize(sampleSize, maxIsHighest);
        return inSampleSize;
    }
	
	/**
	 * Reduces the ratio to a single power of two. maxIsHighest keeps the lowest set bit and
	 * otherwise the highest set bit, so 6 becomes 2 or 4 and 3 becomes 1 or 2. A ratio below 1
	 * floors to 0, both bit functions return 0 for it, and 0 is mapped to 1 because BitmapFactory
	 * needs a positive sample size.
	 */
	private static int calcSampleSize(double sampleSize, boolean maxIsHighest){		        
		if (maxIsHighest) {
			sampleSize = Integer.lowestOneBit((int) Math.floor(sampleSize));
        } else {
        	sampleSize = Integer.highestOneBit((int) Math.floor(sampleSize));
        }
		int inSampleSize = 1;
    	if (sampleSize == 0) {
    		inSampleSize = 1;
    		LogUtil.info("ImgUtils" , "ImgUtils : simple size " + (int)sampleSize );	
    	} else {
    		inSampleSize = (int) sampleSize;
       		LogUtil.info("ImgUtils" , "ImgUtils : simple size " + (int)sampleSize );
    	}
		return inSampleSize;
	}
	
	/**
	 * Returns null instead of propagating OutOfMemoryError, so callers must null-check the result.
	 */
	private static final Bitmap createBitmapSafely(
			int width, int height, Bitmap.Config config) {
		Bitmap bmp = null;
		try {
			bmp = Bitmap.createBitmap(width, height, config);
		}catch (OutOfMemoryError oom) {
			EventReporter.reportThrowable(logTag, "ImgUtils", "Bitmap.createBitmap(width, height, config) oom; " +
					"width : " + width + " height : " + height, oom);
			LogUtil.errorReported("ImgUtils", "Bitmap.createBitmap(width, height, config) oom");
		}
		
		return bmp;
	}
	
    /**
     * Two-pass decode: the bounds pass reports -1 dimensions when the resource cannot be read, and
     * the real pass uses forceCrop with lowest-bit rounding. Both an unreadable resource and an
     * out-of-memory decode end in ImgException, never in a null return.
     */
    public static Bitmap decodeBitmapFromResource(Resources res, int resId,
            int reqWidth, int reqHeight) throws ImgException {
    	Bitmap bm = null;
    	
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        
        if ( options.outWidth == -1 || options.outHeight == -1 ) {
        	throw new ImgException("decode image from resource fail! resourceId: " + resId);
        }

        // Calculate inSampleSize
        options.inSampleSize = computeInSampleSize(options, reqWidth, reqHeight, true, true);
        LogUtil.info("ImgUtils", "decodeBitmapFromResource insamplesize " + options.inSampleSize);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        
		try {
			bm = BitmapFactory.decodeResource(res, resId, options);
		} catch (OutOfMemoryError e) {
			EventReporter.reportThrowable(logTag, "ImgUtils", 
					buildDecodeLog(String.valueOf(resId), options, reqWidth, reqHeight), e);
			LogUtil.errorReported("ImgUtils", "ImgUtils oom when decode resource id : " + resId);
		}
		
		if ( bm == null ) {
			throw new ImgException("decode image from resource fail! resourceId: " + resId);
		}
        
        return bm;
    }
    
	/**
	 * Shrinks images wider than creenWidth*scale down to that width, and enlarges images by 1.45
	 * on screens above 320 dpi without going past that width. Any result whose rounded
	 * height/width ratio exceeds maxAspectRatio is then cropped from the top. For a 1080 screen at
	 * 0.9, the limit is 972, and a 2000x1000 source becomes 972x486. resizeBitmap does not recycle
	 * the source it was given.
	 */
	public static Bitmap scaleBitmap(Resources res, Bitmap srcBitmap,int creenWidth, float scale) {
		if (srcBitmap == null || srcBitmap.isRecycled()) {
			return null;
		}
		
		int widthLimit = (int) (creenWidth * scale);
		int currentWidth = srcBitmap.getWidth();
		int serverWidth = 0;
		int serverHeight = 0;
		
		// 宽度超过限制时按比例缩小到限制宽度
		if (currentWidth > widthLimit) {
			int desHeight = srcBitmap.getHeight();
			// Integer arithmetic throughout: 1000*972/2000 truncates to 486 before Math.round ever
			// sees it.
			desHeight = Math.round(desHeight * widthLimit / currentWidth);
			
			serverWidth = widthLimit;
			serverHeight = desHeight;
			srcBitmap = resizeBitmap(srcBitmap, serverWidth, serverHeight);
		}else {
			serverWidth = currentWidth;
			serverHeight = srcBitmap.getHeight();
			float densityDpi = TpaiApplication.getDisplayDensity() * 160;
			// Example on a high-dpi screen with limit 972: a 400x600 image gets desWidth 580 and
			// desHeight 600*580/400 = 870.
			if (densityDpi > 320) {
				// 针对高dpi, 小图放大1.45倍，但不超过限制宽度
				int desWidth = (int) Math.floor(serverWidth * 1.45f);
				if (desWidth > widthLimit) {
					desWidth = widthLimit;
				}
				desWidth = (int) Math.floor(desWidth);
				desWidth = Math.min(desWidth, widthLimit);
				int desHeight = serverHeight * desWidth / serverWidth;
				desHeight = (int) Math.floor(desHeight);
				srcBitmap = resizeBitmap(srcBitmap, desWidth, desHeight);
				serverWidth = desWidth;
				serverHeight = desHeight;
			}
		}
		
		// resizeBitmap returns null on out-of-memory, so this check is what turns a failed resize
		// into a null result.
		if (srcBitmap == null || srcBitmap.isRecycled()) {
			return null;
		}
		
		float aspectRatio = (float) serverHeight / serverWidth;
		aspectRatio = roundToOneDecimal(aspectRatio, 1);
		// 处理长图
		if (aspectRatio > maxAspectRatio) {
			int heightLimit = (int) Math.ceil(serverWidth * maxAspectRatio);
			srcBitmap = cropBitmap(srcBitmap, 0, 0, serverWidth, heightLimit);
		}
		
		return srcBitmap;
	}
	
	/**
	 * 转换图片成圆形
	 * @param srcBitmap 传入的bitmap
	 * @return 圆形图
	 */
	public static Bitmap toCircleBitmap(Bitmap srcBitmap) {
		// The mask is a square whose side is the shorter edge. Because the source rect starts at
		// 0,0, a non-square image contributes only its top-left square.
		int min = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight());
		Bitmap output = createBitmapSafely(min, min, Bitmap.Config.ARGB_8888);
		if (output == null) {
			return null;
		}
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
 		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, min, min);
        paint.setAntiAlias(true); 
        paint.setFilterBitmap(true);    	

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(min / 2, min / 2, min / 2, paint);
		// SRC_IN keeps source pixels only where the opaque circle was just drawn, so the area
		// outside the circle stays transparent from the drawARGB clear.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(srcBitmap, rect, rect, paint);
		return output;
	}
	
	/**
	 * 图片旋转
	 * 
	 * @param bitmap 原图
	 * @param degree 旋转角度
	 * @return 旋转后的图，内存不足时返回原图
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.setRotate(degree);
		Bitmap rotateBitmap = bitmap;
		
		// On out-of-memory the unrotated input is returned, so callers cannot tell from the result
		// whether the rotation happened.
		try {
			rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}catch (OutOfMemoryError e) {
			
		}
		return rotateBitmap;
	}
	
	/**
	 * 调整图片大小
	 * 
	 * @param bitamp
	 *            bitmap
	 * @return bitmap
	 */
	public static Bitmap resizeBitmap(Bitmap bitamp, int width, int height) {
		return createScaledBitmapSafely(bitamp, width, height, false);
	}
	
	/**
	 * 裁剪图片
	 * 
	 * @param bitmap 原图
	 * @param left 起始x坐标
	 * @param top 起始y坐标
	 * @param width 裁剪宽度
	 * @param height 裁剪高度
	 * @return 裁剪后的图，内存不足时返回null
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int left, int top,
			int width, int height) {
		Bitmap newBitmap = null;
		try {
			newBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
		} catch (OutOfMemoryError oom) {
			EventReporter.reportThrowable(logTag, "ImgUtils", "Bitmap.createBitmap(source, x, y, width, height) oom; " +
					"width : " + width + " height : " + height, oom);
			LogUtil.errorReported("ImgUtils", "Bitmap.createBitmap(source, x, y, width, height) oom");
		}
		
		return newBitmap;
	}
	
	/**
	 * 转换图片
	 * 
	 * @param bitmap 原图
	 * @param w 宽度
	 * @param h 高度
	 * @param m 变换矩阵
	 * @return 新生成的图片bitmap对象，内存不足时返回null
	 */
	public static Bitmap createTransformedBitmap(Bitmap bitmap, int w, int h,
			Matrix m) {
		Bitmap b = null;
		try {
			// After the first out-of-memory there is exactly one retry following two System.gc
			// calls. A second failure yields null.
			b = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
		} catch (OutOfMemoryError e1) {
			System.gc();
			System.gc();

			try {
				b = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
			} catch (OutOfMemoryError e) {
			}
		}

		return b;
	}
	
	public static Bitmap createScaledBitmapSafely(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
		Bitmap scaledBitmap = null;
		try {
			scaledBitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
		} catch (OutOfMemoryError oom) {
	    	EventReporter.reportThrowable(logTag, "ImgUtils", "Bitmap.createScaledBitmap(source, width, height) oom; " +
	    			"width : " + dstWidth + " height : " + dstHeight, oom);
	    	LogUtil.errorReported("ImgUtils", "Bitmap.createBitmap(source, width, height) oom");
		}
    	return scaledBitmap;
	}
	
	// 将文件解析成合适大小的位图
    public static Bitmap decodeFileSampled(String pathName, int reqWidth, int reqHeight) throws ImgException {
    	Bitmap bm = null;
    	
    	BitmapFactory.Options options = decodeBounds(pathName);
    	if ( options.outWidth == -1 || options.outHeight == -1 ) {
        	throw new ImgException("decode image from resource fail! filePath : " + pathName);
        }

        options.inSampleSize = computeInSampleSize(options, reqWidth, reqHeight, true, false);
        options.inJustDecodeBounds = false;

        try {
        	bm = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
        	EventReporter.reportThrowable(logTag, "ImgUtils", 
        			buildDecodeLog(pathName, options, reqWidth, reqHeight), e);
        	LogUtil.errorReported("ImgUtils", "ImgUtils oom when decode file : " + pathName);
        	System.gc();
        	LogUtil.warnLogged("ImgUtils", "ImgUtils oom; try again");
        	try {
        		bm = BitmapFactory.decodeFile(pathName, options);
        	} catch (OutOfMemoryError e2) {
        		LogUtil.errorReported("ImgUtils", "ImgUtils oom twice when decode file : " + pathName);
        	}
        }
        
        if ( bm == null ) {
        	throw new ImgException("decode image from file fail! filePath : " + pathName);
        }

        return bm;
    }
	
	/**
	 * Makes at most two decode attempts. After each out-of-memory it calls System.gc twice and
	 * blocks the calling thread for one second, even after the final failure, so it should not run
	 * on a thread that must stay responsive. Returns null when both attempts fail or the file
	 * cannot be decoded.
	 */
	public static Bitmap decodeFileWithRetry(String path, BitmapFactory.Options opts) {
		Bitmap bm = null;

		try {
			bm = BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			System.gc();
			System.gc();
	        try {
	        	Thread.sleep(1000L);
	        } catch (InterruptedException e2) {
	        }
	        
	        try {
	        	bm = BitmapFactory.decodeFile(path, opts);
	        } catch (OutOfMemoryError e3) {
	        	System.gc();
	    		System.gc();
		        try {
		        	Thread.sleep(1000L);
		        } catch (InterruptedException e2) {
		        }
	        }
		}
        
        return bm;
    }
	
    /**
     * 不加载图片到内存，获得图片的宽、高
     * 
     * @param filePath 图片路径
     * @return 只含尺寸信息的Options
     */
    public static BitmapFactory.Options decodeBounds(String filePath) {

        // With inJustDecodeBounds no pixels are allocated; only outWidth, outHeight and
        // outMimeType are filled in.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);

        return opts;
    }
	
	// 缓存图路径：缓存目录 + 原路径md5 + "_" + maxSide
	public static String getCachePath(String netUrl, int maxSide) {
		return CacheManager.getImageCache().getDir() + File.separator
				+ Md5Utils.md5OfPath(netUrl) + "_" + maxSide + ".JPEG";
	}
	/**
	 * Despite the parameter name, netUrl is decoded as a local file path. Returns the cache path
	 * when a non-empty cached file exists or the new one is saved. Returns the original path when
	 * decoding or saving fails, and null when the bounds read gives a zero dimension. The sample
	 * size is the shorter side divided by maxSide. For 4000x3000 and maxSide 1080, that is
	 * 3000/1080 = 2, giving a decode near 2000x1500. The short side is then scaled by 1080/1500 =
	 * 0.72, producing about 1440x1080.
	 */
	public static String cacheScaledImage(String netUrl, int maxSide, int quality, boolean doRotate) {
        	String filePath = netUrl;
        	
        	String cachePath = getCachePath(netUrl, maxSide);
        	File cacheFile = new File(cachePath);
        	if (cacheFile.exists() && cacheFile.length() > 0) {
        		return cachePath;
        	}
        	
        	BitmapFactory.Options bop = decodeBounds(netUrl);
        	boolean isPng = "image/png".equalsIgnoreCase(bop.outMimeType);
        	
        	if (bop.outHeight == 0 || bop.outWidth == 0) {
            	return null;
        	}
        	
        	int rotate = getExifRotation(netUrl);
        	
        	// Integer division; when the shorter side is smaller than maxSide this yields 0, which
        	// is raised to 1 (no subsampling).
        	int target = bop.outHeight < bop.outWidth ? bop.outHeight / maxSide : bop.outWidth / maxSide;
        	if (target < 1) {
        		target = 1;
        	}
        	
        	//按采样率解码
        	BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = target;
            //targetbitmap将要被缩放的图片。
            Bitmap targetBitmap =  decodeFileWithRetry(netUrl, opts);
			if(targetBitmap == null)	{
				// 解码失败时增大采样率再试一次
  				opts.inSampleSize = opts.inSampleSize + 1;
				targetBitmap =  decodeFileWithRetry(netUrl, opts);
			}
            
            if (targetBitmap != null) {
            	int bmWidth = targetBitmap.getWidth();
                int bmHeight = targetBitmap.getHeight();                
                float scaleWidth, scaleHeight;
                float scaledHeight;
                // 短边缩放到maxSide
                if (bmHeight < bmWidth) {
                	scaleWidth = (float) maxSide/ bmHeight;   
                	if(scaleWidth > 1){
                		scaleWidth = 1;
                	}
                	scaleHeight = scaleWidth;
                	maxSide = (int) (bmWidth * scaleWidth);
                	scaledHeight = bmHeight * scaleWidth;
                } else {
                	scaleHeight = (float) maxSide/ bmWidth; 
                	if(scaleHeight > 1){
                		scaleHeight = 1;
                	}
                	scaleWidth = scaleHeight;
                	scaledHeight = bmHeight * scaleWidth;
                }
                Matrix matrix = new Matrix(); 
                // 缩放图片
                matrix.postScale(scaleWidth, scaleHeight); 
                if (doRotate && rotate != 0) {
                	matrix.postRotate(rotate, maxSide / 2, scaledHeight / 2.0f);
                }
                //原图是png文件
          	 	if(isPng && hasValidFormat(netUrl)){
            	   isPng=true;
               }else{
            	   isPng=false;
               }
           	 
            	
          	 	Bitmap scaledBitmap = ImgUtils.createTransformedBitmap(targetBitmap, bmWidth, bmHeight, matrix);
          	 	// On out-of-memory the unscaled, unrotated decode is saved instead, so the cache
          	 	// file may then be larger than maxSide.
          	 	if (scaledBitmap == null) {
          	 		scaledBitmap = targetBitmap;
          	 	}
          	 	
           	if (scaledBitmap != targetBitmap) {
           	 	// 缩放后的图片和原始图片不是同一个，target就释放
           		targetBitmap.recycle();
           	}
          	 
          	 	if (saveBitmap(scaledBitmap, cachePath, quality, isPng)) {
          	 		filePath = cachePath;
          	 	}
          	 	
          	 	// scaledBitmap is recycled whether or not the save succeeded, so no bitmap from
          	 	// this method outlives the call.
          	 	scaledBitmap.recycle();
            }
        	
        	return filePath;
	}
	
	/**
	 * The caller's bitmap is recycled once compress returns and must not be used afterwards.
	 * Returns null for a blank key or when compress reports failure. IOException from opening the
	 * file is rethrown after the stream is closed.
	 */
	public static String saveBitmapAsJpeg(String key, Bitmap bm, int quality) throws IOException {
		if (StringUtils.isBlank(key)) {
			return null;
		}
		String path = CacheManager.getImageCache().getDir() + File.separator + key + ".JPEG";
		File outputFile = new File(path);
		boolean result = false;
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(outputFile));
			result = bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			// 回收bitmap, 防止内存不足
			bm.recycle();
		} catch (IOException e) {
			throw e;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		return result ? path : null;
	}
	
	public static String buildDecodeLog(String targetPath, BitmapFactory.Options options, int reqWidth, int reqHeight) {
		StringBuffer sb = new StringBuffer();
		sb.append("decodeTarget:").append(targetPath).append("; ");
		if (null != options) {
			sb.append("inSimpleSize:").append(options.inSampleSize).append("; ");
			sb.append("originWidth:").append(options.outWidth).append("; ")
			  .append("originHeight:").append(options.outHeight).append("; ");
		}
		sb.append("reqWidth:").append(reqWidth).append("; ")
		.append("reqHeight:").append(reqHeight).append("; ");
		
		return sb.toString();
	}
	
	/**
	 * The scale is always one decimal place, whatever deciNum holds, using half-up rounding on the
	 * float's exact binary value; 2.46 becomes 2.5.
	 */
	private static float roundToOneDecimal(float value, int deciNum) {
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}
	
	/**
	 * Returns false for a zero side or when the rounded height/width reaches maxAspectRatio. A
	 * 400x1000 image gives exactly 2.5 and is rejected.
	 */
	public static boolean isAspectRatioOk(int width, int height, int maxSide, float scale) {
		if (0 == width || 0 == height) {
			return false;
		}
		maxSide = (int) (maxSide * scale);
		float aspectRatio = (float)height / width;
		aspectRatio = roundToOneDecimal(aspectRatio, 1);

		return aspectRatio >= maxAspectRatio ? false : true;
	}
	
	/**
	 * 将Bitmap对象保存成文件，根据需要保存成jpeg或者png格式
	 * @param bitmap 待保存的Bitmap对象
	 * @param targetPath 保存的目标文件
	 * @param quality 压缩质量
	 * @param savePng true 保存png格式
	 */
	public static boolean saveBitmap(Bitmap bitmap, String targetPath, int quality, boolean savePng) {
		if (TextUtils.isEmpty(targetPath)) return false;
		
		boolean success = false;
		File target = new File(targetPath);
		//保存过程需要的文件，临时命名，防止其他进程读取
		String filePath = target.getParent() + File.separator + System.currentTimeMillis() + "_" + bitmap.hashCode();
		File tempout = new File(filePath);
		BufferedOutputStream bos = null;
		
		try {
			bos = new BufferedOutputStream(new FileOutputStream(tempout));
			//保存成png或者jpeg
			success = bitmap.compress(savePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, bos);
			bos.flush();
		} catch (Exception e) {
            //忽略异常
		} finally {
			if (null != bos) {
				try {
					bos.close();
				} catch (Exception e) {
					success = false;
				}
			}
		}
		
		if (success) {
			//重命名，确保保存目标文件内容正确
			if (!tempout.renameTo(target)) {
				tempout.delete();
				success = false;
			}
		} else {
			tempout.delete();
		}
		
		return success;
	}
	
	/**
	 * Produces JPEG bytes at quality 100 from an 80x80 RGB_565 canvas, filled with the top-left
	 * square of the source whose side is the shorter edge. needRecycle frees both the source and
	 * the thumbnail bitmap. Returns null only when the thumbnail bitmap cannot be allocated.
	 */
	public static byte[] bitmapToThumbBytes(Bitmap bitmap, boolean needRecycle){
		int thumbWidth, thumbHeight;
		byte[] thumb = null;
		final int thumbSize = 80;
		ByteArrayOutputStream out = null;
		Bitmap sbitmap = null;
		sbitmap = createBitmapSafely(thumbSize, thumbSize, Bitmap.Config.RGB_565);
		if (sbitmap == null) {
			return thumb;
		}
		Canvas c = new Canvas(sbitmap);
		if(bitmap.getHeight() > bitmap.getWidth())
		{
			thumbWidth = bitmap.getWidth();
			thumbHeight = bitmap.getWidth();
		} else {
			thumbWidth = bitmap.getHeight();
			thumbHeight = bitmap.getHeight();
		}
		
		// 取左上角的正方形区域缩放到缩略图
		Rect srcR = new Rect(0, 0, thumbWidth, thumbHeight);
		Rect desR = new Rect(0,0,thumbSize,thumbSize);
		c.drawBitmap(bitmap, srcR, desR, null);
		if(needRecycle){
			bitmap.recycle();
		}
		out = new ByteArrayOutputStream();
		sbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		if(needRecycle){
			sbitmap.recycle();
		}
		thumb = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return thumb;
	}

	/**
	 * 获取图片的旋转角度，系统读取exif信息
	 * @param filePath 图片路径
	 * @return 图片需调整的角度，旋转方向由exif信息决定
	 */
	public static int getExifRotation(String filePath) {
		int rotate = 0;

		ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(filePath);
		} catch (IOException e) {
			return rotate;
		}
		// Only the three pure rotation orientations map to an angle. Mirrored, transposed,
		// undefined or unreadable orientations all give 0, as does a file ExifInterface cannot
		// open.
		int orientation = exifInterface.getAttributeInt(
				ExifInterface.TAG_ORIENTATION, 0);
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			break;
		}

		return rotate;
	}
	
	/*
	 * 根据原图和maxSide 得到缓存图的文件大小
	 * 缓存图不存在时返回原图大小，原图也不存在时返回3M
	 */
	public static long getCachedFileSize(String origin, int maxSide) {
		long fileSize = 0;
		String cache = ImgUtils.getCachePath(origin, maxSide);
		File cacheFile = new File(cache);
		if (cacheFile.exists() && cacheFile.length() > 0) {
			fileSize = cacheFile.length();
		} else {
			File file = new File(origin);
			if (file.exists() && file.length() > 0) {
				fileSize = file.length();
			} else {
				// When neither the cache file nor the original exists or has content, the estimate
				// falls back to 3 MiB, which is 3145728 bytes.
				fileSize = 3072L * 1024L;
			}
		}
		return fileSize;
	}
	
	/**
	 * 获取图片的key
	 * @param filePath 图片路径
	 * @return userimage key of format md5 + "_" + userid，文件不存在时返回空字符串
	 */
	public static String getUserImageKey(String filePath) {
		File uploadImage = new File(filePath);
		if (uploadImage.exists()) {
			// The key combines the path's MD5 from Md5Utils with the current user id, so the same
			// file path gives a different key for each user.
			return Md5Utils.md5OfPath(filePath) + "_" + TpaiApplication.getCurrentUserId();
		} else {
			return "";
		}
	}

	/**
	 * The PNG check is delegated entirely to PngHeaderReader.isRgbaPng.
	 */
	public static boolean hasValidFormat(String sourcePath){
		PngHeaderReader reader = new PngHeaderReader();
		return reader.isRgbaPng(sourcePath);
	}
}
