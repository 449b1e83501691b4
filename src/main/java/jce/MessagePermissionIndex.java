/*
 * Carries one int, type, under JCE tag 0. writeTo always writes it, and readFrom reads it back
 * with required false and the current value as the fallback. The wire layout matches
 * MessagePermissionPost, though className and fullClassName return different names.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MessagePermissionIndex extends JceStruct implements Cloneable {

	/**
	 * The code places no range on type, so any int round-trips unchanged.
	 */
	public int type;

	public MessagePermissionIndex() {
		this.type = 0;

	}

	public MessagePermissionIndex(int type) {
		this.type = type;

	}

	public String className() {
		return "jce.MessagePermissionIndex";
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

	/**
	 * No key fields are defined, so this logs a stack trace and returns 0.
	 * */
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer cd = new JceDisplayer(sb, level);
		cd.display(type, "type");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer cd = new JceDisplayer(sb, level);
		cd.displaySimple(type, false);
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (null == o) {
			return ret;
		}
		MessagePermissionIndex t = (MessagePermissionIndex) o;
		ret = (JceUtil.equals(type, t.type));
		return ret;
	}

	public String fullClassName() {
		return "jce.MessagePermissionIndex";
	}

	public int getType() {
		return type;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// A stream without tag 0 leaves the current value, which is 0 on an object from the no-arg
		// constructor.
		this.type = _is.read(type, 0, false);

	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Written every time, even when zero.
		_os.write(type, 0);

	}

}
