/*
 * Carries one user image record (ids, thumbnail and original URLs, creation time, order and
 * status) and serializes it with JCE tags 0 to 6 in field order. writeTo and readFrom walk the
 * fields in the same sequence with matching tags, so the tag numbers are the wire contract and
 * renumbering one breaks reading of data written before. The three String fields are the only
 * members writeTo can leave out, which it does when they are null.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 用户图库表
 */
public final class UserImages extends JceStruct implements Cloneable{

	//主键
	public int  id = 0 ;
	//用户id (必需)
	public int  user_id = 0 ;
	//缩略图url (必需)
	public String  thumb_url = "" ;
	//原图 (必需)
	public String  url = "" ;
	//创建时间 (必需)
	public String  created_at = "" ;
	//序号
	public int  order_index = 0 ;
	//状态 1:可用 0:不可用
	public int  status = 0 ;

	public UserImages() {
	}

	/**
	 * Stores the given references as they are; nothing checks the fields marked required for null
	 * or emptiness.
	 */
	public UserImages(int id, int user_id, String thumb_url, String url, String created_at, int order_index, int status) {
		this.id = id ;
		this.user_id = user_id ;
		this.thumb_url = thumb_url ;
		this.url = url ;
		this.created_at = created_at ;
		this.order_index = order_index ;
		this.status = status ;
	}

	/** 用来判断类型的函数 */
	public String className()
	{
		// Same literal as fullClassName; both must follow any rename of the class or package.
		return "jce.UserImages";
	}

	/** 用来判断类型的函数 */
	public String fullClassName()
	{
		return "jce.UserImages";
	}

	public void setId (int id) {
		this.id  = id  ;
	}

	public int getId() {
		return this.id ;
	}

	public void setUser_id (int user_id) {
		this.user_id  = user_id  ;
	}

	public int getUser_id() {
		return this.user_id ;
	}

	public void setThumb_url (String thumb_url) {
		this.thumb_url  = thumb_url  ;
	}

	public String getThumb_url() {
		return this.thumb_url ;
	}

	public void setUrl (String url) {
		this.url  = url  ;
	}

	public String getUrl() {
		return this.url ;
	}

	public void setCreated_at (String created_at) {
		this.created_at  = created_at  ;
	}

	public String getCreated_at() {
		return this.created_at ;
	}

	public void setOrder_index (int order_index) {
		this.order_index  = order_index  ;
	}

	public int getOrder_index() {
		return this.order_index ;
	}

	public void setStatus (int status) {
		this.status  = status  ;
	}

	public int getStatus() {
		return this.status ;
	}

	/**
	 * All seven fields go through JceUtil.equals, so two records match only when ids, URLs,
	 * timestamp text, order and status all agree.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserImages t = (UserImages) o;
		return (
				JceUtil.equals(id, t.id) && JceUtil.equals(user_id, t.user_id) && JceUtil.equals(thumb_url, t.thumb_url) && JceUtil.equals(url, t.url) && JceUtil.equals(created_at, t.created_at) && JceUtil.equals(order_index, t.order_index) && JceUtil.equals(status, t.status));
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
		_ds.display(user_id, "user_id");
		_ds.display(thumb_url, "thumb_url");
		_ds.display(url, "url");
		_ds.display(created_at, "created_at");
		_ds.display(order_index, "order_index");
		_ds.display(status, "status");
	}
	/**
	 * Prints the seven fields in declaration order, passing true for each one except the last,
	 * status, which gets false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(id, true);
		_ds.displaySimple(user_id, true);
		_ds.displaySimple(thumb_url, true);
		_ds.displaySimple(url, true);
		_ds.displaySimple(created_at, true);
		_ds.displaySimple(order_index, true);
		_ds.displaySimple(status, false);

	}

	public void writeTo(JceOutputStream _os) {
		_os.write(id, 0);
		_os.write(user_id, 1);
		// A null URL or timestamp string is skipped, so its tag is absent from the stream rather
		// than written as an empty string.
		if (null != thumb_url) {
			_os.write(thumb_url, 2);
		}
		if (null != url) {
			_os.write(url, 3);
		}
		if (null != created_at) {
			_os.write(created_at, 4);
		}
		_os.write(order_index, 5);
		_os.write(status, 6);
	}

	/**
	 * Each tag is read with the flag false, matching writeTo, which may omit tags 2 to 4.
	 */
	public void readFrom(JceInputStream _is) {
		this.id = _is.read(id, 0, false);
		this.user_id = _is.read(user_id, 1, false);
		this.thumb_url = _is.readString(2, false);
		this.url = _is.readString(3, false);
		this.created_at = _is.readString(4, false);
		this.order_index = _is.read(order_index, 5, false);
		this.status = _is.read(status, 6, false);
	}

	/**
	 * Object.clone makes a field-by-field copy; the String fields are shared, and since strings
	 * are immutable the copy can still be changed independently.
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
