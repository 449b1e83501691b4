/*
 * Holds the result of a block upload, with an error code, received byte and block counts, a finish
 * flag and a saved path, and moves it through the JCE tagged format. writeTo emits tags 0 to 4 in
 * field order and readFrom reads the same tags back. display, displaySimple and equals cover the
 * same five fields.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UploadimgBlockView extends JceStruct implements Cloneable {
	// 错误码
	public int code = 0;
	// 已接收大小
	public int receive_size = 0;
	// 已接收分片数
	public int block_count = 0;
	// 完成标志
	public int finish = 0;
	// 保存路径
	public String upload_path = "";

	public UploadimgBlockView() {
	}
	
	/**
	 * upload_path is stored as given; a null here suppresses tag 4 on write.
	 */
	public UploadimgBlockView(int code, int receive_size, int block_count,
			int finish, String upload_path) {
		this.code = code;
		this.receive_size = receive_size;
		this.block_count = block_count;
		this.finish = finish;
		this.upload_path = upload_path;
	}

	public String className() {
		return "jce.UploadimgBlockView";
	}

	/**
	 * super.clone yields a shallow copy; the String upload_path is shared between the original and
	 * the clone.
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
		_ds.display(this.code, "code");
		_ds.display(this.receive_size, "receive_size");
		_ds.display(this.block_count, "block_count");
		_ds.display(this.finish, "finish");
		_ds.display(this.upload_path, "upload_path");
	}

	/**
	 * Every value but the last is followed by a separator.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.code, true);
		_ds.displaySimple(this.receive_size, true);
		_ds.displaySimple(this.block_count, true);
		_ds.displaySimple(this.finish, true);
		_ds.displaySimple(this.upload_path, false);
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UploadimgBlockView t = (UploadimgBlockView) o;
		return (JceUtil.equals(this.code, t.code)
				&& JceUtil.equals(this.receive_size, t.receive_size)
				&& JceUtil.equals(this.block_count, t.block_count)
				&& JceUtil.equals(this.finish, t.finish) && JceUtil.equals(
				this.upload_path, t.upload_path));
	}

	public String fullClassName() {
		return "jce.UploadimgBlockView";
	}

	public int getBlock_count() {
		return block_count;
	}

	public int getCode() {
		return code;
	}

	public int getFinish() {
		return finish;
	}

	public int getReceive_size() {
		return receive_size;
	}

	public String getUpload_path() {
		return upload_path;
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
	 * The ints keep their current value when their tag is missing. For instance, an instance
	 * reused after decoding finish = 1 still holds 1 if a later stream lacks tag 3. Reset the
	 * instance, or build a new one, before each decode if stale values matter.
	 */
	public void readFrom(JceInputStream _is) {
		code = _is.read(code, 0, false);
		receive_size = _is.read(receive_size, 1, false);
		block_count = _is.read(block_count, 2, false);
		finish = _is.read(finish, 3, false);
		upload_path = _is.readString(4, false);
	}

	public void setBlock_count(int block_count) {
		this.block_count = block_count;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public void setReceive_size(int receive_size) {
		this.receive_size = receive_size;
	}

	public void setUpload_path(String upload_path) {
		this.upload_path = upload_path;
	}

	/**
	 * The four ints are always written; the path is written only when it is non-null.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(code, 0);
		_os.write(receive_size, 1);
		_os.write(block_count, 2);
		_os.write(finish, 3);
		if (upload_path != null) {
			_os.write(upload_path, 4);
		}
	}

}
