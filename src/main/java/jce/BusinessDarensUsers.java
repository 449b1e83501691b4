/*
 * Holds the same five fields as BusinessDarens plus one nested Darens record at tag 5, and maps
 * the whole structure to and from JCE. The nested struct goes through the stream's struct support,
 * and decoding it needs a static Darens prototype that readFrom creates on the first read and all
 * instances then share. writeTo and readFrom must agree on all six tags, while display,
 * displaySimple and equals cover the same fields in tag order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BusinessDarensUsers extends JceStruct implements Cloneable
{

	public BusinessDarensUsers()
	{
		id = 0;
		daren_id = 0;
		user_id = 0;
		description = "";
		created_at = "";
		daren = null;
	}

	/**
	 * Keeps the caller's Darens object itself, not a copy, after the defaults above are
	 * overwritten.
	 */
	public BusinessDarensUsers(int id, int daren_id, int user_id, String description, String created_at, Darens daren)
	{
		this.id = 0;
		this.daren_id = 0;
		this.user_id = 0;
		this.description = "";
		this.created_at = "";
		this.daren = null;
		this.id = id;
		this.daren_id = daren_id;
		this.user_id = user_id;
		this.description = description;
		this.created_at = created_at;
		this.daren = daren;
	}

	public String className()
	{
		return "jce.BusinessDarensUsers";
	}

	/**
	 * Shallow copy: clone and original refer to the same Darens instance, so a change to the
	 * nested record through one shows through the other.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException cloneNotSupportedException)
		{
			assert false;
		}
		return o;
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(id, "id");
		_ds.display(daren_id, "daren_id");
		_ds.display(user_id, "user_id");
		_ds.display(description, "description");
		_ds.display(created_at, "created_at");
		_ds.display(daren, "daren");
	}

	/**
	 * daren is the last value and gets false, so no separator is written after it.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(id, true);
		_ds.displaySimple(daren_id, true);
		_ds.displaySimple(user_id, true);
		_ds.displaySimple(description, true);
		_ds.displaySimple(created_at, true);
		_ds.displaySimple(daren, false);
	}

	/**
	 * All six fields must match; the nested daren is compared as an object through JceUtil.equals,
	 * after the five plain fields.
	 */
	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		BusinessDarensUsers t = (BusinessDarensUsers)o;
		return JceUtil.equals(id, t.id) && JceUtil.equals(daren_id, t.daren_id) && JceUtil.equals(user_id, t.user_id) && JceUtil.equals(description, t.description) && JceUtil.equals(created_at, t.created_at) && JceUtil.equals(daren, t.daren);
	}

	public String fullClassName()
	{
		return "jce.BusinessDarensUsers";
	}

	public String getCreated_at()
	{
		return created_at;
	}

	public Darens getDaren()
	{
		return daren;
	}

	public int getDaren_id()
	{
		return daren_id;
	}

	public String getDescription()
	{
		return description;
	}

	public int getId()
	{
		return id;
	}

	public int getUser_id()
	{
		return user_id;
	}

	public int hashCode()
	{
		int result = 0;
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	public void readFrom(JceInputStream _is)
	{
		id = _is.read(id, 0, false);
		daren_id = _is.read(daren_id, 1, false);
		user_id = _is.read(user_id, 2, false);
		description = _is.readString(3, false);
		created_at = _is.readString(4, false);
		// The prototype is made only on the first read and then reused, telling the stream which
		// struct type tag 5 holds.
		if(cache_daren == null)
			cache_daren = new Darens();
		// The cast assumes tag 5 decodes to a Darens, and the returned object becomes this
		// instance's daren.
		daren = (Darens)_is.read(cache_daren, 5, false);
	}

	public void setCreated_at(String created_at)
	{
		this.created_at = created_at;
	}

	public void setDaren(Darens daren)
	{
		this.daren = daren;
	}

	public void setDaren_id(int daren_id)
	{
		this.daren_id = daren_id;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setUser_id(int user_id)
	{
		this.user_id = user_id;
	}

	/**
	 * Ints 0 to 2 are always written; null strings and a null daren are skipped, so their tags are
	 * absent from the stream.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(id, 0);
		_os.write(daren_id, 1);
		_os.write(user_id, 2);
		if(description != null)
			_os.write(description, 3);
		if(created_at != null)
			_os.write(created_at, 4);
		if(daren != null)
			_os.write(daren, 5);
	}

	public int id;
	public int daren_id;
	public int user_id;
	public String description;
	public String created_at;
	public Darens daren;
	static Darens cache_daren;
}
