/*
 * Holds one recommended-topic record as a JCE struct and converts it to and from the tagged JCE
 * binary form. readFrom and writeTo handle the twenty fields in the same order, using tags 0 to
 * 19, so a record written by writeTo can be read back by readFrom, and any tag change must be made
 * in both methods. The nested structs and the image list are decoded with the help of static
 * prototype objects that every instance shares and that the first read creates. display and
 * displaySimple produce debug text, and equals compares every field.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Fields are public and are also exposed through getters and setters that add no checks, so the
 * wire form depends only on the field values at the moment writeTo runs.
 */
public final class BusinessRecommendedTopics extends JceStruct implements Cloneable {

	/**
	 * Int fields default to 0 and string fields to the empty string, so a freshly built instance
	 * written at once still emits every int tag and every string tag.
	 */
	public int id = 0;
	public int topic_id = 0;
	public int group_id = 0;
	public String title = "";
	public String cover_image = "";
	public int display_type = 0;
	public int type = 0;
	public String start_at = "";
	public String end_at = "";
	public String created_at = "";
	public String location = "";
	public int created_by = 0;
	public String modified_at = "";
	public int modified_by = 0;
	public int faxian_show = 0;
	/**
	 * These reference fields start as null, and writeTo leaves out the tag of any that are still
	 * null.
	 */
	public Topics topic = null;

	public ArrayList<RecommendedTopicImgs> topic_imgs = null;
	public Groups group = null;
	public Users topic_user = null;
	public String created_at_short = "";

	public BusinessRecommendedTopics() {
	}

	/**
	 * Copies each argument into its field without checks; the list passed as topic_imgs is stored
	 * by reference, so later changes the caller makes to that list show through this object.
	 */
	public BusinessRecommendedTopics(int id, int topic_id, int group_id, String title, String cover_image, int display_type, int type, String start_at, String end_at, String created_at, String location, int created_by, String modified_at, int modified_by, int faxian_show, Topics topic, ArrayList<RecommendedTopicImgs> topic_imgs, Groups group, Users topic_user, String created_at_short) {
		this.id = id;
		this.topic_id = topic_id;
		this.group_id = group_id;
		this.title = title;
		this.cover_image = cover_image;
		this.display_type = display_type;
		this.type = type;
		this.start_at = start_at;
		this.end_at = end_at;
		this.created_at = created_at;
		this.location = location;
		this.created_by = created_by;
		this.modified_at = modified_at;
		this.modified_by = modified_by;
		this.faxian_show = faxian_show;
		this.topic = topic;
		this.topic_imgs = topic_imgs;
		this.group = group;
		this.topic_user = topic_user;
		this.created_at_short = created_at_short;
	}

	/**
	 * Returns the same name as fullClassName.
	 */
	public String className() {
		return "jce.BusinessRecommendedTopics";
	}

