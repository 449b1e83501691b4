/*
 * Pairs a list of BusinessUsers under tag 0 with the last_updated_at string under tag 1 as a JCE
 * struct. readFrom decodes both fields, using a static one-element template list to tell the
 * stream the element type. writeTo encodes each field only when it is not null.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserfollowView extends JceStruct implements Cloneable
{
	/**
	 * Built on the first readFrom and shared by every instance. Its single empty BusinessUsers
	 * sets the element type for decoding.
	 */
	static ArrayList<BusinessUsers>	cache_users;

	public ArrayList<BusinessUsers> users;
	public String last_updated_at;

	/**
	 * users starts as null, so a fresh instance writes only tag 1.
	 */
	public UserfollowView()
	{
		this.users = null;
		this.last_updated_at = "";
	}

	public UserfollowView(ArrayList<BusinessUsers> users, String last_updated_at)
	{
		this.users = null;
		this.last_updated_at = "";
		this.users = users;
		this.last_updated_at = last_updated_at;
	}

	public String className()
	{
		return "jce.UserfollowView";
	}

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o=super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os, _level);
		_ds.display(this.users, "users");
		_ds.display(this.last_updated_at, "last_updated_at");
	}

	/**
	 * users gets the separator flag and last_updated_at does not, because last_updated_at is the
	 * final value.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os, _level);
		_ds.displaySimple(this.users, true);
		_ds.displaySimple(this.last_updated_at, false);
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		UserfollowView t = (UserfollowView) o;
		return (JceUtil.equals(this.users, t.users))
			&& (JceUtil.equals(this.last_updated_at, t.last_updated_at));
	}

	public String fullClassName()
	{
		return "jce.UserfollowView";
	}

	public String getLast_updated_at()
	{
		return this.last_updated_at;
	}

	public ArrayList<BusinessUsers> getUsers()
	{
		return this.users;
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public void readFrom(JceInputStream _is)
	{
		if (null == cache_users) {
			cache_users = new ArrayList<BusinessUsers>();
			BusinessUsers tmp0 = new BusinessUsers();
			cache_users.add(tmp0);
		}
		this.users = (ArrayList<BusinessUsers>)_is.read(cache_users, 0, false);
		// Read after the list, in the same tag order that writeTo uses.
		this.last_updated_at = _is.readString(1, false);
	}

	public void setLast_updated_at(String last_updated_at)
	{
		this.last_updated_at = last_updated_at;
	}

	public void setUsers(ArrayList<BusinessUsers> users)
	{
		this.users = users;
	}

	/**
	 * Each field is skipped when it is null. For example, new UserfollowView() writes only tag 1,
	 * holding an empty string.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (this.users != null)
		{
			_os.write(this.users, 0);
		}
		if (this.last_updated_at!= null)
		{
			_os.write(this.last_updated_at, 1);
		}
	}
}
