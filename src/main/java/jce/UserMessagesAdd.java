/*
 * Holds a result code, a text message and one UserMessages record, and moves them to and from the
 * JCE binary format by numbered tags. writeTo emits the fields under tags 0, 1 and 2, and readFrom
 * reads the same tags back, so the two methods must keep the same numbering. display and
 * displaySimple render the fields in that same order as readable text.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserMessagesAdd extends JceStruct implements Cloneable {

	/**
	 * Written on every call to writeTo, even when it is still 0, unlike the two reference fields.
	 */
	public int code = 0;
	public String message = "";
	public UserMessages user_message = null;

	public UserMessagesAdd() {
	}

	public UserMessagesAdd(int code, String message, UserMessages user_message) {
		this.code = code;
		this.message = message;
		this.user_message = user_message;
	}

	public String className() {
		return "jce.UserMessagesAdd";
	}

	public String fullClassName() {
		return "jce.UserMessagesAdd";
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public UserMessages getUser_message() {
		return user_message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setUser_message(UserMessages user_message) {
		this.user_message = user_message;
	}

	/**
	 * Delegates to super.clone; if CloneNotSupportedException is raised, the method returns null,
	 * and the assert only stops it when assertions are enabled.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(code, 0);
		// A null message or user_message is left out of the output entirely; for example, code 7
		// with both references null encodes only tag 0.
		if (null != message) {
			_os.write(message, 1);
		}
		if (null != user_message) {
			_os.write(user_message, 2);
		}
	}

	/**
	 * Shared by every instance and created on the first readFrom; it is handed to the stream as
	 * the type of struct tag 2 holds.
	 */
	static UserMessages cache_user_message;

	@Override
	public void readFrom(JceInputStream _is) {
		// All three tags are optional; passing the current code as the default keeps it when tag 0
		// is absent.
		this.code = _is.read(this.code, 0, false);
		this.message = _is.readString(1, false);
		if (null == cache_user_message) {
			cache_user_message = new UserMessages();
		}
		this.user_message = (UserMessages) _is.read(cache_user_message, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.code, "code");
		_ds.display(this.message, "message");
		_ds.display(this.user_message, "user_message");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The true flag on every field but the last asks the displayer for a separator after that
		// field.
		_ds.displaySimple(this.code, true);
		_ds.displaySimple(this.message, true);
		_ds.displaySimple(this.user_message, false);
	}

	@Override
	public boolean equals(Object _o) {
		if (null == _o) {
			return false;
		}
		UserMessagesAdd _t = (UserMessagesAdd) _o;

		// Compares the three fields in turn through JceUtil.equals and stops at the first
		// mismatch.
		return (JceUtil.equals(this.code, _t.code)
				&& JceUtil.equals(this.message, _t.message)
				&& JceUtil.equals(this.user_message, _t.user_message));
	}

	@Override
	public int hashCode() {
		try {
			throw (new Exception("Need define key first!"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

}