	/**
	 * Delegates to super.clone(); if that throws CloneNotSupportedException, the assert fails only
	 * when assertions are enabled, and otherwise the method returns null.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // impossible
		}
		return o;
	}

	/**
	 * Appends each field to sb with its name as a label, in tag order and at the given indent
	 * level; the nested structs and the list are handed to the displayer as whole values.
	 */
	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(id, "id");
		_ds.display(topic_id, "topic_id");
		_ds.display(group_id, "group_id");
		_ds.display(title, "title");
		_ds.display(cover_image, "cover_image");
		_ds.display(display_type, "display_type");
		_ds.display(type, "type");
		_ds.display(start_at, "start_at");
		_ds.display(end_at, "end_at");
		_ds.display(created_at, "created_at");
		_ds.display(location, "location");
		_ds.display(created_by, "created_by");
		_ds.display(modified_at, "modified_at");
		_ds.display(modified_by, "modified_by");
		_ds.display(faxian_show, "faxian_show");
		_ds.display(topic, "topic");
		_ds.display(topic_imgs, "topic_imgs");
		_ds.display(group, "group");
		_ds.display(topic_user, "topic_user");
		_ds.display(created_at_short, "created_at_short");
	}

	/**
	 * Writes the values without labels; every call except the last passes true, which asks for a
	 * separator after the field, so no separator trails created_at_short.
	 */
	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.displaySimple(id, true);
		_ds.displaySimple(topic_id, true);
		_ds.displaySimple(group_id, true);
		_ds.displaySimple(title, true);
		_ds.displaySimple(cover_image, true);
		_ds.displaySimple(display_type, true);
		_ds.displaySimple(type, true);
		_ds.displaySimple(start_at, true);
		_ds.displaySimple(end_at, true);
		_ds.displaySimple(created_at, true);
		_ds.displaySimple(location, true);
		_ds.displaySimple(created_by, true);
		_ds.displaySimple(modified_at, true);
		_ds.displaySimple(modified_by, true);
		_ds.displaySimple(faxian_show, true);
		_ds.displaySimple(topic, true);
		_ds.displaySimple(topic_imgs, true);
		_ds.displaySimple(group, true);
		_ds.displaySimple(topic_user, true);
		_ds.displaySimple(created_at_short, false);
	}

	/**
	 * Returns false for null and otherwise casts o to this type, then compares all twenty fields
	 * pair by pair through JceUtil.equals, including the nested structs and the list.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		BusinessRecommendedTopics t = (BusinessRecommendedTopics) o;
		return (JceUtil.equals(id, t.id)
		&& JceUtil.equals(topic_id, t.topic_id)
		&& JceUtil.equals(group_id, t.group_id)
		&& JceUtil.equals(title, t.title)
		&& JceUtil.equals(cover_image, t.cover_image)
		&& JceUtil.equals(display_type, t.display_type)
		&& JceUtil.equals(type, t.type)
		&& JceUtil.equals(start_at, t.start_at)
		&& JceUtil.equals(end_at, t.end_at)
		&& JceUtil.equals(created_at, t.created_at)
		&& JceUtil.equals(location, t.location)
		&& JceUtil.equals(created_by, t.created_by)
		&& JceUtil.equals(modified_at, t.modified_at)
		&& JceUtil.equals(modified_by, t.modified_by)
		&& JceUtil.equals(faxian_show, t.faxian_show)
		&& JceUtil.equals(topic, t.topic)
		&& JceUtil.equals(topic_imgs, t.topic_imgs)
		&& JceUtil.equals(group, t.group)
		&& JceUtil.equals(topic_user, t.topic_user)
		&& JceUtil.equals(created_at_short, t.created_at_short));
	}

	/**
	 * Prints the stack trace of a newly created exception on every call and then returns 0, so all
	 * instances share one hash value; this stays consistent with equals, because equal objects get
	 * equal hashes.
	 */
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public String fullClassName() {
		return "jce.BusinessRecommendedTopics";
	}

	/**
	 * Each accessor below returns the field as stored; getTopic_imgs hands out the list reference
	 * itself.
	 */
	public String getCover_image() {
		return cover_image;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getCreated_at_short() {
		return created_at_short;
	}

	public int getCreated_by() {
		return created_by;
	}

	public int getDisplay_type() {
		return display_type;
	}

	public String getEnd_at() {
		return end_at;
	}

	public int getFaxian_show() {
		return faxian_show;
	}

	public Groups getGroup() {
		return group;
	}

	public int getGroup_id() {
		return group_id;
	}

	public int getId() {
		return id;
	}

	public String getLocation() {
		return location;
	}

	public String getModified_at() {
		return modified_at;
	}

	public int getModified_by() {
		return modified_by;
	}

	public String getStart_at() {
		return start_at;
	}

	public String getTitle() {
		return title;
	}

	public Topics getTopic() {
		return topic;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public ArrayList<RecommendedTopicImgs> getTopic_imgs() {
		return topic_imgs;
	}

	public Users getTopic_user() {
		return topic_user;
	}

	public int getType() {
		return type;
	}

	/**
	 * Reads each field by its tag; every read passes false, so no tag is required. The int reads
	 * pass the current field value as the fallback, so an int tag missing from the stream leaves
	 * that field unchanged.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		this.id = _is.read(this.id, 0, false);
		this.topic_id = _is.read(this.topic_id, 1, false);
		this.group_id = _is.read(this.group_id, 2, false);
		this.title = _is.readString(3, false);
		this.cover_image = _is.readString(4, false);
		this.display_type = _is.read(this.display_type, 5, false);
		this.type = _is.read(this.type, 6, false);
		this.start_at = _is.readString(7, false);
		this.end_at = _is.readString(8, false);
		this.created_at = _is.readString(9, false);
		this.location = _is.readString(10, false);
		this.created_by = _is.read(this.created_by, 11, false);
		this.modified_at = _is.readString(12, false);
		this.modified_by = _is.read(this.modified_by, 13, false);
		this.faxian_show = _is.read(this.faxian_show, 14, false);
		// The shared prototype is created once, on the first read by any instance, and then tells
		// the stream which struct type to decode for tag 15.
		if (cache_topic == null) {
			cache_topic = new Topics();
		}
		this.topic = (Topics) _is.read(cache_topic, 15, false);
		// The list prototype holds one sample element so the reader can learn the element type for
		// tag 16; it is built only while the static field is still null.
		if (cache_topic_imgs == null) {
			cache_topic_imgs = new ArrayList<RecommendedTopicImgs>();
			RecommendedTopicImgs imgs = new RecommendedTopicImgs();
			cache_topic_imgs.add(imgs);
		}
		this.topic_imgs = (ArrayList<RecommendedTopicImgs>) _is.read(cache_topic_imgs, 16, false);
		if (cache_group == null) {
			cache_group = new Groups();
		}
		this.group = (Groups) _is.read(cache_group, 17, false);
		if (cache_topic_user == null) {
			cache_topic_user = new Users();
		}
		this.topic_user = (Users) _is.read(cache_topic_user, 18, false);
		this.created_at_short = _is.readString(19, false);
	}

	/**
	 * Static prototypes are used only by readFrom; all instances share them, and they are never
	 * written to the stream.
	 */
	static Topics cache_topic;

	static ArrayList<RecommendedTopicImgs> cache_topic_imgs;

	static Groups cache_group;

	static Users cache_topic_user;

	/**
	 * Setters assign without checks; setting a reference field to null drops its tag from the next
	 * writeTo.
	 */
	public void setCover_image(String cover_image) {
		this.cover_image = cover_image;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setCreated_at_short(String created_at_short) {
		this.created_at_short = created_at_short;
	}

	public void setCreated_by(int created_by) {
		this.created_by = created_by;
	}

	public void setDisplay_type(int display_type) {
		this.display_type = display_type;
	}

	public void setEnd_at(String end_at) {
		this.end_at = end_at;
	}

	public void setFaxian_show(int faxian_show) {
		this.faxian_show = faxian_show;
	}

	public void setGroup(Groups group) {
		this.group = group;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setModified_at(String modified_at) {
		this.modified_at = modified_at;
	}

	public void setModified_by(int modified_by) {
		this.modified_by = modified_by;
	}

	public void setStart_at(String start_at) {
		this.start_at = start_at;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopic(Topics topic) {
		this.topic = topic;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public void setTopic_imgs(ArrayList<RecommendedTopicImgs> topic_imgs) {
		this.topic_imgs = topic_imgs;
	}

	public void setTopic_user(Users topic_user) {
		this.topic_user = topic_user;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Writes the int fields unconditionally and skips any null string, struct or list, so that
	 * field's tag is simply absent. For example, an object whose topic and group are null but
	 * whose other fields are set emits tags 0 to 14, 16, 18 and 19. The tags must stay in step
	 * with readFrom.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.id, 0);
		_os.write(this.topic_id, 1);
		_os.write(this.group_id, 2);
		if (this.title != null) {
			_os.write(this.title, 3);
		}
		if (this.cover_image != null) {
			_os.write(this.cover_image, 4);
		}
		_os.write(this.display_type, 5);
		_os.write(this.type, 6);
		if (this.start_at != null) {
			_os.write(this.start_at, 7);
		}
		if (this.end_at != null) {
			_os.write(this.end_at, 8);
		}
		if (this.created_at != null) {
			_os.write(this.created_at, 9);
		}
		if (this.location != null) {
			_os.write(this.location, 10);
		}
		_os.write(this.created_by, 11);
		if (this.modified_at != null) {
			_os.write(this.modified_at, 12);
		}
		_os.write(this.modified_by, 13);
		_os.write(this.faxian_show, 14);
		if (this.topic != null) {
			_os.write(this.topic, 15);
		}
		if (this.topic_imgs != null) {
			_os.write(this.topic_imgs, 16);
		}
		if (this.group != null) {
			_os.write(this.group, 17);
		}
		if (this.topic_user != null) {
			_os.write(this.topic_user, 18);
		}
		if (this.created_at_short != null) {
			_os.write(this.created_at_short, 19);
		}
	}
}
