/*
 * Handles the result of one chunk upload for an ImageUploader. A good result schedules a new
 * UploadCallback at the offset the server reports, until the server says the file is finished and
 * returns its path, which completes the upload. A content rejection ends the upload through the
 * fail listener, and other errors retry the whole upload through owner.uploadImage. State lives in
 * the owner, so every callback in a chain reads and updates the same offset, retry count and
 * flags.
 */
package com.qq.tpai.support;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.UploadImageRequest;
import com.qq.tpai.util.EventReporter;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import jce.UploadimgBlockAdd;

class UploadCallback extends UploadImageRequest {

	final ImageUploader owner;

	public UploadCallback(ImageUploader imageUploader, FragmentActivity activity, String uploadPath, int thumbWidth,
	        long offset, boolean resumable, String tag) {
		super(activity, uploadPath, thumbWidth, offset, resumable);
		this.owner = imageUploader;
		// Carries the owner's tag; chained callbacks pass it on so every chunk uses the same
		// value.
		this.folderPath = tag;
	}

	@Override
	public void onFailure() {
		owner.log("MyUploadImgCallback fail , file path :" + filePath + "  response : " + getPacket());

		EventReporter.reportErrorTrace("upload_image_log", ImageUploader.TAG, owner.buildUploadLog(filePath,
		        "MyUploadImgCallback fail " + getPacket()));

		owner.pendingCallbacks.remove("upload" + owner.uploadOffset);

		// After three retries, the base failure handling runs and the fail listener is told.
		// Earlier failures mark the owner failed, wait 500 ms and call uploadImage again, which
		// then resumes through the server offset query.
		if (owner.retryCount >= 3) {
			super.onFailure();
			owner.failListener.onFail();
		} else {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				LogUtil.errorReported(ImageUploader.TAG, "uploadservice Thread.sleep error");
				owner.log("Thread.sleep error");
			}
			LogUtil.info(ImageUploader.TAG, "uploadservice retry " + (owner.retryCount + 1) + "times image path : "
			        + filePath);
			owner.log("uploadservice retry " + (owner.retryCount + 1) + "times image path : " + filePath);
			EventReporter.reportErrorTrace("upload_image_log", ImageUploader.TAG,
			        owner.buildUploadLog(filePath, "MyUploadImgCallback retry " + (owner.retryCount + 1) + "ts"));
			owner.failed = true;
			owner.uploadImage(filePath, thumbWidth);
			owner.retryCount++;
		}
	}

	@Override
	public void onSuccess() {
		owner.pendingCallbacks.remove("upload" + owner.uploadOffset);

		// A non-empty upload key stops the chain, and no listener is called.
		if (!StringUtils.isNullOrEmpty(getUploadKey())) {
			LogUtil.info(ImageUploader.TAG, "UploadFileService upload success");
		} else {
			UploadimgBlockAdd resultResponse = this.getData();
			// Code 0 goes on, 5 ends the upload without a retry, and any other code retries
			// through onFailure.
			int rescode = resultResponse.getCode();

			if (0 == rescode) {
				EventReporter.reportErrorTrace("upload_image_log", ImageUploader.TAG,
				        owner.buildUploadLog(filePath, "send offset " + offset + " rs-code " + rescode));

				owner.log("uploadservice send offset " + offset + " rs-code " + rescode);

				owner.uploadOffset = resultResponse.getReceive_size();
				// isFinish is true only when the server returns finish as 1. When the owner is
				// cancelled, neither later branch runs and the chain ends with no listener call.
				boolean isFinish = (1 == resultResponse.getFinish());

				LogUtil.info(ImageUploader.TAG, "uploadservice is finish : " + isFinish);

				// A negative receive size is handled as a failure even with code 0.
				if (owner.uploadOffset < 0) {
					onFailure();
				} else if (!isFinish && !owner.isCancelled()) {
					// Progress is 5 plus the budget's share of the compressed size: a budget of 95
					// with 1024 of 2048 bytes sent gives 5 + 47 = 52.
					owner.progressListener.onProgress((int) (5 + owner.progressBudget * owner.uploadOffset
					        / ImgUtils.getCachedFileSize(filePath, owner.maxSide)));

					// The next chunk's callback starts at the newly reported offset and is stored
					// under that key before registration.
					owner.pendingCallbacks.put("upload" + owner.uploadOffset, new UploadCallback(owner,
					        (FragmentActivity) owner.context, filePath, thumbWidth, owner.uploadOffset,
					        owner.resumable, folderPath));
					LogUtil.info(ImageUploader.TAG, "uploadservice push new upload callback!");
					owner.log("uploadservice push new upload callback ! upload_" + owner.uploadOffset);
					EventReporter.reportErrorTrace("upload_image_log", ImageUploader.TAG,
					        owner.buildUploadLog(filePath, "push new upload callback! offset_" + owner.uploadOffset));

					try {
						Thread.sleep(32);
					} catch (InterruptedException e) {
						LogUtil.errorReported(ImageUploader.TAG, "uploadservice Thread.sleep error");
						owner.log("Thread.sleep error");
						EventReporter.reportErrorTrace("upload_image_log", ImageUploader.TAG,
						        owner.buildUploadLog(filePath, "Thread.sleep error"));
					}

					owner.requestQueue.register((RequestCallback) owner.pendingCallbacks.get("upload" + owner.uploadOffset));
				} else if (isFinish && !owner.isCancelled()) {
					String uploadPath = resultResponse.getUpload_path();
					LogUtil.info(ImageUploader.TAG, "uploadservice uploadPath  " + uploadPath);
					owner.log("uploadservice finish uploadPath is : " + uploadPath);

					EventReporter.reportErrorTrace("upload_image_log", ImageUploader.TAG,
					        owner.buildUploadLog(filePath, "finish! uploadPath is : " + uploadPath));

					if (!StringUtils.isNullOrEmpty(uploadPath)) {// 上传成功
						owner.endTime = System.currentTimeMillis();
						EventReporter.reportErrorTrace("upload_image_log", ImageUploader.TAG,
						        owner.buildTimeLog(filePath, (owner.endTime - owner.startTime) / 1000f));
						owner.onUploadSuccess(uploadPath, filePath);
					} else { // 上传失败
						onFailure();
					}
				}
			} else if (5 == rescode) { // 图片内容不合法
				Toast.makeText(activity, "图片内容不合法", Toast.LENGTH_SHORT).show();
				// Progress jumps to its final value before the fail listener runs, and no retry
				// follows.
				owner.progressListener.onProgress(owner.progressBudget + 5);
				owner.failListener.onFail();
			} else {

				LogUtil.errorReported(ImageUploader.TAG, "uploadservice fail response " + resultResponse);
				onFailure();
			}
		}
	}

	/**
	 * 请求结束状态回调
	 */
	@Override
	public void onRequestEnd() {
		super.onRequestEnd();
		// An ended chunk request leaves the owner failed, so a later uploadImage on it goes
		// through the offset query.
		owner.failed = true;
	}
}
