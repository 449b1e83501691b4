/*
 * Holds one entry of 13 fields, among them a title, a cover image with width and height, a Users
 * value and a Topics value, as a JCE struct and converts it to and from the JCE tagged binary
 * format. writeTo and readFrom walk the same tags 0 to 12 in ascending order, and the nested
 * values at tags 11 and 12 are decoded against static templates that all instances share. display
 * and displaySimple print the fields as text, and equals compares all 13.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BusinessRecommendedHeatTopics extends JceStruct implements Cloneable {
    /**
     * Decode templates created on the first readFrom and reused afterwards by every instance; each
     * tells the stream which struct type to build for tag 11 or tag 12.
     */
    static Topics cache_topic;
    static Users cache_user;
    public String cover_image;
    public String created_at;
    public int group_id;
    public String group_name;
    public int heat_type;
    public int height;
    public int id;
    public int status;
    public String title;
    public Topics topic;
    public int topic_id;
    public Users user;
    public int width;

    /**
     * Ints start at 0 and strings at empty while user and topic stay null, so a freshly built
     * object's writeTo output has no tags 11 and 12.
     */
    public BusinessRecommendedHeatTopics() {
        this.id = 0;
        this.heat_type = 0;
        this.topic_id = 0;
        this.title = "";
        this.group_id = 0;
        this.group_name = "";
        this.cover_image = "";
        this.width = 0;
        this.height = 0;
        this.status = 0;
        this.created_at = "";
        this.user = null;
        this.topic = null;
    }

    /**
     * Keeps the given references as they are, with no copy or null check; a null string or nested
     * value is later left out by writeTo.
     */
    public BusinessRecommendedHeatTopics(int id, int heat_type, int topic_id, String title, int group_id, String group_name, String cover_image, int width, int height, int status, String created_at, Users user, Topics topic) {
        this.id = id;
        this.heat_type = heat_type;
        this.topic_id = topic_id;
        this.title = title;
        this.group_id = group_id;
        this.group_name = group_name;
        this.cover_image = cover_image;
        this.width = width;
        this.height = height;
        this.status = status;
        this.created_at = created_at;
        this.user = user;
        this.topic = topic;
    }

    /**
     * The getters hand back the stored references and the setters assign without checks; setting a
     * string, user or topic to null removes its tag from the next writeTo.
     */
    public String getCover_image() {
        return this.cover_image;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getGroup_id() {
        return this.group_id;
    }

    public String getGroup_name() {
        return this.group_name;
    }

    public int getHeat_type() {
        return this.heat_type;
    }

    public int getHeight() {
        return this.height;
    }

    public int getId() {
        return this.id;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public Topics getTopic() {
        return this.topic;
    }

    public int getTopic_id() {
        return this.topic_id;
    }

    public Users getUser() {
        return this.user;
    }

    public int getWidth() {
        return this.width;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setHeat_type(int heat_type) {
        this.heat_type = heat_type;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public void setUser(Users user) {
        this.user = user;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Ints at tags 0, 1, 2, 4, 7, 8 and 9 are always written; strings and the two nested values
     * only when non-null. For example, a default-constructed object writes tags 0 to 10, all
     * strings being empty rather than null, and stops there.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.id, 0);
        _os.write(this.heat_type, 1);
        _os.write(this.topic_id, 2);
        if (this.title != null) {
            _os.write(this.title, 3);
        }
        _os.write(this.group_id, 4);
        if (this.group_name != null) {
            _os.write(this.group_name, 5);
        }
        if (this.cover_image != null) {
            _os.write(this.cover_image, 6);
        }
        _os.write(this.width, 7);
        _os.write(this.height, 8);
        _os.write(this.status, 9);
        if (this.created_at != null) {
            _os.write(this.created_at, 10);
        }
        if (this.user != null) {
            _os.write(this.user, 11);
        }
        if (this.topic != null) {
            _os.write(this.topic, 12);
        }
    }

    /**
     * Every tag is read as optional. Int reads fall back to the current field value when the tag
     * is missing, but string reads take no default, so a missing string tag does not keep the old
     * text.
     */
    public void readFrom(JceInputStream _is) {
        this.id = _is.read(this.id, 0, false);
        this.heat_type = _is.read(this.heat_type, 1, false);
        this.topic_id = _is.read(this.topic_id, 2, false);
        this.title = _is.readString(3, false);
        this.group_id = _is.read(this.group_id, 4, false);
        this.group_name = _is.readString(5, false);
        this.cover_image = _is.readString(6, false);
        this.width = _is.read(this.width, 7, false);
        this.height = _is.read(this.height, 8, false);
        this.status = _is.read(this.status, 9, false);
        this.created_at = _is.readString(10, false);
        // Builds the Users template once, lazily; later readFrom calls on any instance reuse it,
        // and the same pattern follows for the Topics template.
        if (cache_user == null) {
            cache_user = new Users();
        }
        this.user = (Users) _is.read(cache_user, 11, false);
        if (cache_topic == null) {
            cache_topic = new Topics();
        }
        this.topic = (Topics) _is.read(cache_topic, 12, false);
    }

    /**
     * Appends each field under its own name at the given indent level, in tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.id, "id");
        _ds.display(this.heat_type, "heat_type");
        _ds.display(this.topic_id, "topic_id");
        _ds.display(this.title, "title");
        _ds.display(this.group_id, "group_id");
        _ds.display(this.group_name, "group_name");
        _ds.display(this.cover_image, "cover_image");
        _ds.display(this.width, "width");
        _ds.display(this.height, "height");
        _ds.display(this.status, "status");
        _ds.display(this.created_at, "created_at");
        _ds.display(this.user, "user");
        _ds.display(this.topic, "topic");
    }

    /**
     * Values are appended without names; the false on the last call leaves out the separator after
     * topic, while every earlier value gets one.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.id, true);
        _ds.displaySimple(this.heat_type, true);
        _ds.displaySimple(this.topic_id, true);
        _ds.displaySimple(this.title, true);
        _ds.displaySimple(this.group_id, true);
        _ds.displaySimple(this.group_name, true);
        _ds.displaySimple(this.cover_image, true);
        _ds.displaySimple(this.width, true);
        _ds.displaySimple(this.height, true);
        _ds.displaySimple(this.status, true);
        _ds.displaySimple(this.created_at, true);
        _ds.displaySimple(this.user, true);
        _ds.displaySimple(this.topic, false);
    }

    /**
     * instanceof also rejects null, so no cast is attempted on it; then all 13 fields must match
     * through JceUtil.equals, with user and topic compared by their own equals.
     */
    public boolean equals(Object o) {
        if (!(o instanceof BusinessRecommendedHeatTopics)) {
            return false;
        }
        BusinessRecommendedHeatTopics t = (BusinessRecommendedHeatTopics) o;
        if (JceUtil.equals(this.id, t.id) && JceUtil.equals(this.heat_type, t.heat_type) && JceUtil.equals(this.topic_id, t.topic_id) && JceUtil.equals(this.title, t.title) && JceUtil.equals(this.group_id, t.group_id) && JceUtil.equals(this.group_name, t.group_name) && JceUtil.equals(this.cover_image, t.cover_image) && JceUtil.equals(this.width, t.width) && JceUtil.equals(this.height, t.height) && JceUtil.equals(this.status, t.status) && JceUtil.equals(this.created_at, t.created_at) && JceUtil.equals(this.user, t.user) && JceUtil.equals(this.topic, t.topic)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for every instance after printing the stack trace of a self-thrown exception, so
     * equal and unequal objects hash alike.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Shallow copy through Object.clone: user and topic are shared with the copy rather than
     * duplicated, and since the class implements Cloneable the catch branch is not reached.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    /**
     * Returns the same package-qualified string as fullClassName.
     */
    public String className() {
        return "jce.BusinessRecommendedHeatTopics";
    }

    public String fullClassName() {
        return "jce.BusinessRecommendedHeatTopics";
    }
}
