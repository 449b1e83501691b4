/*
 * Asks "uploadimg-block", with a GET, about a file identified by its hash, name and size. A
 * nonzero response code or a negative received size leads to onFailure. A finished upload with a
 * non-empty upload path goes to onUploadPath. Otherwise the received size is stored and onComplete
 * runs. onUploadPath and onComplete are empty hooks for subclasses to override.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.LinkedHashMap;

import jce.UploadimgBlockView;

public class UploadQueryRequest extends BaseRequest<UploadimgBlockView> {

	private String fileHash;
	private String fileName;
	private long fileSize;
	/**
	 * -1 until a successful response sets it. A negative value means no usable size.
	 */
	private long receivedSize = -1;

	public UploadQueryRequest(FragmentActivity activity, String fileHash, String fileName, long fileSize) {
		super(activity);
		this.fileHash = fileHash;
		this.fileName = fileName;
		this.fileSize = fileSize;
	}

	@Override
	public void buildRequest() {
		RequestHolder holder = new RequestHolder();
		holder.setMethod(RequestHolder.METHOD.GET);
		holder.setUserId(1L);
		holder.setPath("uploadimg-block");

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(3);
		params.put("hash_code", fileHash);
		params.put("name", fileName);
		params.put("file_size",String.valueOf(fileSize));
		holder.setParams(params);
		setRequestHolder(holder);
	}

	protected void onUploadPath(String uploadPath) {

	}

	@Override
	public void onFailure() {
		LogUtil.debug("UploadQueryCallback", "upload query fail");
		logError("upload query fail, hashcode : " + fileHash + "  json:" + this.getPacket());
	}

	@Override
	public void onSuccess() {
		// Any nonzero code is handled as a failure, and processing stops.
		if (data.getCode() != 0) {
			onFailure();
			return;
		}

        boolean isFinished = data.getFinish() == 1;
        // A finished upload with a null or empty path falls through to the size check. For
        // example, finish=1, an empty path and receive_size 5000 lead to onComplete with 5000.
        if (isFinished) {
        	String uploadPath = data.getUpload_path();
        	if (!StringUtils.isNullOrEmpty(uploadPath)) {
        		onUploadPath(uploadPath);
		        return;
        	}
        }
        
        receivedSize = data.getReceive_size();
        // Zero is a valid size and leads to onComplete; only negative values fail.
        if (receivedSize < 0) {
        	onFailure();
        } else {
        	onComplete();
        }
	}

	private void logError(String msg) {
	}
	
	public long getReceivedSize() {
		return receivedSize;
	}

	protected void onComplete() {

	}
}
