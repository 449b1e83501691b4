/*
 * Describes one user account as a JCE struct of fourteen fields, each tied to a fixed tag from 0
 * to 13 in declaration order. writeTo and readFrom walk the fields in the same tag order. The five
 * int fields are always written, while each of the nine string fields is written only when it is
 * non-null. Every field is read as optional, so a message may omit any of them. display prints
 * each value with its name, displaySimple prints the values alone, and equals compares all
 * fourteen.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 用户相关信息
 */

public final class Users extends JceStruct implements Cloneable {

	public Users() {
	}

	/**
	 * Assigns the fourteen values straight to the public fields, in tag order, with no checks. A
	 * null string is kept as null, and writeTo then skips that tag.
	 */
	public Users(int id, String username, String nickname, String realname, String qq_mail,
			int changed_username, String avatar_image, int identity, int channel_type,
			String channel_code, int is_app, String last_login_at, String last_login_ip,
			String created_at) {
		this.id = id;
		this.username = username;
		this.nickname = nickname;
		this.realname = realname;
		this.qq_mail = qq_mail;
		this.changed_username = changed_username;
		this.avatar_image = avatar_image;
		this.identity = identity;
		this.channel_type = channel_type;
		this.channel_code = channel_code;
		this.is_app = is_app;
		this.last_login_at = last_login_at;
		this.last_login_ip = last_login_ip;
		this.created_at = created_at;
	}

	public String className() {
		return "jce.Users";
	}

	/**
	 * Tag 0. Numeric fields start at 0 and string fields at the empty string, not null.
	 */
	public int id = 0;

	public String username = "";

	public String nickname = "";

	public String realname = "";

	public String qq_mail = "";

	public int changed_username = 0;

	public String avatar_image = "";

	public int identity = 0;

	public int channel_type = 0;

	public String channel_code = "";

	public int is_app = 0;

	public String last_login_at = "";

	public String last_login_ip = "";

	public String created_at = "";

