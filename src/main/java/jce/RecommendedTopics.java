/*
 * Holds fifteen int and string fields as a JCE struct, each bound to a fixed tag from 0 to 14.
 * writeTo encodes the fields into a JceOutputStream in tag order. readFrom decodes them from a
 * JceInputStream by the same tags. display and displaySimple render them into a StringBuilder
 * through JceDisplayer. Tag numbers are what tie writeTo and readFrom together, so adding,
 * removing or renumbering a field means editing both methods as well as display, displaySimple and
 * equals.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Every field is public, so callers may read or assign it directly; the get/set pairs below only
 * wrap those fields.
 */
public final class RecommendedTopics extends JceStruct implements Cloneable
{
    /**
     * Int fields start at 0 and string fields at the empty string, not null. A freshly constructed
     * instance therefore writes all fifteen tags, because writeTo skips only null strings.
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

    public RecommendedTopics()
    {
    }

    /**
     * Stores each argument as given, including null strings; a string field set to null here is
     * later left out of writeTo's output for its tag.
     */
    public RecommendedTopics(int id, int topic_id, int group_id, String title, String cover_image, int display_type, int type, String start_at, String end_at, String created_at, String location, int created_by, String modified_at, int modified_by, int faxian_show) {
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
    }

    /**
     * className and fullClassName both return the qualified name as a literal, so moving or
     * renaming the class means editing both strings.
     */
    public String className() {
        return "jce.RecommendedTopics";
    }

    @Override
    public Object clone() {
        Object o = null;
        // Returns super.clone() cast to this type. If CloneNotSupportedException is thrown, the
        // assert fails only when assertions are enabled; otherwise the method returns null.
        try {
            o = (RecommendedTopics)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // One JceDisplayer at the caller's level receives every field with its name, in the same
        // order as the tags.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.id, "id");
        _ds.display(this.topic_id, "topic_id");
        _ds.display(this.group_id, "group_id");
        _ds.display(this.title, "title");
        _ds.display(this.cover_image, "cover_image");
        _ds.display(this.display_type, "display_type");
        _ds.display(this.type, "type");
        _ds.display(this.start_at, "start_at");
        _ds.display(this.end_at, "end_at");
        _ds.display(this.created_at, "created_at");
        _ds.display(this.location, "location");
        _ds.display(this.created_by, "created_by");
        _ds.display(this.modified_at, "modified_at");
        _ds.display(this.modified_by, "modified_by");
        _ds.display(this.faxian_show, "faxian_show");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The trailing flag is true for every field except the last, faxian_show.
        _ds.displaySimple(this.id, true);
        _ds.displaySimple(this.topic_id, true);
        _ds.displaySimple(this.group_id, true);
        _ds.displaySimple(this.title, true);
        _ds.displaySimple(this.cover_image, true);
        _ds.displaySimple(this.display_type, true);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.start_at, true);
        _ds.displaySimple(this.end_at, true);
        _ds.displaySimple(this.created_at, true);
        _ds.displaySimple(this.location, true);
        _ds.displaySimple(this.created_by, true);
        _ds.displaySimple(this.modified_at, true);
        _ds.displaySimple(this.modified_by, true);
        // Only this final call passes false. A field appended after it must take false, and this
        // call must switch to true.
        _ds.displaySimple(this.faxian_show, false);
    }

    @Override
    public boolean equals(Object o) {
        // A null argument yields false. Any other argument is cast without a type check, so an
        // object of another class throws ClassCastException.
        if (o == null) {
            return false;
        }
        RecommendedTopics t = (RecommendedTopics)o;
        // Two instances are equal only when all fifteen fields match under JceUtil.equals,
        // compared in tag order.
        return (JceUtil.equals(this.id, t.id)) && (JceUtil.equals(this.topic_id, t.topic_id)) && (JceUtil.equals(this.group_id, t.group_id)) && (JceUtil.equals(this.title, t.title)) && (JceUtil.equals(this.cover_image, t.cover_image)) && (JceUtil.equals(this.display_type, t.display_type)) && (JceUtil.equals(this.type, t.type)) && (JceUtil.equals(this.start_at, t.start_at)) && (JceUtil.equals(this.end_at, t.end_at)) && (JceUtil.equals(this.created_at, t.created_at)) && (JceUtil.equals(this.location, t.location)) && (JceUtil.equals(this.created_by, t.created_by)) && (JceUtil.equals(this.modified_at, t.modified_at)) && (JceUtil.equals(this.modified_by, t.modified_by)) && (JceUtil.equals(this.faxian_show, t.faxian_show));
    }

    public String fullClassName() {
        return "jce.RecommendedTopics";
    }

    public String getCover_image() {
        return this.cover_image;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getCreated_by() {
        return this.created_by;
    }

    public int getDisplay_type() {
        return this.display_type;
    }

    public String getEnd_at() {
        return this.end_at;
    }

    public int getFaxian_show() {
        return this.faxian_show;
    }

    public int getGroup_id() {
        return this.group_id;
    }

    public int getId() {
        return this.id;
    }

    public String getLocation() {
        return this.location;
    }

    public String getModified_at() {
        return this.modified_at;
    }

    public int getModified_by() {
        return this.modified_by;
    }

    public String getStart_at() {
        return this.start_at;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTopic_id() {
        return this.topic_id;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Each call builds and catches an exception only to print its stack trace, then returns 0.
        // Every instance therefore shares one hash code, which still agrees with equals.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each int read passes the field's current value and required=false, so the tag may be
        // absent from the stream. The tag numbers here must stay identical to those in writeTo.
        this.id = _is.read(this.id, 0, false);
        this.topic_id = _is.read(this.topic_id, 1, false);
        this.group_id = _is.read(this.group_id, 2, false);
        // Unlike the int reads, readString receives no current value, so the field's previous
        // content is not handed to the stream.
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
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Fields go out in ascending tag order, 0 through 14, which is the order readFrom consumes
        // them.
        _os.write(this.id, 0);
        _os.write(this.topic_id, 1);
        _os.write(this.group_id, 2);
        // A null string is skipped, not written. For example, a null title leaves tag 3 out of the
        // output while tags 2 and 4 are still written.
        if (null != this.title) {
            _os.write(this.title, 3);
        }
        if (null != this.cover_image) {
            _os.write(this.cover_image, 4);
        }
        // Int fields have no null check and are always written, even when they hold 0.
        _os.write(this.display_type, 5);
        _os.write(this.type, 6);
        if (null != this.start_at) {
            _os.write(this.start_at, 7);
        }
        if (null != this.end_at) {
            _os.write(this.end_at, 8);
        }
        if (null != this.created_at) {
            _os.write(this.created_at, 9);
        }
        if (null != this.location) {
            _os.write(this.location, 10);
        }
        _os.write(this.created_by, 11);
        if (null != this.modified_at) {
            _os.write(this.modified_at, 12);
        }
        _os.write(this.modified_by, 13);
        _os.write(this.faxian_show, 14);
    }
}
