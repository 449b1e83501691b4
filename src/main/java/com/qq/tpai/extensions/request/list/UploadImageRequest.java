/*
 * Builds one block of a chunked image upload as a multipart POST to "uploadimg-block". The
 * UploadimgBlockPost body carries the offset, total size, folder path, image key, thumbnail
 * options and block MD5. The attached file part holds the bytes read from the image starting at
 * offset. The block size comes from AppConfig.getUploadSizeLimit for the file's total size. A
 * success does nothing, and a failure logs details and shows a toast.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.MultipartFile;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import jce.UploadimgBlockAdd;
import jce.UploadimgBlockPost;

public class UploadImageRequest extends BaseRequest<UploadimgBlockAdd> {
	private static final String TAG4 = UploadImageRequest.class.getName();
	protected String filePath;
	/**
	 * Byte position in the file where this block starts. The four-argument constructor leaves it
	 * at 0.
	 */
	protected long offset = 0;
	protected int thumbWidth = 0;
	private boolean createThumb = false;
	private String uploadKey;
	protected String folderPath = null;
	private long fileSize = 0;
	private boolean needCompress = false;
	private int imageWidth = 0;
	private int imageHeight = 0;

	public UploadImageRequest(FragmentActivity activity, String filePath, int thumbWidth, long offset, boolean createThumb) {
		// Delegates the shared setup, then overrides the default offset.
		this(activity, filePath, thumbWidth, createThumb);
		this.offset = offset;
	}

	public UploadImageRequest(FragmentActivity activity, String filePath, int thumbWidth, boolean createThumb) {
		super(activity);
		this.filePath = filePath;
		this.thumbWidth = thumbWidth;
		this.createThumb = createThumb;
	}

	@Override
	public void buildRequest() {
		// 上传图片的参数
		RequestHolder holder = new RequestHolder();
		holder.setMethod(RequestHolder.METHOD.POST);
		holder.setPath("uploadimg-block");
		holder.setEnctype(RequestHolder.ENCTYPE.FILES);
		UploadimgBlockPost packet = new UploadimgBlockPost();

		File imgFile = new File(filePath);
		// Offset and total size are narrowed to int, so their values are exact only below 2^31
		// bytes.
		packet.setOffset(Long.valueOf(offset).intValue());
		packet.setTotal_size(Long.valueOf(imgFile.length()).intValue());
		// A null folder path is sent as an empty string.
		packet.setFolder_path(folderPath == null ? "" : folderPath);
		packet.setHash_code(ImgUtils.getUserImageKey(filePath));
		packet.setUpload_create_thumb(createThumb ? 1 : 0);
		packet.setUpload_img_thumb_width(thumbWidth);

		int blockSize = AppConfig.getUploadSizeLimit((long) packet.getTotal_size());
		LogUtil.info(TAG4, "uploadservice offset " + offset);
		LogUtil.info(TAG4, "uploadservice blockSize " + blockSize);
		long blockLen = blockSize;
		// Shrinks the length when less than one block remains. For example, with total 300000,
		// block 131072 and offset 262144, blockLen is 37856.
		if (packet.getTotal_size() - offset < blockSize) {
			blockLen = packet.getTotal_size() - offset;
		}

		byte[] buffer = new byte[blockSize];
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(filePath, "r");
			file.seek(offset);
			LogUtil.info(TAG4, "uploadservice blockLen " + blockLen);
			// Reads at most blockSize bytes from offset. It returns fewer bytes near the end of
			// the file and -1 when offset is at or past the end.
			int total = file.read(buffer);
			if (total != -1) {
				// Trims the buffer to the bytes actually read, so both the MD5 and the uploaded
				// data cover only file bytes. For example, 37856 bytes read into a 131072-byte
				// buffer are copied into a 37856-byte array.
				if (total != blockSize) {
					byte[] readbuff = new byte[total];
					System.arraycopy(buffer, 0, readbuff, 0, total);
					buffer = readbuff;
				}
				packet.setBlockMd5(Md5Utils.md5OfBytes(buffer));
				LogUtil.info(TAG4, "uploadservice blockMd5 : " + Md5Utils.md5OfBytes(buffer));
			}

		} catch (IOException io) {
			LogUtil.error(TAG4, "Upload image error: ", io);
			// No request is set, so nothing is sent and the runner reports a failure.
			return;
		} finally {
			// Errors on close are ignored, because the block is already in memory.
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					
				}
			}
		}
		// Uses the text after the last "/". With no slash, lastIndexOf returns -1 and the whole
		// path is used as the name.
		String imgName = filePath.substring(filePath.lastIndexOf("/") + 1);
		MultipartFile file2 = new MultipartFile();
		file2.setName("upload_file_src");
		file2.setFileName(imgName);
		file2.setData(buffer);

		// The block bytes go in the "upload_file_src" part, and the packet is set as the request
		// body.
		holder.addFile(file2);
		holder.setBody(packet);
		setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		LogUtil.errorReported(activity.getClass().getName(), "UploadImageCallback on fail, imgSrcPath: " + filePath + "; Image size is " + fileSize + "; need compress "
				+ needCompress + " while image size is " + imageWidth + "*" + imageHeight);

		Toast.makeText(activity, "上传图片失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess() {

	}

	public String getUploadKey() {
		return uploadKey;
	}
	
	
}
