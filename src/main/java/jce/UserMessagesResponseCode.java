/*
 * Pairs a ResponseCode with a UserMessages record so that both travel as one JCE struct, the
 * response under tag 0 and the message under tag 1. Either part may be null: writeTo omits it, and
 * readFrom reads both tags as optional.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserMessagesResponseCode extends JceStruct implements Cloneable {

	public ResponseCode response = null;
	public UserMessages message = null;

	public UserMessagesResponseCode() {
	}

	public UserMessagesResponseCode(ResponseCode response, UserMessages message) {
		this.response = response;
		this.message = message;
	}

	public String className() {
		return "jce.UserMessagesResponseCode";
	}

	public String fullClassName() {
		return "jce.UserMessagesResponseCode";
	}

	public ResponseCode getResponse() {
		return response;
	}

	public UserMessages getMessage() {
		return message;
	}

	public void setResponse(ResponseCode response) {
		this.response = response;
	}

	public void setMessage(UserMessages message) {
		this.message = message;
	}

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
		// Null members are not encoded, so a reply that has only a response writes tag 0 alone.
		if (null != response) {
			_os.write(response, 0);
		}
		if (null != message) {
			_os.write(message, 1);
		}
	}

	/**
	 * Static prototypes built lazily and shared by all instances; readFrom passes them to the
	 * stream so it knows which struct type to decode for each tag.
	 */
	static ResponseCode cache_response;
	static UserMessages cache_message;

	@Override
	public void readFrom(JceInputStream _is) {
		// Each prototype is created on first use only, and later reads reuse the same object.
		if (null == cache_response) {
			cache_response = new ResponseCode();
		}
		// The cast matches the prototype type handed to the stream for tag 0.
		this.response = (ResponseCode) _is.read(cache_response, 0, false);
		if (null == cache_message) {
			cache_message = new UserMessages();
		}
		this.message = (UserMessages) _is.read(cache_message, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.response, "response");
		_ds.display(this.message, "message");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Only the last field passes false, so no separator follows the message.
		_ds.displaySimple(this.response, true);
		_ds.displaySimple(this.message, false);
	}

	@Override
	public boolean equals(Object _o) {
		if (null == _o) {
			return false;
		}
		UserMessagesResponseCode _t = (UserMessagesResponseCode) _o;

		// True only when both the response and the message match under JceUtil.equals.
		return (JceUtil.equals(this.response, _t.response)
				&& JceUtil.equals(this.message, _t.message));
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
