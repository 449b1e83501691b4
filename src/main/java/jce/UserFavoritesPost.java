/*
 * Holds a pair of integers, obj_type and obj_id, and moves them to and from a JCE byte stream.
 * writeTo puts obj_type under tag 0 and obj_id under tag 1, and readFrom reads them back by the
 * same tags, so the two methods must change together. display and displaySimple render both fields
 * into a caller's StringBuilder, and equals compares both fields.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserFavoritesPost extends JceStruct implements Cloneable{

	public int obj_type = 0 ;
	public int obj_id = 0 ;

	public UserFavoritesPost() {
	}

	public UserFavoritesPost(int obj_type, int obj_id) {
		this.obj_type = obj_type ;
		this.obj_id = obj_id ;
	}

	/** 用来判断类型的函数 */
	public String className()
	{
		// Hard-coded qualified name that must be edited by hand if the class or package is
		// renamed; fullClassName returns the same text.
		return "jce.UserFavoritesPost";
	}

	/** 用来判断类型的函数 */
	public String fullClassName()
	{
		return "jce.UserFavoritesPost";
	}

	public void setObj_type (int obj_type) {
		this.obj_type  = obj_type  ;
	}

	public int getObj_type() {
		return this.obj_type ;
	}

	public void setObj_id (int obj_id) {
		this.obj_id  = obj_id  ;
	}

	public int getObj_id() {
		return this.obj_id ;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserFavoritesPost t = (UserFavoritesPost) o;
		return (
				JceUtil.equals(obj_type, t.obj_type) && JceUtil.equals(obj_id, t.obj_id));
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
		_ds.display(obj_type, "obj_type");
		_ds.display(obj_id, "obj_id");
	}
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(obj_type, true);
		_ds.displaySimple(obj_id, false);

	}

	/**
	 * Both ints are passed to write unconditionally, zero values included, with tags matching
	 * readFrom.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(obj_type, 0);
		_os.write(obj_id, 1);
	}

	public void readFrom(JceInputStream _is) {
		this.obj_type = _is.read(obj_type, 0, false);
		this.obj_id = _is.read(obj_id, 1, false);
	}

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
