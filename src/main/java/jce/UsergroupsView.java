/*
 * Holds a list of BusinessGroups and a last-updated string as a JCE struct, and moves them to and
 * from the JCE wire form. writeTo puts groups under tag 0 and last_updated_at under tag 1, and
 * readFrom reads the same tags back, so both methods must keep the same tag for each field. A null
 * field is left out on write, and both fields are optional on read. The static cache_groups list
 * is shared by every instance and is built on the first readFrom call.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取分组视图
 */

public final class UsergroupsView extends JceStruct implements Cloneable {

	public UsergroupsView() {
	}

	public UsergroupsView(ArrayList<BusinessGroups> groups, String last_updated_at) {
		this.groups = groups;
		this.last_updated_at = last_updated_at;
	}

	public String className() {
		return "jce.UsergroupsView";
	}

	/**
	 * Tag 0. It stays null until it is set or read, and writeTo skips it while it is null.
	 */
	public ArrayList<BusinessGroups> groups = null;

	public String last_updated_at = "";

	public void writeTo(JceOutputStream _os) {
		if (null != groups) {
			_os.write(groups, 0);
		}
		if (null != last_updated_at) {
			_os.write(last_updated_at, 1);
		}
	}

	/**
	 * One-element template list handed to the reader so it knows each element is a BusinessGroups.
	 * It is built once and then reused by all instances.
	 */
	static ArrayList<BusinessGroups> cache_groups;

	public void readFrom(JceInputStream _is) {
		if (null == cache_groups) {
			cache_groups = new ArrayList<BusinessGroups>();
			BusinessGroups newInit_groups = new BusinessGroups();
			cache_groups.add(newInit_groups);
		}
		// The false argument makes tag 0 optional, so input without it does not stop the read.
		groups = (ArrayList<BusinessGroups>) _is.read(cache_groups, 0, false);
		last_updated_at = _is.readString(1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(groups, "groups");
		_ds.display(last_updated_at, "last_updated_at");
	}

	/**
	 * The separator flag is true for every value but the last, so only groups is followed by a
	 * separator.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(groups, true);
		_ds.displaySimple(last_updated_at, false);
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
		UsergroupsView t = (UsergroupsView) o;
		return (JceUtil.equals(this.groups, t.groups) && JceUtil
				.equals(this.last_updated_at, t.last_updated_at));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public ArrayList<BusinessGroups> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<BusinessGroups> groups) {
		this.groups = groups;
	}

	public String getLast_updated_at() {
		return last_updated_at;
	}

	public void setLast_updated_at(String last_updated_at) {
		this.last_updated_at = last_updated_at;
	}
}
