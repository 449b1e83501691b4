/*
 * Compresses an image and uploads it in resumable chunks, reporting progress, success and failure
 * to listeners. upload starts a CompressTask whose result reaches uploadImage. That method starts
 * sending at offset 0, or, when the failed flag is set or an offset is stored for the file, it
 * first queries how much the server has received and resumes there. Each chunk is an
 * UploadCallback registered on requestQueue, and each good chunk registers the next one until the
 * server reports completion and onUploadSuccess runs. CompressTask and UploadCallback use this
 * object's package-private fields directly, sharing its offset, retry count, and failure and
 * cancel flags.
 */
package com.qq.tpai.support;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.UploadFileDao;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.UploadQueryRequest;
import com.qq.tpai.util.EventReporter;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageUploader {

	final static String TAG = ImageUploader.class.getName();
	/**
	 * Cast to FragmentActivity when requests are built, so it must be one.
	 */
	Context context;
	private String filePath;
	int maxSide;
	/**
	 * Byte offset the server last reported as received; starts at -1 and is updated by the offset
	 * query and by each chunk result.
	 */
	long uploadOffset = -1;
	UploadProgressListener progressListener;
	CompressProgressListener compressListener;
	private UploadQueryRequest queryCallback;

	private SuccessListener successListener;
	FailListener failListener;

	/**
	 * Share of the percentage scale given to chunk progress. Chunks report 5 plus this share of
	 * the bytes sent, and success reports this plus 5, so the default 95 ends at 100.
	 */
	int progressBudget = 95;
	private int startProgress = 0;

	/**
	 * Chunk callbacks keyed by "upload" plus their offset, for example "upload0" for a fresh
	 * start.
	 */
	Map<String, Object> pendingCallbacks = new LinkedHashMap<String, Object>();
	WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
	boolean resumable = false;
	private boolean cancelled = false;
	/**
	 * Shared by offset-query retries and chunk retries and reset only by upload, so one upload
	 * call gets at most three retries in total before giving up.
	 */
	int retryCount = 0;
	/**
	 * Set by UploadCallback on a chunk failure or at request end; once true, uploadImage resumes
	 * through the server offset query instead of starting at zero.
	 */
	boolean failed = false;
	/**
	 * Taken on the first uploadImage call only, so the reported time includes retries.
	 */
	long startTime = 0;
	long endTime = 0;
	protected String tag = null;

	public ImageUploader(Context context, int maxSide) {
		this.context = context;
		this.maxSide = maxSide;
		this.resumable = true;
	}

	public ImageUploader(Context context, int maxSide, String tag) {
		this(context, maxSide);
		this.tag = tag;
	}

	/**
	 * Returns a one-line log of elapsed seconds, file size (0 when the file is missing), Wi-Fi
	 * state, current user and the size limit from AppConfig.
	 */
	String buildTimeLog(String uploadPath, float time) {
		File f = new File(uploadPath);
		long txtlen = 0;

		if (f.exists()) {
			if (f.length() > 0) {
				txtlen = f.length();
			}
		}

		StringBuilder sb = new StringBuilder();
		sb.append("upTime cost-").append(time).append("-size-").append(txtlen);

		sb.append("-iswf- ");
		sb.append(NetworkUtils.isWifi());
		sb.append("-");
		sb.append(TpaiApplication.getCurrentUserId());

		sb.append("-bsize-");
		sb.append(AppConfig.getUploadSizeLimit(txtlen));
		sb.append("-");

		return sb.toString();
	}

	void log(String log) {
	}

	/**
	 * A negative offset or a cancelled upload does nothing. Otherwise the calling thread pauses 32
	 * ms, and the chunk callback is stored under its offset key before it is registered.
	 */
	final void startUpload(String uploadPath, long offset, int thumbWidth) {
		if (offset < 0 || isCancelled()) {
			return;
		}
		try {
			Thread.sleep(32);
		} catch (InterruptedException e) {
			LogUtil.errorReported(TAG, "uploadservice Thread.sleep error");
			log("Thread.sleep error");
		}

		pendingCallbacks.put("upload" + offset, new UploadCallback(this, (FragmentActivity) context, uploadPath,
		        thumbWidth, offset, resumable, tag));
		requestQueue.register((RequestCallback) pendingCallbacks.get("upload" + offset));
	}

	/**
	 * Reports the final percentage and hands the server path to the listener. It then deletes the
	 * local file when it is a compressed copy rather than the file passed to upload, and drops its
	 * stored resume record.
	 */
	void onUploadSuccess(String uploadPath, String localFilePath) {
		progressListener.onProgress(progressBudget + 5);

		LogUtil.info(TAG, "uploadservice doUploadSuccess update progress to percent : " + (progressBudget + 5));

		log("uploadservice doUploadSuccess update progress to percent : " + (progressBudget + 5));

		successListener.onSuccess(uploadPath);

		if (!filePath.equalsIgnoreCase(localFilePath)) {
			File file = new File(localFilePath);
			if (file.exists()) {
				LogUtil.info(TAG, "uploadservice delete compressed file : " + localFilePath);
				log("uploadservice delete compressed file : " + localFilePath);
				file.delete();
			}
		}

		new UploadFileDao(context).deleteUploadFile(ImgUtils.getUserImageKey(localFilePath),
		        TpaiApplication.getCurrentUserId());
	}

	/**
	 * Concatenates the unsigned decimal values of the first two bytes (255 and 216 give 255216)
	 * and looks the number up. An empty or unreadable file returns an empty string, and an
	 * unmatched one returns "unknown type: " plus the digits.
	 */
	final String detectFileType(String path) {
		String ret = "";
		String fileType = "";
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			byte[] b = new byte[2];
			if (is.read(b) != -1) {
				for (int i = 0; i < b.length; i++) {
					ret += Integer.toString(b[i] & 0xFF);
				}
				int code = Integer.parseInt(ret);

				switch (code) {
				case 255216:
					fileType = "jpg";
					break;
				case 13780:
					fileType = "png";
					break;
				case 7173:
					fileType = "gif";
					break;
				case 6677:
					fileType = "bmp";
					break;
				case 7790:
					fileType = "exe";
					break;
				case 8297:
					fileType = "rar";
					break;
				case 7784:
					fileType = "midi";
					break;
				case 8075:
					fileType = "zip";
					break;
				default:
					fileType = "unknown type: " + ret;
					break;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return fileType;
	}

	/**
	 * Builds a trace line with timestamp, image key, message, file size (0 when the file is
	 * missing), Wi-Fi state and size limit.
	 */
	String buildUploadLog(String uploadPath, String txt) {

		File f = new File(uploadPath);
		long txtlen = 0;

		if (f.exists()) {
			if (f.length() > 0) {
				txtlen = f.length();
			}
		}

		StringBuilder sb = new StringBuilder();
		sb.append("up --").append(System.currentTimeMillis()).append("--");
		sb.append(ImgUtils.getUserImageKey(uploadPath));
		sb.append("--").append(txt);

		sb.append("--").append(" size ").append(txtlen);

		sb.append(" iswf ");
		sb.append(NetworkUtils.isWifi());

		sb.append(" bsize ");
		sb.append(AppConfig.getUploadSizeLimit(txtlen));

		return sb.toString();
	}

	void uploadImage(final String path, final int thumbWidth) {
		if (0 == startTime) {
			startTime = System.currentTimeMillis();
		}

		if (isCancelled()) {
			return;
		}

		File f = new File(path);
		long txtLen = 0;
		if (f.exists()) {
			txtLen = f.length();
		}

		String key = ImgUtils.getUserImageKey(path);

		UploadFileDao dao = new UploadFileDao(context);
		// A prior failure, or a stored receive offset for this key and user, means part of the
		// file may already be on the server, so its received size is queried first.
		if (isFailed() || -1 != dao.getReceiveOffset(key, TpaiApplication.getCurrentUserId())) {
			LogUtil.info(TAG, "uploadservice a retry upload image!");
			log("uploadservice a retry upload image! hashcode " + key);

			EventReporter.reportErrorTrace("upload_image_log", TAG, buildUploadLog(path, "a retry img"));
			queryCallback = new UploadQueryRequest((FragmentActivity) context, key, "name", txtLen) {
				@Override
				protected void onUploadPath(String uploadPath) {
					super.onUploadPath(uploadPath);
					onUploadSuccess(uploadPath, ImgUtils.getCachePath(path, maxSide));
				}

				@Override
				public void onFailure() {
					EventReporter.reportErrorTrace("upload_image_log", TAG,
					        buildUploadLog(path, "UploadQuery fail " + getPacket()));
					// Gives up after three retries by calling the fail listener and showing a
					// toast. Otherwise it waits 500 ms and runs uploadImage again.
					if (retryCount >= 3) {
						super.onFailure();
						failListener.onFail();
						Toast.makeText(activity, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
					} else {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							LogUtil.errorReported(TAG, "uploadservice Thread.sleep error");
							log("Thread.sleep error");
						}
						LogUtil.info(TAG, "uploadservice retry  UploadQueryCallback " + (retryCount + 1)
						        + "times image path : " + path);
						log("uploadservice retry UploadQueryCallback " + (retryCount + 1) + "times image path : " + path);
						EventReporter.reportErrorTrace("upload_image_log", TAG,
						        buildUploadLog(path, "UploadQuery retry " + (retryCount + 1) + "ts"));
						uploadImage(path, thumbWidth);
						retryCount++;
					}
				}

				@Override
				protected void onComplete() {
					LogUtil.info(TAG, "UploadFileService successCallBack ");
					uploadOffset = this.getReceivedSize();
					startUpload(path, uploadOffset, thumbWidth);
				}
			};
			requestQueue.register(queryCallback);

		} else {
			LogUtil.info(TAG, "uploadservice a new upload image!");
			log("uploadservice a new upload image! hashcode " + key);

			EventReporter.reportErrorTrace("upload_image_log", TAG, buildUploadLog(path, "a new img"));
			startUpload(path, 0, thumbWidth);
		}
	}

	final boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		LogUtil.info(TAG, "uploadservice cancel upload");
		cancelled = true;
		// Once cancelled, startUpload, uploadImage and chunk results stop scheduling further
		// chunks.
		requestQueue.release();
	}

	/**
	 * Fits progress into what remains: setProgress(20) makes the budget 75, so success reports 80.
	 */
	public void setProgress(int startProgress) {
		this.startProgress = startProgress;
		progressBudget = 95 - startProgress;
	}

	public void setCompressListener(CompressProgressListener compressListener) {
		this.compressListener = compressListener;
	}

	public void setProgressListener(UploadProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setFailListener(FailListener failListener) {
		this.failListener = failListener;
	}

	public void setSuccessListener(SuccessListener successListener) {
		this.successListener = successListener;
	}

	/**
	 * @param path
	 *            图片路径
	 */
	public void upload(String path, int thumbWidth) {
		// Resets retries and clears an earlier cancel. All four listeners must be set before this,
		// since later steps call them without null checks.
		retryCount = 0;
		if (StringUtils.isNullOrEmpty(path)) {
			return;
		}
		this.filePath = path;
		cancelled = false;
		new CompressTask(this, thumbWidth).execute(path);
	}

	public boolean isFailed() {
		return failed;
	}

}
