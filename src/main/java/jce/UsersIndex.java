/*
 * Bundles a code string, a UserProfiles struct and a list of Darens as a JCE struct under tags 0,
 * 1 and 2. writeTo skips any field that is null, and readFrom reads all three back as optional.
 * Two static templates, a UserProfiles and a one-element Darens list, are created on the first
 * readFrom. They are then reused by every instance to tell the reader which types to build.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取用户首页
 */

public final class UsersIndex extends JceStruct implements Cloneable {

	public UsersIndex() {
	}

	public UsersIndex(String code, UserProfiles profiles, ArrayList<Darens> daren_infos) {
		this.code = code;
		this.profiles = profiles;
		this.daren_infos = daren_infos;
	}

	public String className() {
		return "jce.UsersIndex";
	}

	public String code = "";

	/**
	 * Tag 1. It is null by default, so a fresh instance writes only tag 0, because code starts as
	 * an empty string.
	 */
	public UserProfiles profiles = null;

	public ArrayList<Darens> daren_infos = null;

	public void writeTo(JceOutputStream _os) {
		if (null != code) {
			_os.write(code, 0);
		}
		if (null != profiles) {
			_os.write(profiles, 1);
		}
		if (null != daren_infos) {
			_os.write(daren_infos, 2);
		}
	}

	static UserProfiles cache_profiles;
	static ArrayList<Darens> cache_daren_infos;

	public void readFrom(JceInputStream _is) {
		code = _is.readString(0, false);
		if (null == cache_profiles) {
			cache_profiles = new UserProfiles();
		}
		profiles = (UserProfiles) _is.read(cache_profiles, 1, false);
		// The template list holds one Darens so the reader can build each element of tag 2 as that
		// type.
		if (null == cache_daren_infos) {
			cache_daren_infos = new ArrayList<Darens>();
			Darens newInit_daren_infos = new Darens();
			cache_daren_infos.add(newInit_daren_infos);
		}
		daren_infos = (ArrayList<Darens>) _is.read(cache_daren_infos, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(code, "code");
		_ds.display(profiles, "profiles");
		_ds.display(daren_infos, "daren_infos");
	}

	/**
	 * The separator flag is true for code and profiles and false for daren_infos, the last value.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(code, true);
		_ds.displaySimple(profiles, true);
		_ds.displaySimple(daren_infos, false);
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
		UsersIndex t = (UsersIndex) o;
		return (JceUtil.equals(this.code, t.code)
				&& JceUtil.equals(this.profiles, t.profiles) && JceUtil
				.equals(this.daren_infos, t.daren_infos));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public UserProfiles getProfiles() {
		return profiles;
	}

	public void setProfiles(UserProfiles profiles) {
		this.profiles = profiles;
	}

	public ArrayList<Darens> getDaren_infos() {
		return daren_infos;
	}

	public void setDaren_infos(ArrayList<Darens> daren_infos) {
		this.daren_infos = daren_infos;
	}
}
