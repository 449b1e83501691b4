/*
 * Wraps a list of UserMessages records as a single JCE struct whose only field travels under tag
 * 0. writeTo skips the field when the list is null, and readFrom decodes the list with the help of
 * a shared sample list that shows the element type.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserMessagesView extends JceStruct implements Cloneable {

	/**
	 * Null by default, so a fresh instance writes nothing at all.
	 */
	public ArrayList<UserMessages> messages = null;

	public UserMessagesView() {
	}

	public UserMessagesView(ArrayList<UserMessages> messages) {
		this.messages = messages;
	}

	public String className() {
		return "jce.UserMessagesView";
	}

	public String fullClassName() {
		return "jce.UserMessagesView";
	}

	public ArrayList<UserMessages> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<UserMessages> messages) {
		this.messages = messages;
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
		if (null != messages) {
			_os.write(messages, 0);
		}
	}

	/**
	 * Holds one sample UserMessages element; generic types are erased at run time, so this element
	 * is what shows the stream how to decode each list item.
	 */
	static ArrayList<UserMessages> cache_messages;

	@Override
	public void readFrom(JceInputStream _is) {
		// Built once on the first read and reused by every later read in any instance.
		if (null == cache_messages) {
			cache_messages = new ArrayList<UserMessages>();
			UserMessages _t0 = new UserMessages();
			cache_messages.add(_t0);
		}
		// The tag is optional, and the unchecked cast relies on the stream returning a list shaped
		// like the sample.
		this.messages = (ArrayList<UserMessages>) _is.read(cache_messages, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Hands the whole list to the displayer under the label messages.
		_ds.display(this.messages, "messages");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.messages, false);
	}

	@Override
	public boolean equals(Object _o) {
		if (null == _o) {
			return false;
		}
		UserMessagesView _t = (UserMessagesView) _o;

		return (JceUtil.equals(this.messages, _t.messages));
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
