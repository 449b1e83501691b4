/*
 * Carries a single int under JCE tag 0. writeTo writes it and readFrom reads it back.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserfollowPost extends JceStruct implements Cloneable
{
	public int follow_user_id;

	public UserfollowPost()
	{
		this.follow_user_id = 0;
	}

	/**
	 * Assigns the default 0 first and then the argument, so the result is simply the argument.
	 */
	public UserfollowPost(int follow_user_id)
	{
		this.follow_user_id = 0;
		this.follow_user_id = follow_user_id;
	}

	public String className()
	{
		return "jce.UserfollowPost";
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
		_ds.display(this.follow_user_id, "follow_user_id");
	}

	/**
	 * The false flag marks this as the only and final value, so no separator follows it.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os, _level);
		_ds.displaySimple(this.follow_user_id, false);
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		UserfollowPost t = (UserfollowPost) o;
		return (JceUtil.equals(this.follow_user_id, t.follow_user_id));
	}

	public String fullClassName()
	{
		return "jce.UserfollowPost";
	}

	public int getFollow_user_id()
	{
		return this.follow_user_id;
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

	/**
	 * Tag 0 is optional here. The current value is passed as the default, so an absent tag leaves
	 * the field unchanged.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.follow_user_id = _is.read(this.follow_user_id, 0, false);
	}

	public void setFollow_user_id(int follow_user_id)
	{
		this.follow_user_id = follow_user_id;
	}

	/**
	 * Always writes tag 0, even when the value is 0.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.follow_user_id, 0);
	}
}