	/**
	 * The tags here must stay in step with readFrom, because moving a field to another tag makes a
	 * peer read it into the wrong field. A default instance writes all fourteen tags, since its
	 * strings start empty rather than null.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(id, 0);
		if (null != username) {
			_os.write(username, 1);
		}
		if (null != nickname) {
			_os.write(nickname, 2);
		}
		if (null != realname) {
			_os.write(realname, 3);
		}
		if (null != qq_mail) {
			_os.write(qq_mail, 4);
		}
		// The int fields have no null check because a primitive always has a value. Tag 5 is
		// written even when it is 0.
		_os.write(changed_username, 5);
		if (null != avatar_image) {
			_os.write(avatar_image, 6);
		}
		_os.write(identity, 7);
		_os.write(channel_type, 8);
		if (null != channel_code) {
			_os.write(channel_code, 9);
		}
		_os.write(is_app, 10);
		if (null != last_login_at) {
			_os.write(last_login_at, 11);
		}
		if (null != last_login_ip) {
			_os.write(last_login_ip, 12);
		}
		// created_at holds the highest tag, 13. A further field would take tag 14 in both writeTo
		// and readFrom.
		if (null != created_at) {
			_os.write(created_at, 13);
		}
	}

	/**
	 * Reads tags 0 to 13 in order, each as optional. For the int fields, the current value is
	 * passed in together with the tag.
	 */
	public void readFrom(JceInputStream _is) {
		id = (int) (_is.read(id, 0, false));
		username = _is.readString(1, false);
		nickname = _is.readString(2, false);
		realname = _is.readString(3, false);
		qq_mail = _is.readString(4, false);
		changed_username = (int) (_is.read(changed_username, 5, false));
		avatar_image = _is.readString(6, false);
		identity = (int) (_is.read(identity, 7, false));
		channel_type = (int) (_is.read(channel_type, 8, false));
		channel_code = _is.readString(9, false);
		is_app = (int) (_is.read(is_app, 10, false));
		last_login_at = _is.readString(11, false);
		last_login_ip = _is.readString(12, false);
		created_at = _is.readString(13, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(id, "id");
		_ds.display(username, "username");
		_ds.display(nickname, "nickname");
		_ds.display(realname, "realname");
		_ds.display(qq_mail, "qq_mail");
		_ds.display(changed_username, "changed_username");
		_ds.display(avatar_image, "avatar_image");
		_ds.display(identity, "identity");
		_ds.display(channel_type, "channel_type");
		_ds.display(channel_code, "channel_code");
		_ds.display(is_app, "is_app");
		_ds.display(last_login_at, "last_login_at");
		_ds.display(last_login_ip, "last_login_ip");
		_ds.display(created_at, "created_at");
	}

	/**
	 * Every field but created_at passes true as the separator flag, so the values come out as one
	 * separated run that ends with created_at.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(id, true);
		_ds.displaySimple(username, true);
		_ds.displaySimple(nickname, true);
		_ds.displaySimple(realname, true);
		_ds.displaySimple(qq_mail, true);
		_ds.displaySimple(changed_username, true);
		_ds.displaySimple(avatar_image, true);
		_ds.displaySimple(identity, true);
		_ds.displaySimple(channel_type, true);
		_ds.displaySimple(channel_code, true);
		_ds.displaySimple(is_app, true);
		_ds.displaySimple(last_login_at, true);
		_ds.displaySimple(last_login_ip, true);
		_ds.displaySimple(created_at, false);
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
	 * Compares all fourteen fields through JceUtil.equals and stops at the first difference. A
	 * null argument gives false.
	 */
	public boolean equals(Object o) {
		if (null == o)
			return false;
		Users t = (Users) o;
		return (JceUtil.equals(this.id, t.id)
				&& JceUtil.equals(this.username, t.username)
				&& JceUtil.equals(this.nickname, t.nickname)
				&& JceUtil.equals(this.realname, t.realname)
				&& JceUtil.equals(this.qq_mail, t.qq_mail)
				&& JceUtil.equals(this.changed_username, t.changed_username)
				&& JceUtil.equals(this.avatar_image, t.avatar_image)
				&& JceUtil.equals(this.identity, t.identity)
				&& JceUtil.equals(this.channel_type, t.channel_type)
				&& JceUtil.equals(this.channel_code, t.channel_code)
				&& JceUtil.equals(this.is_app, t.is_app)
				&& JceUtil.equals(this.last_login_at, t.last_login_at)
				&& JceUtil.equals(this.last_login_ip, t.last_login_ip) && JceUtil
				.equals(this.created_at, t.created_at));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getQq_mail() {
		return qq_mail;
	}

	public void setQq_mail(String qq_mail) {
		this.qq_mail = qq_mail;
	}

	public int getChanged_username() {
		return changed_username;
	}

	public void setChanged_username(int changed_username) {
		this.changed_username = changed_username;
	}

	public String getAvatar_image() {
		return avatar_image;
	}

	public void setAvatar_image(String avatar_image) {
		this.avatar_image = avatar_image;
	}

	public int getIdentity() {
		return identity;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public int getChannel_type() {
		return channel_type;
	}

	public void setChannel_type(int channel_type) {
		this.channel_type = channel_type;
	}

	public String getChannel_code() {
		return channel_code;
	}

	public void setChannel_code(String channel_code) {
		this.channel_code = channel_code;
	}

	public int getIs_app() {
		return is_app;
	}

	public void setIs_app(int is_app) {
		this.is_app = is_app;
	}

	public String getLast_login_at() {
		return last_login_at;
	}

	public void setLast_login_at(String last_login_at) {
		this.last_login_at = last_login_at;
	}

	public String getLast_login_ip() {
		return last_login_ip;
	}

	public void setLast_login_ip(String last_login_ip) {
		this.last_login_ip = last_login_ip;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
