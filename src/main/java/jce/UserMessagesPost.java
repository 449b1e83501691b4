/*
 * Carries the content of a message being sent, together with three int fields for the session, the
 * recipient and the content type, and converts them to and from JCE tags 0 to 3. readFrom mirrors
 * writeTo tag for tag, and both follow the same field order that display and displaySimple use.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserMessagesPost extends JceStruct implements Cloneable {

	/**
	 * Defaults to the empty string; writeTo skips only a null content, so an empty one is still
	 * written.
	 */
	public String content = "";
	public int session_id = 0;
	public int send_to = 0;
	public int content_type = 0;

	public UserMessagesPost() {
	}

	public UserMessagesPost(String content, int session_id, int send_to, int content_type) {
		this.content = content;
		this.session_id = session_id;
		this.send_to = send_to;
		this.content_type = content_type;
	}

	public String className() {
		return "jce.UserMessagesPost";
	}

	public String fullClassName() {
		return "jce.UserMessagesPost";
	}

	public String getContent() {
		return content;
	}

	public int getSession_id() {
		return session_id;
	}

	public int getSend_to() {
		return send_to;
	}

	public int getContent_type() {
		return content_type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSession_id(int session_id) {
		this.session_id = session_id;
	}

	public void setSend_to(int send_to) {
		this.send_to = send_to;
	}

	public void setContent_type(int content_type) {
		this.content_type = content_type;
	}

	/**
	 * Delegates to super.clone; if CloneNotSupportedException is raised, the method returns null.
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
		if (null != content) {
			_os.write(content, 0);
		}
		// The three ints are always written, so an object from the no-argument constructor writes
		// all four tags: the empty content and three zeros.
		_os.write(session_id, 1);
		_os.write(send_to, 2);
		_os.write(content_type, 3);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Every tag is optional here; a missing int tag leaves the field at its current value,
		// because that value is passed as the default.
		this.content = _is.readString(0, false);
		this.session_id = _is.read(this.session_id, 1, false);
		this.send_to = _is.read(this.send_to, 2, false);
		this.content_type = _is.read(this.content_type, 3, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.content, "content");
		_ds.display(this.session_id, "session_id");
		_ds.display(this.send_to, "send_to");
		_ds.display(this.content_type, "content_type");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Only the final field passes false, so no separator follows content_type.
		_ds.displaySimple(this.content, true);
		_ds.displaySimple(this.session_id, true);
		_ds.displaySimple(this.send_to, true);
		_ds.displaySimple(this.content_type, false);
	}

	@Override
	public boolean equals(Object _o) {
		if (null == _o) {
			return false;
		}
		UserMessagesPost _t = (UserMessagesPost) _o;

		// Equality covers all four fields, so two posts that differ only in content_type are
		// unequal.
		return (JceUtil.equals(this.content, _t.content)
				&& JceUtil.equals(this.session_id, _t.session_id)
				&& JceUtil.equals(this.send_to, _t.send_to)
				&& JceUtil.equals(this.content_type, _t.content_type));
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
