/*
 * Carries a user's profile strings plus a list of Darens records, and maps them to and from JCE
 * tags 0 to 5 with the list at tag 5. writeTo and readFrom must stay in step on tag numbers and
 * types. To decode the list, readFrom relies on a static prototype list that it builds on first
 * use; every instance then shares it. display, displaySimple and equals walk the same six fields
 * in tag order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BusinessDarensDetails extends JceStruct implements Cloneable
{

	public BusinessDarensDetails()
	{
		user_id = 0;
		nickname = "";
		school_name = "";
		grade = "";
		avatar_image = "";
		darens = null;
	}

	/**
	 * Stores the caller's list reference directly rather than copying it, so later changes made
	 * through either reference are seen by both.
	 */
	public BusinessDarensDetails(int user_id, String nickname, String school_name, String grade, String avatar_image, ArrayList<Darens> darens)
	{
		this.user_id = 0;
		this.nickname = "";
		this.school_name = "";
		this.grade = "";
		this.avatar_image = "";
		this.darens = null;
		this.user_id = user_id;
		this.nickname = nickname;
		this.school_name = school_name;
		this.grade = grade;
		this.avatar_image = avatar_image;
		this.darens = darens;
	}

	public String className()
	{
		return "jce.BusinessDarensDetails";
	}

	/**
	 * The copy is shallow: clone and original share one darens list and the same Darens elements
	 * inside it.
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
		_ds.display(user_id, "user_id");
		_ds.display(nickname, "nickname");
		_ds.display(school_name, "school_name");
		_ds.display(grade, "grade");
		_ds.display(avatar_image, "avatar_image");
		_ds.display(darens, "darens");
	}

	/**
	 * Only darens, the last value, gets false, so the output ends without a trailing separator.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(user_id, true);
		_ds.displaySimple(nickname, true);
		_ds.displaySimple(school_name, true);
		_ds.displaySimple(grade, true);
		_ds.displaySimple(avatar_image, true);
		_ds.displaySimple(darens, false);
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		BusinessDarensDetails t = (BusinessDarensDetails)o;
		return JceUtil.equals(user_id, t.user_id) && JceUtil.equals(nickname, t.nickname) && JceUtil.equals(school_name, t.school_name) && JceUtil.equals(grade, t.grade) && JceUtil.equals(avatar_image, t.avatar_image) && JceUtil.equals(darens, t.darens);
	}

	public String fullClassName()
	{
		return "jce.BusinessDarensDetails";
	}

	public String getAvatar_image()
	{
		return avatar_image;
	}

	public ArrayList<Darens> getDarens()
	{
		return darens;
	}

	public String getGrade()
	{
		return grade;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getSchool_name()
	{
		return school_name;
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

	/**
	 * Tags 0 to 4 are optional reads; user_id passes its current value as the fallback when tag 0
	 * is missing.
	 */
	public void readFrom(JceInputStream _is)
	{
		user_id = _is.read(user_id, 0, false);
		nickname = _is.readString(1, false);
		school_name = _is.readString(2, false);
		grade = _is.readString(3, false);
		avatar_image = _is.readString(4, false);
		// Built once with a single empty Darens so the decoder can see the list's element type;
		// after the first call every read reuses this same template.
		if(cache_darens == null)
		{
			cache_darens = new ArrayList<Darens>();
			Darens _tmp_cache_darens = new Darens();
			cache_darens.add(_tmp_cache_darens);
		}
		// The unchecked cast assumes tag 5 decodes to a list of Darens; the result replaces the
		// darens reference rather than filling the old list.
		darens = (ArrayList<Darens>)_is.read(cache_darens, 5, false);
	}

	public void setAvatar_image(String avatar_image)
	{
		this.avatar_image = avatar_image;
	}

	public void setDarens(ArrayList<Darens> darens)
	{
		this.darens = darens;
	}

	public void setGrade(String grade)
	{
		this.grade = grade;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public void setSchool_name(String school_name)
	{
		this.school_name = school_name;
	}

	public void setUser_id(int user_id)
	{
		this.user_id = user_id;
	}

	/**
	 * user_id always goes out; each null string and a null darens list are omitted, leaving their
	 * tags absent for the reader.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(user_id, 0);
		if(nickname != null)
			_os.write(nickname, 1);
		if(school_name != null)
			_os.write(school_name, 2);
		if(grade != null)
			_os.write(grade, 3);
		if(avatar_image != null)
			_os.write(avatar_image, 4);
		if(darens != null)
			_os.write(darens, 5);
	}

	public int user_id;
	public String nickname;
	public String school_name;
	public String grade;
	public String avatar_image;
	public ArrayList<Darens> darens;
	/**
	 * Static and package-visible, so every instance shares this one prototype; it serves only as a
	 * type template for readFrom.
	 */
	static ArrayList<Darens> cache_darens;
}
