/*
 * Wraps an optional list of BusinessTopics as a one-field JCE struct under tag 0. readFrom decodes
 * the list with the help of a lazily built static template, and writeTo encodes it only when it is
 * not null.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserTopicsView extends JceStruct implements Cloneable
{
	/**
	 * Holds one empty BusinessTopics. It is built on the first readFrom, shared by every instance,
	 * and tells the stream the element type.
	 */
	static ArrayList<BusinessTopics>	cache_topics;

	public ArrayList<BusinessTopics> topics;

	public UserTopicsView()
	{
		this.topics = null;
	}

	public UserTopicsView(ArrayList<BusinessTopics> topics)
	{
		this.topics = null;
		this.topics = topics;
	}

	public String className()
	{
		return "jce.UserTopicsView";
	}

	/**
	 * Makes a shallow copy, so the clone shares the same topics list object.
	 */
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
		_ds.display(this.topics, "topics");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os, _level);
		_ds.displaySimple(this.topics, false);
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		UserTopicsView t = (UserTopicsView) o;
		return (JceUtil.equals(this.topics, t.topics));
	}

	public String fullClassName()
	{
		return "jce.UserTopicsView";
	}

	public ArrayList<BusinessTopics> getTopics()
	{
		return this.topics;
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
		if (null == cache_topics) {
			cache_topics = new ArrayList<BusinessTopics>();
			BusinessTopics tmp0 = new BusinessTopics();
			cache_topics.add(tmp0);
		}
		// The cast is unchecked because the stream returns the result as a plain object.
		this.topics = (ArrayList<BusinessTopics>)_is.read(cache_topics, 0, false);
	}

	public void setTopics(ArrayList<BusinessTopics> topics)
	{
		this.topics = topics;
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null list is left out, so readers see tag 0 as absent.
		if (this.topics != null)
		{
			_os.write(this.topics, 0);
		}
	}
}
