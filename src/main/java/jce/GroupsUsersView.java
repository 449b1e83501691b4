/*
 * Wraps a list of BusinessUsers as a one-field JCE struct under tag 0. readFrom decodes through a
 * static prototype list that is built on first use and shared by every instance. writeTo skips the
 * tag when the list is null, so a null list sent out reaches the reader as an absent tag 0.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GroupsUsersView extends JceStruct implements Cloneable {

	/**
	 * Decoding template, not data: it holds one BusinessUsers so the stream knows the element type
	 * to build for each entry. It is created lazily by readFrom and shared across instances.
	 */
	static ArrayList<BusinessUsers> cache_users;

	/** 加入的用户列表 **/
	public ArrayList<BusinessUsers> users;

	public GroupsUsersView() {
		this.users = null;

	}

	public GroupsUsersView(ArrayList<BusinessUsers> users) {
		this.users = users;

	}

	public String className() {
		return "jce.GroupsUsersView";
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
		cd.display(users, "users");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer cd = new JceDisplayer(sb, level);
		cd.displaySimple(users, false);
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (null == o) {
			return ret;
		}
		GroupsUsersView t = (GroupsUsersView) o;
		ret = (JceUtil.equals(users, t.users));
		return ret;
	}

	public String fullClassName() {
		return "jce.GroupsUsersView";
	}

	/** 加入的用户列表 **/
	public ArrayList<BusinessUsers> getUsers() {
		return users;
	}

	@Override
	public void readFrom(JceInputStream _is) {

		// Built once, on the first decode; later calls reuse the same single-element prototype.
		if (null == cache_users) {
			cache_users = new ArrayList<BusinessUsers>();
			BusinessUsers user = new BusinessUsers();
			cache_users.add(user);
		}
		// read returns Object, so the result is cast back to the list type. With required false, a
		// missing tag 0 does not fail here.
		this.users = (ArrayList<BusinessUsers>) _is.read(cache_users, 0, false);

	}

	/** 加入的用户列表 **/
	public void setUsers(ArrayList<BusinessUsers> users) {
		this.users = users;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null list omits tag 0 entirely rather than writing an empty list.
		if (null != users) {
			_os.write(users, 0);
		}

	}

}
