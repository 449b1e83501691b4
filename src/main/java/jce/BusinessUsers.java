/*
 * Defines a JCE wire struct that holds a flat record of fifty public fields: int codes and
 * counters, strings, and three lists of nested structs. writeTo encodes each field under a fixed
 * numeric tag and readFrom decodes the same tags back, so the tag numbers form the contract both
 * methods share, not the field declaration order. Int fields are always written, while strings and
 * lists are written only when non-null. Every read is optional, so a stream that lacks some tags
 * still decodes. The static cache lists are shared by all instances and give readFrom element
 * prototypes, while display, displaySimple and equals walk the same fields in tag order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Declared final, so equals can rely on instanceof alone without subclasses adding fields.
 * Implementing Cloneable lets super.clone() in clone succeed instead of throwing
 * CloneNotSupportedException.
 */
public final class BusinessUsers extends JceStruct
  implements Cloneable
{
  /**
   * Each of these is created lazily by readFrom on first use and then kept for the life of the
   * class, holding one default element. They are shared by every instance, and readFrom only
   * passes them to the stream, never storing one in a field.
   */
  static ArrayList<Darens> cache_daren_infos;
  static ArrayList<BusinessDarensUsers> cache_darens_users;
  static ArrayList<UserImages> cache_user_images;
  /**
   * Int fields default to 0 and strings to the empty string, so a freshly built object writes
   * every int tag and every string tag. Only a null string or list is skipped by writeTo.
   */
  public int age = 0;
  public int area_id = 0;
  public String area_name = "";
  public String avatar_image = "";
  public int changed_username = 0;
  public String channel_code = "";
  public int channel_type = 0;
  public String city = "";
  public int comment_count = 0;
  public String company = "";
  public String created_at = "";
  public int credit = 0;
  public int daren = 0;
  /**
   * Unlike the strings, the three list fields start null, so a default instance writes no value
   * for tags 43, 44 and 45.
   */
  public ArrayList<Darens> daren_infos = null;
  public ArrayList<BusinessDarensUsers> darens_users = null;
  public int degree = 0;
  public String department = "";
  public int favorite_count = 0;
  public int follow_count = 0;
  public int followed = 0;
  public int follower_count = 0;
  public String grade = "";
  public int group_count = 0;
  public String homepage = "";
  public int id = 0;
  public int identity = 0;
  public String image = "";
  public int is_app = 0;
  public int is_skip_avatar = 0;
  public String last_login_at = "";
  public String last_login_ip = "";
  public int level = 0;
  public String mail = "";
  public String major = "";
  public String message = "";
  public String nickname = "";
  public String phone = "";
  public String position = "";
  public String profession = "";
  public String qq_mail = "";
  public String realname = "";
  public String remark = "";
  public int school_id = 0;
  public String school_name = "";
  public int seniority = 0;
  public int sex = 0;
  public String sign = "";
  public int topic_count = 0;
  public int type = 0;
  public ArrayList<UserImages> user_images = null;

  /**
   * Leaves every field at its declared default, which is the state readFrom falls back on for int
   * tags absent from the stream.
   */
  public BusinessUsers()
  {
  }

  /**
   * Parameters follow wire tag order rather than field declaration order. Values are assigned as
   * given, so null strings or lists are accepted and later make writeTo skip those tags.
   */
  public BusinessUsers(int id, String nickname, String realname, String qq_mail, int changed_username, String avatar_image, int identity, int channel_type, String channel_code, int is_app, String last_login_at, String last_login_ip, String created_at, String remark, int sex, int age, int type, int school_id, String school_name, int area_id, String area_name, String mail, String profession, String grade, String message, String phone, String major, int degree, String image, int daren, String company, String department, int seniority, String position, String city, String homepage, int follow_count, int follower_count, String sign, int is_skip_avatar, ArrayList<BusinessDarensUsers> darens_users, ArrayList<Darens> daren_infos, ArrayList<UserImages> user_images, int followed, int topic_count, int comment_count, int group_count, int favorite_count, int credit, int level)
  {
    this.id = id;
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
    this.remark = remark;
    this.sex = sex;
    this.age = age;
    this.type = type;
    this.school_id = school_id;
    this.school_name = school_name;
    this.area_id = area_id;
    this.area_name = area_name;
    this.mail = mail;
    this.profession = profession;
    this.grade = grade;
    this.message = message;
    this.phone = phone;
    this.major = major;
    this.degree = degree;
    this.image = image;
    this.daren = daren;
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
    // The lists are stored by reference, so later changes the caller makes to them show through
    // this object and its encoded output.
    this.darens_users = darens_users;
    this.daren_infos = daren_infos;
    this.user_images = user_images;
    this.followed = followed;
    this.topic_count = topic_count;
    this.comment_count = comment_count;
    this.group_count = group_count;
    this.favorite_count = favorite_count;
    this.credit = credit;
    this.level = level;
  }

  /**
   * Returns the same literal as fullClassName; both give the package-qualified struct name.
   */
  public String className()
  {
    return "jce.BusinessUsers";
  }

  /**
   * Produces a shallow copy through Object.clone. Int and string fields carry over by value, but
   * the copy and the original hold the same three list objects, so modifying a list through one
   * affects the other.
   */
  public Object clone()
  {
    try
    {
      Object copy = super.clone();
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      // Not reached while the class implements Cloneable. If it were, and assertions were
      // disabled, the method would fall through and return null.
      assert (false);
    }
    return null;
  }

  /**
   * Prints each field with its name, in tag order. The level parameter is the displayer's nesting
   * depth and shadows the level field, which is reached below as this.level.
   */
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // Labels are literal strings, so renaming a field does not change the printed label unless
    // this string is edited too.
    displayer.display(this.id, "id");
    displayer.display(this.nickname, "nickname");
    displayer.display(this.realname, "realname");
    displayer.display(this.qq_mail, "qq_mail");
    displayer.display(this.changed_username, "changed_username");
    displayer.display(this.avatar_image, "avatar_image");
    displayer.display(this.identity, "identity");
    displayer.display(this.channel_type, "channel_type");
    displayer.display(this.channel_code, "channel_code");
    displayer.display(this.is_app, "is_app");
    displayer.display(this.last_login_at, "last_login_at");
    displayer.display(this.last_login_ip, "last_login_ip");
    displayer.display(this.created_at, "created_at");
    displayer.display(this.remark, "remark");
    displayer.display(this.sex, "sex");
    displayer.display(this.age, "age");
    displayer.display(this.type, "type");
    displayer.display(this.school_id, "school_id");
    displayer.display(this.school_name, "school_name");
    displayer.display(this.area_id, "area_id");
    displayer.display(this.area_name, "area_name");
    displayer.display(this.mail, "mail");
    displayer.display(this.profession, "profession");
    displayer.display(this.grade, "grade");
    displayer.display(this.message, "message");
    displayer.display(this.phone, "phone");
    displayer.display(this.major, "major");
    displayer.display(this.degree, "degree");
    displayer.display(this.image, "image");
    displayer.display(this.daren, "daren");
    displayer.display(this.company, "company");
    displayer.display(this.department, "department");
    displayer.display(this.seniority, "seniority");
    displayer.display(this.position, "position");
    displayer.display(this.city, "city");
    displayer.display(this.homepage, "homepage");
    displayer.display(this.follow_count, "follow_count");
    displayer.display(this.follower_count, "follower_count");
    displayer.display(this.sign, "sign");
    displayer.display(this.is_skip_avatar, "is_skip_avatar");
    // The list fields are passed whole; unlike writeTo, this method applies no null checks.
    displayer.display(this.darens_users, "darens_users");
    displayer.display(this.daren_infos, "daren_infos");
    displayer.display(this.user_images, "user_images");
    displayer.display(this.followed, "followed");
    displayer.display(this.topic_count, "topic_count");
    displayer.display(this.comment_count, "comment_count");
    displayer.display(this.group_count, "group_count");
    displayer.display(this.favorite_count, "favorite_count");
    displayer.display(this.credit, "credit");
    displayer.display(this.level, "level");
  }

  /**
   * Compact form with values only and no field names. As in display, level here is the nesting
   * depth, not the field.
   */
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // Values appear in the same tag order as display, so positions in the output line up with tags
    // 0 through 52.
    displayer.displaySimple(this.id, true);
    displayer.displaySimple(this.nickname, true);
    displayer.displaySimple(this.realname, true);
    displayer.displaySimple(this.qq_mail, true);
    displayer.displaySimple(this.changed_username, true);
    displayer.displaySimple(this.avatar_image, true);
    displayer.displaySimple(this.identity, true);
    displayer.displaySimple(this.channel_type, true);
    displayer.displaySimple(this.channel_code, true);
    displayer.displaySimple(this.is_app, true);
    displayer.displaySimple(this.last_login_at, true);
    displayer.displaySimple(this.last_login_ip, true);
    displayer.displaySimple(this.created_at, true);
    displayer.displaySimple(this.remark, true);
    displayer.displaySimple(this.sex, true);
    displayer.displaySimple(this.age, true);
    displayer.displaySimple(this.type, true);
    displayer.displaySimple(this.school_id, true);
    displayer.displaySimple(this.school_name, true);
    displayer.displaySimple(this.area_id, true);
    displayer.displaySimple(this.area_name, true);
    displayer.displaySimple(this.mail, true);
    displayer.displaySimple(this.profession, true);
    displayer.displaySimple(this.grade, true);
    displayer.displaySimple(this.message, true);
    displayer.displaySimple(this.phone, true);
    displayer.displaySimple(this.major, true);
    displayer.displaySimple(this.degree, true);
    displayer.displaySimple(this.image, true);
    displayer.displaySimple(this.daren, true);
    displayer.displaySimple(this.company, true);
    displayer.displaySimple(this.department, true);
    displayer.displaySimple(this.seniority, true);
    displayer.displaySimple(this.position, true);
    displayer.displaySimple(this.city, true);
    displayer.displaySimple(this.homepage, true);
    displayer.displaySimple(this.follow_count, true);
    displayer.displaySimple(this.follower_count, true);
    displayer.displaySimple(this.sign, true);
    displayer.displaySimple(this.is_skip_avatar, true);
    displayer.displaySimple(this.darens_users, true);
    displayer.displaySimple(this.daren_infos, true);
    displayer.displaySimple(this.user_images, true);
    displayer.displaySimple(this.followed, true);
    displayer.displaySimple(this.topic_count, true);
    displayer.displaySimple(this.comment_count, true);
    displayer.displaySimple(this.group_count, true);
    displayer.displaySimple(this.favorite_count, true);
    displayer.displaySimple(this.credit, true);
    // Every call above passes true and only this last one passes false, so the line ends without
    // the separator that follows every other value.
    displayer.displaySimple(this.level, false);
  }

  /**
   * Compares all fifty fields with JceUtil.equals, strings and lists included. The result starts
   * false and turns true only if every comparison holds. A null argument, or any object that is
   * not a BusinessUsers, fails the instanceof test and yields false.
   */
  public boolean equals(Object o)
  {
    boolean equal = false;
    if (o instanceof BusinessUsers)
    {
      BusinessUsers other = (BusinessUsers)o;
      // The && chain short-circuits at the first mismatch, checking fields in tag order starting
      // with id.
      if ((JceUtil.equals(this.id, other.id)) && (JceUtil.equals(this.nickname, other.nickname)) && (JceUtil.equals(this.realname, other.realname)) && (JceUtil.equals(this.qq_mail, other.qq_mail)) && (JceUtil.equals(this.changed_username, other.changed_username)) && (JceUtil.equals(this.avatar_image, other.avatar_image)) && (JceUtil.equals(this.identity, other.identity)) && (JceUtil.equals(this.channel_type, other.channel_type)) && (JceUtil.equals(this.channel_code, other.channel_code)) && (JceUtil.equals(this.is_app, other.is_app)) && (JceUtil.equals(this.last_login_at, other.last_login_at)) && (JceUtil.equals(this.last_login_ip, other.last_login_ip)) && (JceUtil.equals(this.created_at, other.created_at)) && (JceUtil.equals(this.remark, other.remark)) && (JceUtil.equals(this.sex, other.sex)) && (JceUtil.equals(this.age, other.age)) && (JceUtil.equals(this.type, other.type)) && (JceUtil.equals(this.school_id, other.school_id)) && (JceUtil.equals(this.school_name, other.school_name)) && (JceUtil.equals(this.area_id, other.area_id)) && (JceUtil.equals(this.area_name, other.area_name)) && (JceUtil.equals(this.mail, other.mail)) && (JceUtil.equals(this.profession, other.profession)) && (JceUtil.equals(this.grade, other.grade)) && (JceUtil.equals(this.message, other.message)) && (JceUtil.equals(this.phone, other.phone)) && (JceUtil.equals(this.major, other.major)) && (JceUtil.equals(this.degree, other.degree)) && (JceUtil.equals(this.image, other.image)) && (JceUtil.equals(this.daren, other.daren)) && (JceUtil.equals(this.company, other.company)) && (JceUtil.equals(this.department, other.department)) && (JceUtil.equals(this.seniority, other.seniority)) && (JceUtil.equals(this.position, other.position)) && (JceUtil.equals(this.city, other.city)) && (JceUtil.equals(this.homepage, other.homepage)) && (JceUtil.equals(this.follow_count, other.follow_count)) && (JceUtil.equals(this.follower_count, other.follower_count)) && (JceUtil.equals(this.sign, other.sign)) && (JceUtil.equals(this.is_skip_avatar, other.is_skip_avatar)) && (JceUtil.equals(this.darens_users, other.darens_users)) && (JceUtil.equals(this.daren_infos, other.daren_infos)) && (JceUtil.equals(this.user_images, other.user_images)) && (JceUtil.equals(this.followed, other.followed)) && (JceUtil.equals(this.topic_count, other.topic_count)) && (JceUtil.equals(this.comment_count, other.comment_count)) && (JceUtil.equals(this.group_count, other.group_count)) && (JceUtil.equals(this.favorite_count, other.favorite_count)) && (JceUtil.equals(this.credit, other.credit)) && (JceUtil.equals(this.level, other.level)))
        equal = true;
    }
    return equal;
  }

  /**
   * Same string as className.
   */
  public String fullClassName()
  {
    return "jce.BusinessUsers";
  }

  /**
   * The getters and setters below are plain field accessors in alphabetical order. The fields are
   * also public, so code may read and assign them directly without going through these methods.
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

  public int getChanged_username()
  {
    return this.changed_username;
  }

  public String getChannel_code()
  {
    return this.channel_code;
  }

  public int getChannel_type()
  {
    return this.channel_type;
  }

  public String getCity()
  {
    return this.city;
  }

  public int getComment_count()
  {
    return this.comment_count;
  }

  public String getCompany()
  {
    return this.company;
  }

  public String getCreated_at()
  {
    return this.created_at;
  }

  public int getCredit()
  {
    return this.credit;
  }

  public int getDaren()
  {
    return this.daren;
  }

  /**
   * Returns the live list, not a copy, so a caller that modifies it changes this object and its
   * next writeTo output.
   */
  public ArrayList<Darens> getDaren_infos()
  {
    return this.daren_infos;
  }

  /**
   * The same sharing applies here. On a default instance this returns null, since the field starts
   * null.
   */
  public ArrayList<BusinessDarensUsers> getDarens_users()
  {
    return this.darens_users;
  }

  public int getDegree()
  {
    return this.degree;
  }

  public String getDepartment()
  {
    return this.department;
  }

  public int getFavorite_count()
  {
    return this.favorite_count;
  }

  public int getFollow_count()
  {
    return this.follow_count;
  }

  public int getFollowed()
  {
    return this.followed;
  }

  public int getFollower_count()
  {
    return this.follower_count;
  }

  public String getGrade()
  {
    return this.grade;
  }

  public int getGroup_count()
  {
    return this.group_count;
  }

  public String getHomepage()
  {
    return this.homepage;
  }

  /**
   * id sits at tag 0, the first value written and read.
   */
  public int getId()
  {
    return this.id;
  }

  public int getIdentity()
  {
    return this.identity;
  }

  public String getImage()
  {
    return this.image;
  }

  public int getIs_app()
  {
    return this.is_app;
  }

  public int getIs_skip_avatar()
  {
    return this.is_skip_avatar;
  }

  public String getLast_login_at()
  {
    return this.last_login_at;
  }

  public String getLast_login_ip()
  {
    return this.last_login_ip;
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

  public String getNickname()
  {
    return this.nickname;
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

  public String getQq_mail()
  {
    return this.qq_mail;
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

  public int getTopic_count()
  {
    return this.topic_count;
  }

  public int getType()
  {
    return this.type;
  }

  /**
   * Tag 45. Null on a default instance, in which case writeTo omits the tag.
   */
  public ArrayList<UserImages> getUser_images()
  {
    return this.user_images;
  }

  /**
   * Every call builds an exception, prints its stack trace to standard error and returns 0, so all
   * instances share the hash 0. This stays consistent with equals, since equal objects get equal
   * hashes.
   */
  @Override
    public int hashCode()
  {
    try
    {
      // Thrown and caught inside the method itself, so callers never see the exception; only the
      // printed trace is visible.
      throw new Exception("Need define key first!");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Decodes fields by tag in ascending order, and each read passes false, so a tag absent from the
   * stream does not fail the read. Int reads pass the field's current value, which comes back when
   * the tag is absent: a stream without tag 17 leaves sex at its existing value, 0 on a new
   * object. String and list reads take no fallback and assign whatever the stream returns.
   */
  public void readFrom(JceInputStream stream)
  {
    // Because int reads default to the existing value, calling readFrom on an already filled
    // object keeps its old int values for any tag the stream lacks.
    this.id = stream.read(this.id, 0, false);
    // Tags jump from 0 to 3 and later from 4 to 6. readFrom and writeTo must agree on each number,
    // and a field can be renamed freely as long as its tag stays the same.
    this.nickname = stream.readString(3, false);
    this.realname = stream.readString(4, false);
    this.qq_mail = stream.readString(6, false);
    this.changed_username = stream.read(this.changed_username, 7, false);
    this.avatar_image = stream.readString(8, false);
    this.identity = stream.read(this.identity, 9, false);
    this.channel_type = stream.read(this.channel_type, 10, false);
    this.channel_code = stream.readString(11, false);
    this.is_app = stream.read(this.is_app, 12, false);
    this.last_login_at = stream.readString(13, false);
    this.last_login_ip = stream.readString(14, false);
    this.created_at = stream.readString(15, false);
    this.remark = stream.readString(16, false);
    this.sex = stream.read(this.sex, 17, false);
    this.age = stream.read(this.age, 18, false);
    this.type = stream.read(this.type, 19, false);
    this.school_id = stream.read(this.school_id, 20, false);
    this.school_name = stream.readString(21, false);
    this.area_id = stream.read(this.area_id, 22, false);
    this.area_name = stream.readString(23, false);
    this.mail = stream.readString(24, false);
    this.profession = stream.readString(25, false);
    this.grade = stream.readString(26, false);
    this.message = stream.readString(27, false);
    this.phone = stream.readString(28, false);
    this.major = stream.readString(29, false);
    this.degree = stream.read(this.degree, 30, false);
    this.image = stream.readString(31, false);
    this.daren = stream.read(this.daren, 32, false);
    this.company = stream.readString(33, false);
    this.department = stream.readString(34, false);
    this.seniority = stream.read(this.seniority, 35, false);
    this.position = stream.readString(36, false);
    this.city = stream.readString(37, false);
    this.homepage = stream.readString(38, false);
    this.follow_count = stream.read(this.follow_count, 39, false);
    this.follower_count = stream.read(this.follower_count, 40, false);
    this.sign = stream.readString(41, false);
    this.is_skip_avatar = stream.read(this.is_skip_avatar, 42, false);
    // The cached lists hold one prototype element that tells the stream which type to decode.
    if (cache_darens_users == null)
    {
      // Built only while the static is still null, so the allocation happens once rather than on
      // every read. The single element is a default BusinessDarensUsers.
      cache_darens_users = new ArrayList<BusinessDarensUsers>();
      BusinessDarensUsers darensUsers = new BusinessDarensUsers();
      cache_darens_users.add(darensUsers);
    }
    // The list the stream returns for tag 43 is cast to a raw ArrayList and assigned; the cached
    // prototype list never becomes the field value.
    this.darens_users = ((ArrayList)stream.read(cache_darens_users, 43, false));
    if (cache_daren_infos == null)
    {
      cache_daren_infos = new ArrayList<Darens>();
      Darens darens = new Darens();
      cache_daren_infos.add(darens);
    }
    // Same pattern for tag 44, with a default Darens as the prototype.
    this.daren_infos = ((ArrayList)stream.read(cache_daren_infos, 44, false));
    if (cache_user_images == null)
    {
      cache_user_images = new ArrayList<UserImages>();
      UserImages userImages = new UserImages();
      cache_user_images.add(userImages);
    }
    // Same pattern for tag 45, with a default UserImages as the prototype. After this, the
    // remaining int tags 46 through 52 follow.
    this.user_images = ((ArrayList)stream.read(cache_user_images, 45, false));
    this.followed = stream.read(this.followed, 46, false);
    this.topic_count = stream.read(this.topic_count, 47, false);
    this.comment_count = stream.read(this.comment_count, 48, false);
    this.group_count = stream.read(this.group_count, 49, false);
    this.favorite_count = stream.read(this.favorite_count, 50, false);
    this.credit = stream.read(this.credit, 51, false);
    this.level = stream.read(this.level, 52, false);
  }

  public void setAge(int age)
  {
    this.age = age;
  }

  public void setArea_id(int area_id)
  {
    this.area_id = area_id;
  }

  public void setArea_name(String area_name)
  {
    this.area_name = area_name;
  }

  public void setAvatar_image(String avatar_image)
  {
    this.avatar_image = avatar_image;
  }

  public void setChanged_username(int changed_username)
  {
    this.changed_username = changed_username;
  }

  public void setChannel_code(String channel_code)
  {
    this.channel_code = channel_code;
  }

  public void setChannel_type(int channel_type)
  {
    this.channel_type = channel_type;
  }

  public void setCity(String city)
  {
    this.city = city;
  }

  public void setComment_count(int comment_count)
  {
    this.comment_count = comment_count;
  }

  public void setCompany(String company)
  {
    this.company = company;
  }

  public void setCreated_at(String created_at)
  {
    this.created_at = created_at;
  }

  public void setCredit(int credit)
  {
    this.credit = credit;
  }

  public void setDaren(int daren)
  {
    this.daren = daren;
  }

  /**
   * Accepts null, in which case writeTo omits tag 44 entirely. The reference is stored, not
   * copied.
   */
  public void setDaren_infos(ArrayList<Darens> daren_infos)
  {
    this.daren_infos = daren_infos;
  }

  public void setDarens_users(ArrayList<BusinessDarensUsers> darens_users)
  {
    this.darens_users = darens_users;
  }

  public void setDegree(int degree)
  {
    this.degree = degree;
  }

  public void setDepartment(String department)
  {
    this.department = department;
  }

  public void setFavorite_count(int favorite_count)
  {
    this.favorite_count = favorite_count;
  }

  public void setFollow_count(int follow_count)
  {
    this.follow_count = follow_count;
  }

  public void setFollowed(int followed)
  {
    this.followed = followed;
  }

  public void setFollower_count(int follower_count)
  {
    this.follower_count = follower_count;
  }

  public void setGrade(String grade)
  {
    this.grade = grade;
  }

  public void setGroup_count(int group_count)
  {
    this.group_count = group_count;
  }

  public void setHomepage(String homepage)
  {
    this.homepage = homepage;
  }

  /**
   * Sets tag 0, which writeTo always emits, so an id of 0 is still sent rather than left out.
   */
  public void setId(int id)
  {
    this.id = id;
  }

  public void setIdentity(int identity)
  {
    this.identity = identity;
  }

  public void setImage(String image)
  {
    this.image = image;
  }

  public void setIs_app(int is_app)
  {
    this.is_app = is_app;
  }

  public void setIs_skip_avatar(int is_skip_avatar)
  {
    this.is_skip_avatar = is_skip_avatar;
  }

  public void setLast_login_at(String last_login_at)
  {
    this.last_login_at = last_login_at;
  }

  public void setLast_login_ip(String last_login_ip)
  {
    this.last_login_ip = last_login_ip;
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

  /**
   * Accepts null, in which case writeTo skips tag 3 instead of writing an empty string.
   */
  public void setNickname(String nickname)
  {
    this.nickname = nickname;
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

  public void setQq_mail(String qq_mail)
  {
    this.qq_mail = qq_mail;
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

  public void setTopic_count(int topic_count)
  {
    this.topic_count = topic_count;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  /**
   * Accepts null, in which case writeTo skips tag 45. The list is shared with the caller, not
   * copied.
   */
  public void setUser_images(ArrayList<UserImages> user_images)
  {
    this.user_images = user_images;
  }

  /**
   * Encodes fields in ascending tag order, matching readFrom. Ints go out unconditionally, while
   * each string and list is guarded by a null check, so a null becomes an absent tag. For example,
   * an instance with nickname null and realname "x" writes tag 0, skips tag 3, then writes tag 4.
   */
  public void writeTo(JceOutputStream stream)
  {
    // id is written even when it is 0.
    stream.write(this.id, 0);
    if (this.nickname != null)
      stream.write(this.nickname, 3);
    if (this.realname != null)
      stream.write(this.realname, 4);
    if (this.qq_mail != null)
      stream.write(this.qq_mail, 6);
    stream.write(this.changed_username, 7);
    if (this.avatar_image != null)
      stream.write(this.avatar_image, 8);
    stream.write(this.identity, 9);
    stream.write(this.channel_type, 10);
    if (this.channel_code != null)
      stream.write(this.channel_code, 11);
    stream.write(this.is_app, 12);
    if (this.last_login_at != null)
      stream.write(this.last_login_at, 13);
    if (this.last_login_ip != null)
      stream.write(this.last_login_ip, 14);
    if (this.created_at != null)
      stream.write(this.created_at, 15);
    if (this.remark != null)
      stream.write(this.remark, 16);
    stream.write(this.sex, 17);
    stream.write(this.age, 18);
    stream.write(this.type, 19);
    stream.write(this.school_id, 20);
    if (this.school_name != null)
      stream.write(this.school_name, 21);
    stream.write(this.area_id, 22);
    if (this.area_name != null)
      stream.write(this.area_name, 23);
    if (this.mail != null)
      stream.write(this.mail, 24);
    if (this.profession != null)
      stream.write(this.profession, 25);
    if (this.grade != null)
      stream.write(this.grade, 26);
    if (this.message != null)
      stream.write(this.message, 27);
    if (this.phone != null)
      stream.write(this.phone, 28);
    if (this.major != null)
      stream.write(this.major, 29);
    stream.write(this.degree, 30);
    if (this.image != null)
      stream.write(this.image, 31);
    stream.write(this.daren, 32);
    if (this.company != null)
      stream.write(this.company, 33);
    if (this.department != null)
      stream.write(this.department, 34);
    stream.write(this.seniority, 35);
    if (this.position != null)
      stream.write(this.position, 36);
    if (this.city != null)
      stream.write(this.city, 37);
    if (this.homepage != null)
      stream.write(this.homepage, 38);
    stream.write(this.follow_count, 39);
    stream.write(this.follower_count, 40);
    if (this.sign != null)
      stream.write(this.sign, 41);
    stream.write(this.is_skip_avatar, 42);
    // Each list is written whole under one tag. An empty list is still written; only null is
    // omitted.
    if (this.darens_users != null)
      stream.write(this.darens_users, 43);
    if (this.daren_infos != null)
      stream.write(this.daren_infos, 44);
    if (this.user_images != null)
      stream.write(this.user_images, 45);
    // The ints after the lists, tags 46 to 52, carry no guard and are always written.
    stream.write(this.followed, 46);
    stream.write(this.topic_count, 47);
    stream.write(this.comment_count, 48);
    stream.write(this.group_count, 49);
    stream.write(this.favorite_count, 50);
    stream.write(this.credit, 51);
    // level is the last tag, 52, matching the final read in readFrom.
    stream.write(this.level, 52);
  }
}
