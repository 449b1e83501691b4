/*
 * Represents one private-message session record, per its class comment, with eight fields. Four
 * are ids for the session, parent, user and last message; the rest are creation and modification
 * times as strings and the user ids that made them. writeTo serializes the fields under JCE tags 0
 * to 7 in declaration order, and readFrom reads them back with the same tags. Adding a field
 * therefore means giving it a new tag in both methods rather than reusing one. display and
 * displaySimple print the same eight fields, and equals compares all of them.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 私信会话表
 */
public final class UserMessageSessions extends JceStruct implements Cloneable{

	//主键
	public int  id = 0 ;
	//发信息人ID
	public int  user_message_parent_id = 0 ;
	//用户ID
	public int  user_id = 0 ;
	//最后一条信息ID
	public int  last_message_id = 0 ;
	//创建时间
	public String  created_at = "" ;
	//创建人
	public int  created_by = 0 ;
	//修改时间
	public String  modified_at = "" ;
	//修改人
	public int  modified_by = 0 ;

	public UserMessageSessions() {
	}

	/**
	 * Assigns the eight arguments in order; created_at and modified_at may be passed as null,
	 * which writeTo then leaves out.
	 */
	public UserMessageSessions(int id, int user_message_parent_id, int user_id, int last_message_id, String created_at, int created_by, String modified_at, int modified_by) {
		this.id = id ;
		this.user_message_parent_id = user_message_parent_id ;
		this.user_id = user_id ;
		this.last_message_id = last_message_id ;
		this.created_at = created_at ;
		this.created_by = created_by ;
		this.modified_at = modified_at ;
		this.modified_by = modified_by ;
	}

	/** 用来判断类型的函数 */
	public String className()
	{
		// Same literal as fullClassName; both must follow the real package and class name.
		return "jce.UserMessageSessions";
	}

	/** 用来判断类型的函数 */
	public String fullClassName()
	{
		return "jce.UserMessageSessions";
	}

	public void setId (int id) {
		this.id  = id  ;
	}

	public int getId() {
		return this.id ;
	}

	public void setUser_message_parent_id (int user_message_parent_id) {
		this.user_message_parent_id  = user_message_parent_id  ;
	}

	public int getUser_message_parent_id() {
		return this.user_message_parent_id ;
	}

	public void setUser_id (int user_id) {
		this.user_id  = user_id  ;
	}

	public int getUser_id() {
		return this.user_id ;
	}

	public void setLast_message_id (int last_message_id) {
		this.last_message_id  = last_message_id  ;
	}

	public int getLast_message_id() {
		return this.last_message_id ;
	}

	public void setCreated_at (String created_at) {
		this.created_at  = created_at  ;
	}

	public String getCreated_at() {
		return this.created_at ;
	}

	public void setCreated_by (int created_by) {
		this.created_by  = created_by  ;
	}

	public int getCreated_by() {
		return this.created_by ;
	}

	public void setModified_at (String modified_at) {
		this.modified_at  = modified_at  ;
	}

	public String getModified_at() {
		return this.modified_at ;
	}

	public void setModified_by (int modified_by) {
		this.modified_by  = modified_by  ;
	}

	public int getModified_by() {
		return this.modified_by ;
	}

	/**
	 * All eight fields take part, timestamp strings included, so two sessions with the same id but
	 * different modified_at are not equal.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserMessageSessions t = (UserMessageSessions) o;
		return (
				JceUtil.equals(id, t.id) && JceUtil.equals(user_message_parent_id, t.user_message_parent_id) && JceUtil.equals(user_id, t.user_id) && JceUtil.equals(last_message_id, t.last_message_id) && JceUtil.equals(created_at, t.created_at) && JceUtil.equals(created_by, t.created_by) && JceUtil.equals(modified_at, t.modified_at) && JceUtil.equals(modified_by, t.modified_by));
	}

	public int hashCode() {
		try{
			throw new Exception("Need define key first!");
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(id, "id");
		_ds.display(user_message_parent_id, "user_message_parent_id");
		_ds.display(user_id, "user_id");
		_ds.display(last_message_id, "last_message_id");
		_ds.display(created_at, "created_at");
		_ds.display(created_by, "created_by");
		_ds.display(modified_at, "modified_at");
		_ds.display(modified_by, "modified_by");
	}
	/**
	 * Writes the eight values without field names, passing true for each except modified_by, the
	 * last, which gets false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(id, true);
		_ds.displaySimple(user_message_parent_id, true);
		_ds.displaySimple(user_id, true);
		_ds.displaySimple(last_message_id, true);
		_ds.displaySimple(created_at, true);
		_ds.displaySimple(created_by, true);
		_ds.displaySimple(modified_at, true);
		_ds.displaySimple(modified_by, false);

	}

	/**
	 * Int fields are passed to write unconditionally; the two timestamp strings at tags 4 and 6
	 * are the only entries dropped, and only when null.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(id, 0);
		_os.write(user_message_parent_id, 1);
		_os.write(user_id, 2);
		_os.write(last_message_id, 3);
		if (null != created_at) {
			_os.write(created_at, 4);
		}
		_os.write(created_by, 5);
		if (null != modified_at) {
			_os.write(modified_at, 6);
		}
		_os.write(modified_by, 7);
	}

	/**
	 * Reads tags 0 to 7 in the order writeTo produced them, using readString for the two
	 * timestamps, with the flag false on every tag.
	 */
	public void readFrom(JceInputStream _is) {
		this.id = _is.read(id, 0, false);
		this.user_message_parent_id = _is.read(user_message_parent_id, 1, false);
		this.user_id = _is.read(user_id, 2, false);
		this.last_message_id = _is.read(last_message_id, 3, false);
		this.created_at = _is.readString(4, false);
		this.created_by = _is.read(created_by, 5, false);
		this.modified_at = _is.readString(6, false);
		this.modified_by = _is.read(modified_by, 7, false);
	}

	/**
	 * Object.clone gives a field-by-field copy; all fields are ints or immutable strings, so the
	 * copy shares no mutable state with its source.
	 */
	public Object clone(){
		Object o = null;
		try{
			o = super.clone();
		}catch(CloneNotSupportedException e) {
			assert false; 		// impossible
		}
		return o;
	}

}
