/*
 * Carries two int ids, group_id and topic_id, as a JCE struct. writeTo puts them under tags 0 and
 * 1, and readFrom pulls them back from the same tags, so the tag numbers in the two methods must
 * stay paired. The display methods render the same two fields for logging, and equals compares
 * them field by field.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GroupsUsersPost extends JceStruct implements Cloneable {

	/** 班群 ID **/
	public int group_id;

	/**
	 * Travels under tag 1, after group_id at tag 0.
	 */
	public int topic_id;

	public GroupsUsersPost() {
		this.group_id = 0;

		this.topic_id = 0;

	}

	public GroupsUsersPost(int group_id, int topic_id) {
		this.group_id = group_id;

		this.topic_id = topic_id;

	}

	public String className() {
		return "jce.GroupsUsersPost";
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
		cd.display(group_id, "group_id");
		cd.display(topic_id, "topic_id");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer cd = new JceDisplayer(sb, level);
		// The true flag follows group_id and false follows topic_id, so only the first value gets
		// a separator after it.
		cd.displaySimple(group_id, true);
		cd.displaySimple(topic_id, false);
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (null == o) {
			return ret;
		}
		GroupsUsersPost t = (GroupsUsersPost) o;
		ret = (JceUtil.equals(group_id, t.group_id)) && (JceUtil.equals(topic_id, t.topic_id));
		return ret;
	}

	public String fullClassName() {
		return "jce.GroupsUsersPost";
	}

	/** 班群 ID **/
	public int getGroup_id() {
		return group_id;
	}

	public int getTopic_id() {
		return topic_id;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Each read passes the field's current value as the fallback with required set to false,
		// so on a fresh object a stream lacking tag 0 or 1 leaves that field at the constructor's
		// zero.
		this.group_id = _is.read(group_id, 0, false);

		this.topic_id = _is.read(topic_id, 1, false);

	}

	/** 班群 ID **/
	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Both ints are always written, even when zero, because primitives have no null case to
		// skip.
		_os.write(group_id, 0);

		_os.write(topic_id, 1);

	}

}
