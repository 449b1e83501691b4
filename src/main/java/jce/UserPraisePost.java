/*
 * Names an object to be praised by an int type and an int id, and encodes them under JCE tags 0
 * and 1. Unlike the other structs here, readFrom marks both tags as required, and equals checks
 * the type before it casts.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserPraisePost extends JceStruct implements Cloneable {

	public int obj_type = 0;
	public int obj_id = 0;

	public UserPraisePost() {
	}

	public UserPraisePost(int obj_type, int obj_id) {
		this.obj_type = obj_type;
		this.obj_id = obj_id;
	}

	public String className() {
		return "jce.UserPraisePost";
	}

	public String fullClassName() {
		return "jce.UserPraisePost";
	}

	public int getObj_type() {
		return obj_type;
	}

	public int getObj_id() {
		return obj_id;
	}

	public void setObj_type(int obj_type) {
		this.obj_type = obj_type;
	}

	public void setObj_id(int obj_id) {
		this.obj_id = obj_id;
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
		// Both ints are written unconditionally, so even obj_type 0 and obj_id 0 appear in the
		// output.
		_os.write(obj_type, 0);
		_os.write(obj_id, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The true argument marks each tag as required, the opposite of the false that the other
		// readFrom methods pass.
		this.obj_type = _is.read(this.obj_type, 0, true);
		this.obj_id = _is.read(this.obj_id, 1, true);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.obj_type, "obj_type");
		_ds.display(this.obj_id, "obj_id");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.obj_type, true);
		_ds.displaySimple(this.obj_id, false);
	}

	@Override
	public boolean equals(Object _o) {
		// The instanceof test also returns false for null, so no separate null check is needed.
		if (!(_o instanceof UserPraisePost)) {
			return false;
		}
		UserPraisePost _t = (UserPraisePost) _o;

		// Two posts are equal when both obj_type and obj_id match: (1, 42) equals (1, 42) but not
		// (2, 42).
		return (JceUtil.equals(this.obj_type, _t.obj_type)
				&& JceUtil.equals(this.obj_id, _t.obj_id));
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
