/*
 * Wraps a list of BusinessUsers records as a single JCE field under tag 0. writeTo writes the list
 * only when it is non-null, and readFrom decodes it using a static one-element template list,
 * cache_users, built on first use. equals compares the lists through JceUtil.equals. clone copies
 * only the reference, so a clone and its source share one list.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserInfoIndex extends JceStruct implements Cloneable{

	/**
	 * Static template shared by all instances and filled lazily in readFrom; it is not this
	 * object's data.
	 */
	static ArrayList<BusinessUsers> cache_users ;

	public ArrayList<BusinessUsers>  users = null ;

	public UserInfoIndex() {
	}

	public UserInfoIndex(ArrayList<BusinessUsers> users) {
		this.users = users ;
	}

	/** 用来判断类型的函数 */
	public String className()
	{
		return "jce.UserInfoIndex";
	}

	/** 用来判断类型的函数 */
	public String fullClassName()
	{
		return "jce.UserInfoIndex";
	}

	public void setUsers (ArrayList<BusinessUsers> users) {
		this.users  = users  ;
	}

	public ArrayList<BusinessUsers> getUsers() {
		return this.users ;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserInfoIndex t = (UserInfoIndex) o;
		return (
				JceUtil.equals(users, t.users));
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
		_ds.display(users, "users");
	}
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(users, false);

	}

	public void writeTo(JceOutputStream _os) {
		if (null != users) {
			_os.write(users, 0);
		}
	}

	public void readFrom(JceInputStream _is) {
		// the stream reader needs a sample element to know the list's element type
		if(null == cache_users){
			cache_users = new ArrayList<BusinessUsers>();
			BusinessUsers _elem0 = new BusinessUsers();
			cache_users.add(_elem0);
		}
		// The decoded value is cast back to ArrayList<BusinessUsers>; tag 0 matches the tag used
		// in writeTo.
		users = (ArrayList<BusinessUsers>)_is.read(cache_users, 0, false);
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
