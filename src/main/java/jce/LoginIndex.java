/*
 * Holds a code and a user_id as JCE tags 0 and 1. Unlike the other structs here, readFrom marks
 * both tags required, so decoding expects the sender to have written both. writeTo always writes
 * both ints, so data produced by this class's own writeTo meets that requirement.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class LoginIndex extends JceStruct implements Cloneable {

	/** Code **/
	public int code;

	/** 用户ID **/
	public int user_id;

	public LoginIndex() {
		this.code = 0;

		this.user_id = 0;

	}

	public LoginIndex(int code, int user_id) {
		this.code = code;

		this.user_id = user_id;

	}

	public String className() {
		return "jce.LoginIndex";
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
		cd.display(code, "code");
		cd.display(user_id, "user_id");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer cd = new JceDisplayer(sb, level);
		// The separator flag is true after code and false after the final user_id.
		cd.displaySimple(code, true);
		cd.displaySimple(user_id, false);
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (null == o) {
			return ret;
		}
		LoginIndex t = (LoginIndex) o;
		// Both ints must match for equality; the comparison stops at code if it differs.
		ret = (JceUtil.equals(code, t.code)) && (JceUtil.equals(user_id, t.user_id));
		return ret;
	}

	public String fullClassName() {
		return "jce.LoginIndex";
	}

	/** Code **/
	public int getCode() {
		return code;
	}

	/** 用户ID **/
	public int getUser_id() {
		return user_id;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Required is true, so the stream treats a missing tag as an error instead of quietly
		// keeping the current value.
		this.code = _is.read(code, 0, true);

		this.user_id = _is.read(user_id, 1, true);

	}

	/** Code **/
	public void setCode(int code) {
		this.code = code;
	}

	/** 用户ID **/
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Both writes are needed to match the required reads; dropping either would make decoding
		// by readFrom fail.
		_os.write(code, 0);

		_os.write(user_id, 1);

	}

}
