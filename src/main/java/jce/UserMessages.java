/*
 * Represents one private message record: message and session ids, the user id, text content,
 * sender, a content type code, a send time string and a request-scene type code. writeTo places
 * the fields under JCE tags 0 to 7 in declaration order, and readFrom reads the same tags back, so
 * the tag-to-field mapping is what ties both ends together. Only content and send_at can be absent
 * from the stream, because writeTo skips them when they are null.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 私信表
 */
public final class UserMessages extends JceStruct implements Cloneable{

	//主键
	public int  id = 0 ;
	//发信息会话ID
	public int  session_id = 0 ;
	//用户ID
	public int  user_id = 0 ;
	//聊天信息
	public String  content = "" ;
	//发送人
	public int  send_by = 0 ;
	//内容类型 1:普通文字 2:图像 3:视频
	public int  content_type = 0 ;
	//发送时间
	public String  send_at = "" ;
	//请求情景 1：查看私信 2：私信初始化 3：查看公告
	public int  type = 0 ;

	public UserMessages() {
	}

	/**
	 * content_type and type are stored as given; nothing limits them to the codes listed in the
	 * field comments (1 to 3 each).
	 */
	public UserMessages(int id, int session_id, int user_id, String content, int send_by, int content_type, String send_at, int type) {
		this.id = id ;
		this.session_id = session_id ;
		this.user_id = user_id ;
		this.content = content ;
		this.send_by = send_by ;
		this.content_type = content_type ;
		this.send_at = send_at ;
		this.type = type ;
	}

	/** 用来判断类型的函数 */
	public String className()
	{
		// Hard-coded; keep it in step with the package and class name on any rename.
		return "jce.UserMessages";
	}

	/** 用来判断类型的函数 */
	public String fullClassName()
	{
		return "jce.UserMessages";
	}

	public void setId (int id) {
		this.id  = id  ;
	}

	public int getId() {
		return this.id ;
	}

	public void setSession_id (int session_id) {
		this.session_id  = session_id  ;
	}

	public int getSession_id() {
		return this.session_id ;
	}

	public void setUser_id (int user_id) {
		this.user_id  = user_id  ;
	}

	public int getUser_id() {
		return this.user_id ;
	}

	public void setContent (String content) {
		this.content  = content  ;
	}

	public String getContent() {
		return this.content ;
	}

	public void setSend_by (int send_by) {
		this.send_by  = send_by  ;
	}

	public int getSend_by() {
		return this.send_by ;
	}

	public void setContent_type (int content_type) {
		this.content_type  = content_type  ;
	}

	public int getContent_type() {
		return this.content_type ;
	}

	public void setSend_at (String send_at) {
		this.send_at  = send_at  ;
	}

	public String getSend_at() {
		return this.send_at ;
	}

	public void setType (int type) {
		this.type  = type  ;
	}

	public int getType() {
		return this.type ;
	}

	/**
	 * Compares every field, content text included, so equality means the whole message matches,
	 * not just the id.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserMessages t = (UserMessages) o;
		return (
				JceUtil.equals(id, t.id) && JceUtil.equals(session_id, t.session_id) && JceUtil.equals(user_id, t.user_id) && JceUtil.equals(content, t.content) && JceUtil.equals(send_by, t.send_by) && JceUtil.equals(content_type, t.content_type) && JceUtil.equals(send_at, t.send_at) && JceUtil.equals(type, t.type));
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
		_ds.display(session_id, "session_id");
		_ds.display(user_id, "user_id");
		_ds.display(content, "content");
		_ds.display(send_by, "send_by");
		_ds.display(content_type, "content_type");
		_ds.display(send_at, "send_at");
		_ds.display(type, "type");
	}
	/**
	 * Emits the eight values in tag order, passing true for all but type, the final field, which
	 * gets false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(id, true);
		_ds.displaySimple(session_id, true);
		_ds.displaySimple(user_id, true);
		_ds.displaySimple(content, true);
		_ds.displaySimple(send_by, true);
		_ds.displaySimple(content_type, true);
		_ds.displaySimple(send_at, true);
		_ds.displaySimple(type, false);

	}

	public void writeTo(JceOutputStream _os) {
		_os.write(id, 0);
		_os.write(session_id, 1);
		_os.write(user_id, 2);
		// Only a null content string is left out, leaving tag 3 absent; an empty string still
		// passes the check and is written.
		if (null != content) {
			_os.write(content, 3);
		}
		_os.write(send_by, 4);
		_os.write(content_type, 5);
		if (null != send_at) {
			_os.write(send_at, 6);
		}
		_os.write(type, 7);
	}

	/**
	 * The sequence of tags 0 to 7 matches writeTo; strings are read via readString and ints via
	 * read, each with the flag false.
	 */
	public void readFrom(JceInputStream _is) {
		this.id = _is.read(id, 0, false);
		this.session_id = _is.read(session_id, 1, false);
		this.user_id = _is.read(user_id, 2, false);
		this.content = _is.readString(3, false);
		this.send_by = _is.read(send_by, 4, false);
		this.content_type = _is.read(content_type, 5, false);
		this.send_at = _is.readString(6, false);
		this.type = _is.read(type, 7, false);
	}

	/**
	 * Shallow copy via Object.clone; with only ints and immutable strings, the copy and the
	 * original can be changed independently.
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
