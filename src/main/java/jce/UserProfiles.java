/*
 * Holds one user profile record as a JCE struct of 34 fields, each bound to a fixed numeric tag
 * from 0 to 33 in declaration order. writeTo encodes the fields into a JceOutputStream by those
 * tags, and readFrom decodes them back from a JceInputStream by the same tags, so the two methods
 * must stay in step field for field. The display methods render the fields as text through
 * JceDisplayer, and equals compares them one by one. The constructors and accessors set and read
 * the public fields directly.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserProfiles extends JceStruct implements Cloneable
{
	/**
	 * Each field's wire tag is its position in this list counting from 0, so user_id is tag 0 and
	 * level is tag 33. The tags live as literals in readFrom and writeTo, so reordering these
	 * declarations alone changes nothing on the wire, while changing a literal in one method but
	 * not the other breaks decoding.
	 */
	public int user_id;
	public String realname;
	public int sex;
	public int age;
	public int type;
	public int school_id;
	public String school_name;
	public int area_id;
	public String area_name;
	public String qq;
	public String mail;
	public String profession;
	public String grade;
	public String message;
	public int id;
	public String phone;
	public String major;
	public int degree;
	public String image;
	public String avatar_image;
	public String company;
	public String department;
	public int seniority;
	public String position;
	public String city;
	public String homepage;
	public int follow_count;
	public int follower_count;
	public String sign;
	public int is_skip_avatar;
	public String remark;
	public int daren;
	public int credit;
	public int level;

	/**
	 * Starts every string as an empty string and every int as 0. A fresh instance therefore has no
	 * null strings, so writeTo emits all 34 tags for it.
	 */
	public UserProfiles()
	{
		this.user_id = 0;
		this.realname = "";
		this.sex = 0;
		this.age = 0;
		this.type = 0;
		this.school_id = 0;
		this.school_name = "";
		this.area_id = 0;
		this.area_name = "";
		this.qq = "";
		this.mail = "";
		this.profession = "";
		this.grade = "";
		this.message = "";
		this.id = 0;
		this.phone = "";
		this.major = "";
		this.degree = 0;
		this.image = "";
		this.avatar_image = "";
		this.company = "";
		this.department = "";
		this.seniority = 0;
		this.position = "";
		this.city = "";
		this.homepage = "";
		this.follow_count = 0;
		this.follower_count = 0;
		this.sign = "";
		this.is_skip_avatar = 0;
		this.remark = "";
		this.daren = 0;
		this.credit = 0;
		this.level = 0;
	}

	/**
	 * Takes all 34 values in tag order. The defaults are assigned first and then overwritten by
	 * the arguments, so the result depends only on the arguments. A null string argument stays
	 * null, and writeTo later leaves that tag out.
	 */
	public UserProfiles(int user_id, String realname, int sex, int age, int type, int school_id, String school_name, int area_id, String area_name, String qq, String mail, String profession, String grade, String message, int id, String phone, String major, int degree, String image, String avatar_image, String company, String department, int seniority, String position, String city, String homepage, int follow_count, int follower_count, String sign, int is_skip_avatar, String remark, int daren, int credit, int level)
	{
		this.user_id = 0;
		this.realname = "";
		this.sex = 0;
		this.age = 0;
		this.type = 0;
		this.school_id = 0;
		this.school_name = "";
		this.area_id = 0;
		this.area_name = "";
		this.qq = "";
		this.mail = "";
		this.profession = "";
		this.grade = "";
		this.message = "";
		this.id = 0;
		this.phone = "";
		this.major = "";
		this.degree = 0;
		this.image = "";
		this.avatar_image = "";
		this.company = "";
		this.department = "";
		this.seniority = 0;
		this.position = "";
		this.city = "";
		this.homepage = "";
		this.follow_count = 0;
		this.follower_count = 0;
		this.sign = "";
		this.is_skip_avatar = 0;
		this.remark = "";
		this.daren = 0;
		this.credit = 0;
		this.level = 0;
		this.user_id = user_id;
		this.realname = realname;
		this.sex = sex;
		this.age = age;
		this.type = type;
		this.school_id = school_id;
		this.school_name = school_name;
		this.area_id = area_id;
		this.area_name = area_name;
		this.qq = qq;
		this.mail = mail;
		this.profession = profession;
		this.grade = grade;
		this.message = message;
		this.id = id;
		this.phone = phone;
		this.major = major;
		this.degree = degree;
		this.image = image;
		this.avatar_image = avatar_image;
		this.company = company;
		this.department = department;
		this.seniority = seniority;
		this.position = position;
		this.city = city;
		this.homepage = homepage;
		this.follow_count = follow_count;
		this.follower_count = follower_count;
		this.sign = sign;
		this.is_skip_avatar = is_skip_avatar;
		this.remark = remark;
		this.daren = daren;
		this.credit = credit;
		this.level = level;
	}

	/**
	 * Returns the same qualified name as fullClassName.
	 */
	public String className()
	{
		return "jce.UserProfiles";
	}

	/**
	 * Makes a shallow copy through Object.clone, so the copy shares its String references, which
	 * cannot change because String is immutable. The class implements Cloneable, so the catch
	 * branch is not reached in practice.
	 */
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

	/**
	 * Appends each field as a named entry at the given indent level, in the same order as the tags
	 * used for encoding.
	 */
	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os, _level);
		_ds.display(this.user_id, "user_id");
		_ds.display(this.realname, "realname");
		_ds.display(this.sex, "sex");
		_ds.display(this.age, "age");
		_ds.display(this.type, "type");
		_ds.display(this.school_id, "school_id");
		_ds.display(this.school_name, "school_name");
		_ds.display(this.area_id, "area_id");
		_ds.display(this.area_name, "area_name");
		_ds.display(this.qq, "qq");
		_ds.display(this.mail, "mail");
		_ds.display(this.profession, "profession");
		_ds.display(this.grade, "grade");
		_ds.display(this.message, "message");
		_ds.display(this.id, "id");
		_ds.display(this.phone, "phone");
		_ds.display(this.major, "major");
		_ds.display(this.degree, "degree");
		_ds.display(this.image, "image");
		_ds.display(this.avatar_image, "avatar_image");
		_ds.display(this.company, "company");
		_ds.display(this.department, "department");
		_ds.display(this.seniority, "seniority");
		_ds.display(this.position, "position");
		_ds.display(this.city, "city");
		_ds.display(this.homepage, "homepage");
		_ds.display(this.follow_count, "follow_count");
		_ds.display(this.follower_count, "follower_count");
		_ds.display(this.sign, "sign");
		_ds.display(this.is_skip_avatar, "is_skip_avatar");
		_ds.display(this.remark, "remark");
		_ds.display(this.daren, "daren");
		_ds.display(this.credit, "credit");
		_ds.display(this.level, "level");
	}

	/**
	 * Appends the bare values without names. The flag is true for every field except level, so a
	 * separator comes between values but none after the last one.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os, _level);
		_ds.displaySimple(this.user_id, true);
		_ds.displaySimple(this.realname, true);
		_ds.displaySimple(this.sex, true);
		_ds.displaySimple(this.age, true);
		_ds.displaySimple(this.type, true);
		_ds.displaySimple(this.school_id, true);
		_ds.displaySimple(this.school_name, true);
		_ds.displaySimple(this.area_id, true);
		_ds.displaySimple(this.area_name, true);
		_ds.displaySimple(this.qq, true);
		_ds.displaySimple(this.mail, true);
		_ds.displaySimple(this.profession, true);
		_ds.displaySimple(this.grade, true);
		_ds.displaySimple(this.message, true);
		_ds.displaySimple(this.id, true);
		_ds.displaySimple(this.phone, true);
		_ds.displaySimple(this.major, true);
		_ds.displaySimple(this.degree, true);
		_ds.displaySimple(this.image, true);
		_ds.displaySimple(this.avatar_image, true);
		_ds.displaySimple(this.company, true);
		_ds.displaySimple(this.department, true);
		_ds.displaySimple(this.seniority, true);
		_ds.displaySimple(this.position, true);
		_ds.displaySimple(this.city, true);
		_ds.displaySimple(this.homepage, true);
		_ds.displaySimple(this.follow_count, true);
		_ds.displaySimple(this.follower_count, true);
		_ds.displaySimple(this.sign, true);
		_ds.displaySimple(this.is_skip_avatar, true);
		_ds.displaySimple(this.remark, true);
		_ds.displaySimple(this.daren, true);
		_ds.displaySimple(this.credit, true);
		_ds.displaySimple(this.level, false);
	}

	/**
	 * Returns false for null, then compares every field in tag order with JceUtil.equals and stops
	 * at the first mismatch. Two instances are equal only when all 34 fields match.
	 */
	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		UserProfiles t = (UserProfiles) o;
		return (JceUtil.equals(this.user_id, t.user_id))
			&& (JceUtil.equals(this.realname, t.realname))
			&& (JceUtil.equals(this.sex, t.sex))
			&& (JceUtil.equals(this.age, t.age))
			&& (JceUtil.equals(this.type, t.type))
			&& (JceUtil.equals(this.school_id, t.school_id))
			&& (JceUtil.equals(this.school_name, t.school_name))
			&& (JceUtil.equals(this.area_id, t.area_id))
			&& (JceUtil.equals(this.area_name, t.area_name))
			&& (JceUtil.equals(this.qq, t.qq))
			&& (JceUtil.equals(this.mail, t.mail))
			&& (JceUtil.equals(this.profession, t.profession))
			&& (JceUtil.equals(this.grade, t.grade))
			&& (JceUtil.equals(this.message, t.message))
			&& (JceUtil.equals(this.id, t.id))
			&& (JceUtil.equals(this.phone, t.phone))
			&& (JceUtil.equals(this.major, t.major))
			&& (JceUtil.equals(this.degree, t.degree))
			&& (JceUtil.equals(this.image, t.image))
			&& (JceUtil.equals(this.avatar_image, t.avatar_image))
			&& (JceUtil.equals(this.company, t.company))
			&& (JceUtil.equals(this.department, t.department))
			&& (JceUtil.equals(this.seniority, t.seniority))
			&& (JceUtil.equals(this.position, t.position))
			&& (JceUtil.equals(this.city, t.city))
			&& (JceUtil.equals(this.homepage, t.homepage))
			&& (JceUtil.equals(this.follow_count, t.follow_count))
			&& (JceUtil.equals(this.follower_count, t.follower_count))
			&& (JceUtil.equals(this.sign, t.sign))
			&& (JceUtil.equals(this.is_skip_avatar, t.is_skip_avatar))
			&& (JceUtil.equals(this.remark, t.remark))
			&& (JceUtil.equals(this.daren, t.daren))
			&& (JceUtil.equals(this.credit, t.credit))
			&& (JceUtil.equals(this.level, t.level));
	}

	public String fullClassName()
	{
		return "jce.UserProfiles";
	}

	/**
	 * The getters return the stored field directly. A string getter can return null when null was
	 * set or passed to the constructor.
	 */
	public int getAge()
	{
		return this.age;
	}

	public int getArea_id()
	{
		return this.area_id;
	}

	public String getArea_name()
	{
		return this.area_name;
	}

	public String getAvatar_image()
	{
		return this.avatar_image;
	}

	public String getCity()
	{
		return this.city;
	}

	public String getCompany()
	{
		return this.company;
	}

	public int getCredit()
	{
		return this.credit;
	}

	public int getDaren()
	{
		return this.daren;
	}

	public int getDegree()
	{
		return this.degree;
	}

	public String getDepartment()
	{
		return this.department;
	}

	public int getFollow_count()
	{
		return this.follow_count;
	}

	public int getFollower_count()
	{
		return this.follower_count;
	}

	public String getGrade()
	{
		return this.grade;
	}

	public String getHomepage()
	{
		return this.homepage;
	}

	public int getId()
	{
		return this.id;
	}

	public String getImage()
	{
		return this.image;
	}

	public int getIs_skip_avatar()
	{
		return this.is_skip_avatar;
	}

	public int getLevel()
	{
		return this.level;
	}

	public String getMail()
	{
		return this.mail;
	}

	public String getMajor()
	{
		return this.major;
	}

	public String getMessage()
	{
		return this.message;
	}

	public String getPhone()
	{
		return this.phone;
	}

	public String getPosition()
	{
		return this.position;
	}

	public String getProfession()
	{
		return this.profession;
	}

	public String getQq()
	{
		return this.qq;
	}

	public String getRealname()
	{
		return this.realname;
	}

	public String getRemark()
	{
		return this.remark;
	}

	public int getSchool_id()
	{
		return this.school_id;
	}

	public String getSchool_name()
	{
		return this.school_name;
	}

	public int getSeniority()
	{
		return this.seniority;
	}

	public int getSex()
	{
		return this.sex;
	}

	public String getSign()
	{
		return this.sign;
	}

	public int getType()
	{
		return this.type;
	}

	public int getUser_id()
	{
		return this.user_id;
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
	 * Decodes each field from its tag with the required flag false, so a missing tag is not an
	 * error. For int fields the current value is passed as the default, so an absent tag leaves
	 * the field as it was; for example, level stays 0 on a fresh instance.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.user_id = _is.read(this.user_id, 0, false);
		// String fields are read by tag alone, with no current value passed as a fallback, unlike
		// the int reads around them.
		this.realname = _is.readString(1, false);
		this.sex = _is.read(this.sex, 2, false);
		this.age = _is.read(this.age, 3, false);
		this.type = _is.read(this.type, 4, false);
		this.school_id = _is.read(this.school_id, 5, false);
		this.school_name = _is.readString(6, false);
		this.area_id = _is.read(this.area_id, 7, false);
		this.area_name = _is.readString(8, false);
		this.qq = _is.readString(9, false);
		this.mail = _is.readString(10, false);
		this.profession = _is.readString(11, false);
		this.grade = _is.readString(12, false);
		this.message = _is.readString(13, false);
		this.id = _is.read(this.id, 14, false);
		this.phone = _is.readString(15, false);
		this.major = _is.readString(16, false);
		this.degree = _is.read(this.degree, 17, false);
		this.image = _is.readString(18, false);
		this.avatar_image = _is.readString(19, false);
		this.company = _is.readString(20, false);
		this.department = _is.readString(21, false);
		this.seniority = _is.read(this.seniority, 22, false);
		this.position = _is.readString(23, false);
		this.city = _is.readString(24, false);
		this.homepage = _is.readString(25, false);
		this.follow_count = _is.read(this.follow_count, 26, false);
		this.follower_count = _is.read(this.follower_count, 27, false);
		this.sign = _is.readString(28, false);
		this.is_skip_avatar = _is.read(this.is_skip_avatar, 29, false);
		this.remark = _is.readString(30, false);
		this.daren = _is.read(this.daren, 31, false);
		this.credit = _is.read(this.credit, 32, false);
		this.level = _is.read(this.level, 33, false);
	}

	/**
	 * The setters assign without checks or range limits, so any int, negative ones included, is
	 * encoded exactly as stored.
	 */
	public void setAge(int age)
	{
		this.age = age;
	}

	public void setArea_id(int area_id)
	{
		this.area_id = area_id;
	}

	/**
	 * A null string is stored as given, and writeTo then omits its tag.
	 */
	public void setArea_name(String area_name)
	{
		this.area_name = area_name;
	}

	public void setAvatar_image(String avatar_image)
	{
		this.avatar_image = avatar_image;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setCompany(String company)
	{
		this.company = company;
	}

	public void setCredit(int credit)
	{
		this.credit = credit;
	}

	public void setDaren(int daren)
	{
		this.daren = daren;
	}

	public void setDegree(int degree)
	{
		this.degree = degree;
	}

	public void setDepartment(String department)
	{
		this.department = department;
	}

	public void setFollow_count(int follow_count)
	{
		this.follow_count = follow_count;
	}

	public void setFollower_count(int follower_count)
	{
		this.follower_count = follower_count;
	}

	public void setGrade(String grade)
	{
		this.grade = grade;
	}

	public void setHomepage(String homepage)
	{
		this.homepage = homepage;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setIs_skip_avatar(int is_skip_avatar)
	{
		this.is_skip_avatar = is_skip_avatar;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setMail(String mail)
	{
		this.mail = mail;
	}

	public void setMajor(String major)
	{
		this.major = major;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public void setProfession(String profession)
	{
		this.profession = profession;
	}

	public void setQq(String qq)
	{
		this.qq = qq;
	}

	public void setRealname(String realname)
	{
		this.realname = realname;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public void setSchool_id(int school_id)
	{
		this.school_id = school_id;
	}

	public void setSchool_name(String school_name)
	{
		this.school_name = school_name;
	}

	public void setSeniority(int seniority)
	{
		this.seniority = seniority;
	}

	public void setSex(int sex)
	{
		this.sex = sex;
	}

	public void setSign(String sign)
	{
		this.sign = sign;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setUser_id(int user_id)
	{
		this.user_id = user_id;
	}

	/**
	 * Encodes every int field unconditionally and each string field only when it is not null,
	 * using the same tag that readFrom reads. For example, with realname null and remark empty,
	 * tag 1 is left out while tag 30 is written as an empty string.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.user_id, 0);
		// A null string is skipped rather than written, so a reader sees this tag as absent.
		if (this.realname!= null)
		{
			_os.write(this.realname, 1);
		}
		_os.write(this.sex, 2);
		_os.write(this.age, 3);
		_os.write(this.type, 4);
		_os.write(this.school_id, 5);
		if (this.school_name!= null)
		{
			_os.write(this.school_name, 6);
		}
		_os.write(this.area_id, 7);
		if (this.area_name!= null)
		{
			_os.write(this.area_name, 8);
		}
		if (this.qq!= null)
		{
			_os.write(this.qq, 9);
		}
		if (this.mail!= null)
		{
			_os.write(this.mail, 10);
		}
		if (this.profession!= null)
		{
			_os.write(this.profession, 11);
		}
		if (this.grade!= null)
		{
			_os.write(this.grade, 12);
		}
		if (this.message!= null)
		{
			_os.write(this.message, 13);
		}
		_os.write(this.id, 14);
		if (this.phone!= null)
		{
			_os.write(this.phone, 15);
		}
		if (this.major!= null)
		{
			_os.write(this.major, 16);
		}
		_os.write(this.degree, 17);
		if (this.image!= null)
		{
			_os.write(this.image, 18);
		}
		if (this.avatar_image!= null)
		{
			_os.write(this.avatar_image, 19);
		}
		if (this.company!= null)
		{
			_os.write(this.company, 20);
		}
		if (this.department!= null)
		{
			_os.write(this.department, 21);
		}
		_os.write(this.seniority, 22);
		if (this.position!= null)
		{
			_os.write(this.position, 23);
		}
		if (this.city!= null)
		{
			_os.write(this.city, 24);
		}
		if (this.homepage!= null)
		{
			_os.write(this.homepage, 25);
		}
		_os.write(this.follow_count, 26);
		_os.write(this.follower_count, 27);
		if (this.sign!= null)
		{
			_os.write(this.sign, 28);
		}
		_os.write(this.is_skip_avatar, 29);
		if (this.remark!= null)
		{
			_os.write(this.remark, 30);
		}
		_os.write(this.daren, 31);
		_os.write(this.credit, 32);
		// Tag 33 is the highest tag in use. A new field needs an unused tag number, added here and
		// in readFrom alike.
		_os.write(this.level, 33);
	}
}
