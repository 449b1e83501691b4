/*
 * Carries one block of an image upload request in the JCE tagged binary format: the data offset
 * and total length, a folder path, a hash string and a block MD5 string, and two thumbnail
 * settings. writeTo puts each field under a fixed tag from 0 to 6, and readFrom reads the same
 * tags back, so the two methods must keep matching tag numbers and types. display, displaySimple
 * and equals all walk the same seven fields in tag order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UploadimgBlockPost extends JceStruct implements Cloneable {
	// 数据偏移
	public int offset = 0;
	// 数据总长度
	public int total_size = 0;
	// 文件路径
	public String folder_path = "";
	// 数据hash，保证数据有效性
	public String hash_code = "";
	// 缓存key
	public String blockMd5 = "";
	// 是否生成缩略图，默认为 0，生成等比例缩略图请设置为 1
	public int upload_create_thumb = 0;
	// 缩略图宽度，默认为0，表示不生成缩略图
	public int upload_img_thumb_width = 0;

	public UploadimgBlockPost() {
	}
	
	/**
	 * String arguments are stored as given, so a null passed here leaves the field null, and
	 * writeTo then omits that field's tag.
	 */
	public UploadimgBlockPost(int offset, int total_size, String folder_path,
			String hash_code, String blockMd5, int upload_create_thumb,
			int upload_img_thumb_width) {
		this.offset = offset;
		this.total_size = total_size;
		this.folder_path = folder_path;
		this.hash_code = hash_code;
		this.blockMd5 = blockMd5;
		this.upload_create_thumb = upload_create_thumb;
		this.upload_img_thumb_width = upload_img_thumb_width;
	}

	public String className() {
		return "jce.UploadimgBlockPost";
	}

	/**
	 * super.clone makes a shallow field-by-field copy; with only ints and Strings here, the copy
	 * shares the original's string instances. The catch block cannot normally run, because the
	 * class implements Cloneable.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.offset, "offset");
		_ds.display(this.total_size, "total_size");
		_ds.display(this.folder_path, "folder_path");
		_ds.display(this.hash_code, "hash_code");
		_ds.display(this.blockMd5, "blockMd5");
		_ds.display(this.upload_create_thumb, "upload_create_thumb");
		_ds.display(this.upload_img_thumb_width, "upload_img_thumb_width");
	}

	/**
	 * The flag is true for every field except the last, so a separator follows each value but the
	 * final one.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.offset, true);
		_ds.displaySimple(this.total_size, true);
		_ds.displaySimple(this.folder_path, true);
		_ds.displaySimple(this.hash_code, true);
		_ds.displaySimple(this.blockMd5, true);
		_ds.displaySimple(this.upload_create_thumb, true);
		_ds.displaySimple(this.upload_img_thumb_width, false);
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UploadimgBlockPost t = (UploadimgBlockPost) o;
		return (JceUtil.equals(this.offset, t.offset)
				&& JceUtil.equals(this.total_size, t.total_size)
				&& JceUtil.equals(this.folder_path, t.folder_path)
				&& JceUtil.equals(this.hash_code, t.hash_code)
				&& JceUtil.equals(this.blockMd5, t.blockMd5)
				&& JceUtil.equals(this.upload_create_thumb, t.upload_create_thumb) && JceUtil.equals(
				this.upload_img_thumb_width, t.upload_img_thumb_width));
	}

	public String fullClassName() {
		return "jce.UploadimgBlockPost";
	}

	public String getBlockMd5() {
		return blockMd5;
	}

	public String getFolder_path() {
		return folder_path;
	}

	public String getHash_code() {
		return hash_code;
	}

	public int getOffset() {
		return offset;
	}

	public int getTotal_size() {
		return total_size;
	}

	public int getUpload_create_thumb() {
		return upload_create_thumb;
	}

	public int getUpload_img_thumb_width() {
		return upload_img_thumb_width;
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Each int read passes the field's current value as the default with required set to false, so
	 * a tag missing from the stream leaves that int unchanged. The strings are read without a
	 * default and take whatever readString returns.
	 */
	public void readFrom(JceInputStream _is) {
		offset = _is.read(offset, 0, false);
		total_size = _is.read(total_size, 1, false);
		folder_path = _is.readString(2, false);
		hash_code = _is.readString(3, false);
		blockMd5 = _is.readString(4, false);
		upload_create_thumb = _is.read(upload_create_thumb, 5, false);
		upload_img_thumb_width = _is.read(upload_img_thumb_width, 6, false);
	}

	public void setBlockMd5(String blockMd5) {
		this.blockMd5 = blockMd5;
	}

	public void setFolder_path(String folder_path) {
		this.folder_path = folder_path;
	}

	public void setHash_code(String hash_code) {
		this.hash_code = hash_code;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setTotal_size(int total_size) {
		this.total_size = total_size;
	}

	public void setUpload_create_thumb(int upload_create_thumb) {
		this.upload_create_thumb = upload_create_thumb;
	}

	public void setUpload_img_thumb_width(int upload_img_thumb_width) {
		this.upload_img_thumb_width = upload_img_thumb_width;
	}

	/**
	 * For example, with folder_path set to null, the stream gets tags 0, 1, 3, 4, 5 and 6, and tag
	 * 2 is absent.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(offset, 0);
		_os.write(total_size, 1);
		// A null string is skipped rather than written, so only non-null text produces tags 2, 3
		// or 4.
		if (folder_path != null) {
			_os.write(folder_path, 2);
		}
		if (hash_code != null) {
			_os.write(hash_code, 3);
		}
		if (blockMd5 != null) {
			_os.write(blockMd5, 4);
		}
		_os.write(upload_create_thumb, 5);
		_os.write(upload_img_thumb_width, 6);
	}

}
