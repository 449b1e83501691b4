/*
 * Carries an int code, a message string and a nested UserImages as a JCE struct under tags 0, 1
 * and 2. writeTo always writes code, but writes message and new_image only when they are non-null.
 * For example, with message null the output holds tags 0 and 2 only. readFrom reads all three tags
 * back as optional, using a static UserImages template that it creates on first use and shares
 * across all instances.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 上传图片
 */

public final class UserimagesAdd extends JceStruct implements Cloneable {

	public UserimagesAdd() {
	}

	public UserimagesAdd(int code, String message, UserImages new_image) {
		this.code = code;
		this.message = message;
		this.new_image = new_image;
	}

	public String className() {
		return "jce.UserimagesAdd";
	}

	public int code = 0;

	public String message = "";

	public UserImages new_image = null;

	public void writeTo(JceOutputStream _os) {
		_os.write(code, 0);
		if (null != message) {
			_os.write(message, 1);
		}
		if (null != new_image) {
			_os.write(new_image, 2);
		}
	}

	static UserImages cache_new_image;

	public void readFrom(JceInputStream _is) {
		// The current code value is passed in along with tag 0. The read is optional, as it is for
		// every field here.
		code = (int) (_is.read(code, 0, false));
		message = _is.readString(1, false);
		if (null == cache_new_image) {
			cache_new_image = new UserImages();
		}
		// cache_new_image serves only as a type template for the nested struct. The value the read
		// returns is what lands in new_image.
		new_image = (UserImages) _is.read(cache_new_image, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(code, "code");
		_ds.display(message, "message");
		_ds.display(new_image, "new_image");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(code, true);
		_ds.displaySimple(message, true);
		_ds.displaySimple(new_image, false);
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public boolean equals(Object o) {
		if (null == o)
			return false;
		UserimagesAdd t = (UserimagesAdd) o;
		return (JceUtil.equals(this.code, t.code)
				&& JceUtil.equals(this.message, t.message) && JceUtil.equals(
				this.new_image, t.new_image));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public UserImages getNew_image() {
		return new_image;
	}

	public void setNew_image(UserImages new_image) {
		this.new_image = new_image;
	}
}
