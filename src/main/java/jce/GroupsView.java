/*
 * Holds a single BusinessGroups under JCE tag 0. Encoding writes it only when it is non-null.
 * Decoding goes through a lazily built static BusinessGroups prototype that tells the stream which
 * struct type to construct. equals and the display methods hand that one field to JceUtil and
 * JceDisplayer.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GroupsView extends JceStruct implements Cloneable {

	/**
	 * Shared by all instances and used only as a type template during readFrom.
	 */
	static BusinessGroups cache_group;

	public BusinessGroups group;

	public GroupsView() {
		this.group = null;

	}

	public GroupsView(BusinessGroups group) {
		this.group = group;

	}

	public String className() {
		return "jce.GroupsView";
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
		cd.display(group, "group");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer cd = new JceDisplayer(sb, level);
		cd.displaySimple(group, false);
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (null == o) {
			return ret;
		}
		GroupsView t = (GroupsView) o;
		ret = (JceUtil.equals(group, t.group));
		return ret;
	}

	public String fullClassName() {
		return "jce.GroupsView";
	}

	public BusinessGroups getGroup() {
		return group;
	}

	@Override
	public void readFrom(JceInputStream _is) {

		if (null == cache_group) {
			cache_group = new BusinessGroups();
		}
		// Required is false, so a stream without tag 0 does not fail here; the result is cast back
		// from Object.
		this.group = (BusinessGroups) _is.read(cache_group, 0, false);

	}

	public void setGroup(BusinessGroups group) {
		this.group = group;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null group writes nothing, so a reader sees tag 0 as absent.
		if (null != group) {
			_os.write(group, 0);
		}

	}

}
