/*
 * Holds nine profile fields as a JCE struct under tags 0 to 8: school name, school input, school
 * id, real name, sex, major, grade, sign and is_skip_avatar. writeTo writes the four int fields on
 * every call, and each of the five string fields only when it is non-null. readFrom reads the same
 * tags back, each as optional. No field is a nested struct or list, so readFrom needs no static
 * templates.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 完善资料
 */

public final class UsersPost extends JceStruct implements Cloneable {

	public UsersPost() {
	}

	/**
	 * Copies the nine arguments into the fields as given, with no range checks on sex, grade or
	 * school_id.
	 */
	public UsersPost(String school_name, String school_input, int school_id, String realname,
			int sex, String major, int grade, String sign, int is_skip_avatar) {
		this.school_name = school_name;
		this.school_input = school_input;
		this.school_id = school_id;
		this.realname = realname;
		this.sex = sex;
		this.major = major;
		this.grade = grade;
		this.sign = sign;
		this.is_skip_avatar = is_skip_avatar;
	}

	public String className() {
		return "jce.UsersPost";
	}

	/**
	 * Tag 0. school_name and school_input are separate strings under tags 0 and 1, and school_id
	 * is a separate int under tag 2.
	 */
	public String school_name = "";

	public String school_input = "";

	public int school_id = 0;

	public String realname = "";

	public int sex = 0;

	public String major = "";

	public int grade = 0;

	public String sign = "";

	public int is_skip_avatar = 0;

	/**
	 * The tag order here must match readFrom. A default instance writes all nine tags, since its
	 * strings start empty and its ints start at 0. Setting sign to null drops tag 7 from the
	 * output.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != school_name) {
			_os.write(school_name, 0);
		}
		if (null != school_input) {
			_os.write(school_input, 1);
		}
		_os.write(school_id, 2);
		if (null != realname) {
			_os.write(realname, 3);
		}
		_os.write(sex, 4);
		if (null != major) {
			_os.write(major, 5);
		}
		_os.write(grade, 6);
		if (null != sign) {
			_os.write(sign, 7);
		}
		_os.write(is_skip_avatar, 8);
	}

	/**
	 * Each read is optional. The int reads pass the current field value together with its tag.
	 */
	public void readFrom(JceInputStream _is) {
		school_name = _is.readString(0, false);
		school_input = _is.readString(1, false);
		school_id = (int) (_is.read(school_id, 2, false));
		realname = _is.readString(3, false);
		sex = (int) (_is.read(sex, 4, false));
		major = _is.readString(5, false);
		grade = (int) (_is.read(grade, 6, false));
		sign = _is.readString(7, false);
		is_skip_avatar = (int) (_is.read(is_skip_avatar, 8, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(school_name, "school_name");
		_ds.display(school_input, "school_input");
		_ds.display(school_id, "school_id");
		_ds.display(realname, "realname");
		_ds.display(sex, "sex");
		_ds.display(major, "major");
		_ds.display(grade, "grade");
		_ds.display(sign, "sign");
		_ds.display(is_skip_avatar, "is_skip_avatar");
	}

	/**
	 * Only is_skip_avatar, the last value, gets false as the separator flag.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(school_name, true);
		_ds.displaySimple(school_input, true);
		_ds.displaySimple(school_id, true);
		_ds.displaySimple(realname, true);
		_ds.displaySimple(sex, true);
		_ds.displaySimple(major, true);
		_ds.displaySimple(grade, true);
		_ds.displaySimple(sign, true);
		_ds.displaySimple(is_skip_avatar, false);
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	/**
	 * Compares all nine values field by field through JceUtil.equals. A null argument gives false.
	 */
	public boolean equals(Object o) {
		if (null == o)
			return false;
		UsersPost t = (UsersPost) o;
		return (JceUtil.equals(this.school_name, t.school_name)
				&& JceUtil.equals(this.school_input, t.school_input)
				&& JceUtil.equals(this.school_id, t.school_id)
				&& JceUtil.equals(this.realname, t.realname)
				&& JceUtil.equals(this.sex, t.sex)
				&& JceUtil.equals(this.major, t.major)
				&& JceUtil.equals(this.grade, t.grade)
				&& JceUtil.equals(this.sign, t.sign) && JceUtil.equals(
				this.is_skip_avatar, t.is_skip_avatar));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getSchool_input() {
		return school_input;
	}

	public void setSchool_input(String school_input) {
		this.school_input = school_input;
	}

	public int getSchool_id() {
		return school_id;
	}

	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getIs_skip_avatar() {
		return is_skip_avatar;
	}

	public void setIs_skip_avatar(int is_skip_avatar) {
		this.is_skip_avatar = is_skip_avatar;
	}
}
