/*
 * Describes one comment record with eleven fields, including ids, parent and reply links, target
 * object type and id, counts, status, author, creation time and floor, and encodes it in the JCE
 * tagged format. writeTo assigns tags 0 to 10 in field order, and readFrom must read the same tags
 * with the same types. display and displaySimple print the fields in that order, and equals
 * compares all eleven.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserComments extends JceStruct implements Cloneable {
	// 编号
	public int id = 0;
	// 父编号，第一次评论编号为0，第2+次评论的父编号不为0
	public int parent_id = 0;
	// 评论内容
	public String content = "";
	// 评论类型,`1.图贴`,2.情迷约会,3.家居,4.购物
	public int obj_type = 0;
	// 评论的图贴编号、情迷约会的日志编号
	public int obj_id = 0;
	// 所回复的评论编号，如果为父评论，则该字段为0
	public int reply_id = 0;
	// 评论数量
	public int reply_count = 0;
	// 状态
	public int status = 0;
	// 创建者
	public int created_by = 0;
	// 创建时间
	public String created_at = "";
	// 楼层
	public int floor = 0;

	public UserComments() {
	}

	/**
	 * Arguments are stored as given; content or created_at passed as null is later left out by
	 * writeTo.
	 */
	public UserComments(int id, int parent_id, String content, int obj_type,
			int obj_id, int reply_id, int reply_count, int status,
			int created_by, String created_at, int floor) {
		this.id = id;
		this.parent_id = parent_id;
		this.content = content;
		this.obj_type = obj_type;
		this.obj_id = obj_id;
		this.reply_id = reply_id;
		this.reply_count = reply_count;
		this.status = status;
		this.created_by = created_by;
		this.created_at = created_at;
		this.floor = floor;
	}

	public String className() {
		return "jce.UserComments";
	}

	/**
	 * A shallow copy; the two String fields are shared with the original.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	/**
	 * Fields are printed with their names in tag order, id first and floor last.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.id, "id");
		_ds.display(this.parent_id, "parent_id");
		_ds.display(this.content, "content");
		_ds.display(this.obj_type, "obj_type");
		_ds.display(this.obj_id, "obj_id");
		_ds.display(this.reply_id, "reply_id");
		_ds.display(this.reply_count, "reply_count");
		_ds.display(this.status, "status");
		_ds.display(this.created_by, "created_by");
		_ds.display(this.created_at, "created_at");
		_ds.display(this.floor, "floor");
	}

	/**
	 * Only floor, the last field, is printed without a trailing separator.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.id, true);
		_ds.displaySimple(this.parent_id, true);
		_ds.displaySimple(this.content, true);
		_ds.displaySimple(this.obj_type, true);
		_ds.displaySimple(this.obj_id, true);
		_ds.displaySimple(this.reply_id, true);
		_ds.displaySimple(this.reply_count, true);
		_ds.displaySimple(this.status, true);
		_ds.displaySimple(this.created_by, true);
		_ds.displaySimple(this.created_at, true);
		_ds.displaySimple(this.floor, false);
	}

	/**
	 * Both strings are compared through JceUtil.equals along with the nine ints, so two records
	 * match only when every field agrees.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserComments t = (UserComments) o;
		return (JceUtil.equals(this.id, t.id)
				&& JceUtil.equals(this.parent_id, t.parent_id)
				&& JceUtil.equals(this.content, t.content)
				&& JceUtil.equals(this.obj_type, t.obj_type)
				&& JceUtil.equals(this.obj_id, t.obj_id)
				&& JceUtil.equals(this.reply_id, t.reply_id)
				&& JceUtil.equals(this.reply_count, t.reply_count)
				&& JceUtil.equals(this.status, t.status)
				&& JceUtil.equals(this.created_by, t.created_by)
				&& JceUtil.equals(this.created_at, t.created_at) && JceUtil
					.equals(this.floor, t.floor));
	}

	public String fullClassName() {
		return "jce.UserComments";
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getCreated_by() {
		return created_by;
	}

	public int getFloor() {
		return floor;
	}

	public int getId() {
		return id;
	}

	public int getObj_id() {
		return obj_id;
	}

	public int getObj_type() {
		return obj_type;
	}

	public int getParent_id() {
		return parent_id;
	}

	public int getReply_count() {
		return reply_count;
	}

	public int getReply_id() {
		return reply_id;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Every call creates and prints the stack trace of a new exception, then returns 0 whatever
	 * the field values are.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Each of the nine ints falls back to its current value when its tag is missing. For example,
	 * a fresh instance decoding a stream without tag 10 keeps floor at 0. The two strings take the
	 * result of readString instead.
	 */
	public void readFrom(JceInputStream _is) {
		id = _is.read(id, 0, false);
		parent_id = _is.read(parent_id, 1, false);
		content = _is.readString(2, false);
		obj_type = _is.read(obj_type, 3, false);
		obj_id = _is.read(obj_id, 4, false);
		reply_id = _is.read(reply_id, 5, false);
		reply_count = _is.read(reply_count, 6, false);
		status = _is.read(status, 7, false);
		created_by = _is.read(created_by, 8, false);
		created_at = _is.readString(9, false);
		floor = _is.read(floor, 10, false);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setCreated_by(int created_by) {
		this.created_by = created_by;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setObj_id(int obj_id) {
		this.obj_id = obj_id;
	}

	public void setObj_type(int obj_type) {
		this.obj_type = obj_type;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public void setReply_count(int reply_count) {
		this.reply_count = reply_count;
	}

	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * content (tag 2) and created_at (tag 9) are the only fields that can be left out, and only
	 * when they are null; the ints are always written.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(id, 0);
		_os.write(parent_id, 1);
		if (content != null) {
			_os.write(content, 2);
		}
		_os.write(obj_type, 3);
		_os.write(obj_id, 4);
		_os.write(reply_id, 5);
		_os.write(reply_count, 6);
		_os.write(status, 7);
		_os.write(created_by, 8);
		if (created_at != null) {
			_os.write(created_at, 9);
		}
		_os.write(floor, 10);
	}

}
