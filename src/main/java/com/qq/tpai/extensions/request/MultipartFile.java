/*
 * Holds one part of a multipart upload: the form field name, the file name and the raw bytes. A
 * holder collects these with RequestHolder.addFile and passes them to RestClient.post.
 */
package com.qq.tpai.extensions.request;

public class MultipartFile {

	private final static String TAG = MultipartFile.class.getName();

	private String name;
	private String fileName;
	private byte[] data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getData() {
		return data;
	}
}
