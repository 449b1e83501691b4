/*
 * Holds one record of ten int fields and nine String fields as a JCE struct, with tags 0 to 18
 * assigned in declaration order. writeTo always emits the ints but skips any String that is null,
 * and readFrom reads all nineteen tags as optional, so an encoding may leave out any field. Int
 * reads pass the field's current value as their default, so an absent int tag keeps whatever the
 * object already held. display and displaySimple print the same fields in the same order, and
 * equals compares all of them.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Feeds extends JceStruct implements Cloneable {
    /**
     * Every field is first reset to 0 or "" and then overwritten by its argument, so the arguments
     * always win. A null String argument is kept as null, and writeTo later omits that field's
     * tag.
     */
    public Feeds(int id, int user_id, String user_nickname, int daren, String avatar_image, int status, int type, int topic_id, String topic_summary, String topic_title, String topic_image_thumb, int group_id, String group_name, int comment_id, String comment_content, String comment_image_thumb, int comment_floor, int created_by, String created_at) {
        this.id = 0;
        this.user_id = 0;
        this.user_nickname = "";
        this.daren = 0;
        this.avatar_image = "";
        this.status = 0;
        this.type = 0;
        this.topic_id = 0;
        this.topic_summary = "";
        this.topic_title = "";
        this.topic_image_thumb = "";
        this.group_id = 0;
        this.group_name = "";
        this.comment_id = 0;
        this.comment_content = "";
        this.comment_image_thumb = "";
        this.comment_floor = 0;
        this.created_by = 0;
        this.created_at = "";
        this.id = id;
        this.user_id = user_id;
        this.user_nickname = user_nickname;
        this.daren = daren;
        this.avatar_image = avatar_image;
        this.status = status;
        this.type = type;
        this.topic_id = topic_id;
        this.topic_summary = topic_summary;
        this.topic_title = topic_title;
        this.topic_image_thumb = topic_image_thumb;
        this.group_id = group_id;
        this.group_name = group_name;
        this.comment_id = comment_id;
        this.comment_content = comment_content;
        this.comment_image_thumb = comment_image_thumb;
        this.comment_floor = comment_floor;
        this.created_by = created_by;
        this.created_at = created_at;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String fullClassName() {
        return "jce.Feeds";
    }

    /**
     * Leaves every int at 0 and every String at "", so a freshly built instance encodes all
     * nineteen tags.
     */
    public Feeds() {
        this.id = 0;
        this.user_id = 0;
        this.user_nickname = "";
        this.daren = 0;
        this.avatar_image = "";
        this.status = 0;
        this.type = 0;
        this.topic_id = 0;
        this.topic_summary = "";
        this.topic_title = "";
        this.topic_image_thumb = "";
        this.group_id = 0;
        this.group_name = "";
        this.comment_id = 0;
        this.comment_content = "";
        this.comment_image_thumb = "";
        this.comment_floor = 0;
        this.created_by = 0;
        this.created_at = "";
    }

    /**
     * Each value except created_at passes true to request a separator after it; the last passes
     * false so the output ends without one. A new field has to be inserted with true and keep the
     * false on the final call.
     */
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.id, true);
        jd.displaySimple(this.user_id, true);
        jd.displaySimple(this.user_nickname, true);
        jd.displaySimple(this.daren, true);
        jd.displaySimple(this.avatar_image, true);
        jd.displaySimple(this.status, true);
        jd.displaySimple(this.type, true);
        jd.displaySimple(this.topic_id, true);
        jd.displaySimple(this.topic_summary, true);
        jd.displaySimple(this.topic_title, true);
        jd.displaySimple(this.topic_image_thumb, true);
        jd.displaySimple(this.group_id, true);
        jd.displaySimple(this.group_name, true);
        jd.displaySimple(this.comment_id, true);
        jd.displaySimple(this.comment_content, true);
        jd.displaySimple(this.comment_image_thumb, true);
        jd.displaySimple(this.comment_floor, true);
        jd.displaySimple(this.created_by, true);
        jd.displaySimple(this.created_at, false);
    }

    /**
     * Declaration order matches the tag numbers 0 through 18 used in writeTo and readFrom.
     */
    public int id;
    public int user_id;
    public String user_nickname;
    public int daren;
    public String avatar_image;
    public int status;
    public int type;
    public int topic_id;
    public String topic_summary;
    public String topic_title;
    public String topic_image_thumb;
    public int group_id;
    public String group_name;
    public int comment_id;
    public String comment_content;
    public String comment_image_thumb;
    public int comment_floor;
    public int created_by;
    public String created_at;

    public String className() {
        return "jce.Feeds";
    }

    public void writeTo(JceOutputStream _os) {
        // The ten int fields are written unconditionally, even when they hold 0.
        _os.write(this.id, 0);
        _os.write(this.user_id, 1);
        // String fields are written only when non-null. With user_nickname null, the output goes
        // straight from tag 1 to tag 3.
        if (this.user_nickname != null) {
            _os.write(this.user_nickname, 2);
        }
        _os.write(this.daren, 3);
        if (this.avatar_image != null) {
            _os.write(this.avatar_image, 4);
        }
        _os.write(this.status, 5);
        _os.write(this.type, 6);
        _os.write(this.topic_id, 7);
        if (this.topic_summary != null) {
            _os.write(this.topic_summary, 8);
        }
        if (this.topic_title != null) {
            _os.write(this.topic_title, 9);
        }
        if (this.topic_image_thumb != null) {
            _os.write(this.topic_image_thumb, 10);
        }
        _os.write(this.group_id, 11);
        if (this.group_name != null) {
            _os.write(this.group_name, 12);
        }
        _os.write(this.comment_id, 13);
        if (this.comment_content != null) {
            _os.write(this.comment_content, 14);
        }
        if (this.comment_image_thumb != null) {
            _os.write(this.comment_image_thumb, 15);
        }
        _os.write(this.comment_floor, 16);
        _os.write(this.created_by, 17);
        // created_at holds the highest tag, 18; a new field needs the next free tag in both
        // writeTo and readFrom.
        if (this.created_at != null) {
            _os.write(this.created_at, 18);
        }
    }

    /**
     * Prints each value labelled with its field name, in the same order as the tags.
     */
    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.id, "id");
        jd.display(this.user_id, "user_id");
        jd.display(this.user_nickname, "user_nickname");
        jd.display(this.daren, "daren");
        jd.display(this.avatar_image, "avatar_image");
        jd.display(this.status, "status");
        jd.display(this.type, "type");
        jd.display(this.topic_id, "topic_id");
        jd.display(this.topic_summary, "topic_summary");
        jd.display(this.topic_title, "topic_title");
        jd.display(this.topic_image_thumb, "topic_image_thumb");
        jd.display(this.group_id, "group_id");
        jd.display(this.group_name, "group_name");
        jd.display(this.comment_id, "comment_id");
        jd.display(this.comment_content, "comment_content");
        jd.display(this.comment_image_thumb, "comment_image_thumb");
        jd.display(this.comment_floor, "comment_floor");
        jd.display(this.created_by, "created_by");
        jd.display(this.created_at, "created_at");
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    /**
     * Requires all nineteen fields to match under JceUtil.equals. A difference in one field alone,
     * such as comment_floor, makes the result false.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Feeds other = (Feeds) o;
        if (JceUtil.equals(this.id, other.id) && JceUtil.equals(this.user_id, other.user_id) && JceUtil.equals(this.user_nickname, other.user_nickname) && JceUtil.equals(this.daren, other.daren) && JceUtil.equals(this.avatar_image, other.avatar_image) && JceUtil.equals(this.status, other.status) && JceUtil.equals(this.type, other.type) && JceUtil.equals(this.topic_id, other.topic_id) && JceUtil.equals(this.topic_summary, other.topic_summary) && JceUtil.equals(this.topic_title, other.topic_title) && JceUtil.equals(this.topic_image_thumb, other.topic_image_thumb) && JceUtil.equals(this.group_id, other.group_id) && JceUtil.equals(this.group_name, other.group_name) && JceUtil.equals(this.comment_id, other.comment_id) && JceUtil.equals(this.comment_content, other.comment_content) && JceUtil.equals(this.comment_image_thumb, other.comment_image_thumb) && JceUtil.equals(this.comment_floor, other.comment_floor) && JceUtil.equals(this.created_by, other.created_by) && JceUtil.equals(this.created_at, other.created_at)) {
            return true;
        }
        return false;
    }

    public String getAvatar_image() {
        return this.avatar_image;
    }

    public String getComment_content() {
        return this.comment_content;
    }

    public int getComment_floor() {
        return this.comment_floor;
    }

    public int getComment_id() {
        return this.comment_id;
    }

    public String getComment_image_thumb() {
        return this.comment_image_thumb;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getCreated_by() {
        return this.created_by;
    }

    public int getDaren() {
        return this.daren;
    }

    public int getGroup_id() {
        return this.group_id;
    }

    public String getGroup_name() {
        return this.group_name;
    }

    public int getId() {
        return this.id;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTopic_id() {
        return this.topic_id;
    }

    public String getTopic_image_thumb() {
        return this.topic_image_thumb;
    }

    public String getTopic_summary() {
        return this.topic_summary;
    }

    public String getTopic_title() {
        return this.topic_title;
    }

    public int getType() {
        return this.type;
    }

    public int getUser_id() {
        return this.user_id;
    }

    public String getUser_nickname() {
        return this.user_nickname;
    }

    /**
     * A String setter accepts null. The next writeTo then leaves that field's tag, here tag 4, out
     * of the output.
     */
    public void setAvatar_image(String avatar_image) {
        this.avatar_image = avatar_image;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    /**
     * Int setters have no such case, because writeTo emits tag 16 whatever value is stored.
     */
    public void setComment_floor(int comment_floor) {
        this.comment_floor = comment_floor;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_image_thumb(String comment_image_thumb) {
        this.comment_image_thumb = comment_image_thumb;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setDaren(int daren) {
        this.daren = daren;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_image_thumb(String topic_image_thumb) {
        this.topic_image_thumb = topic_image_thumb;
    }

    public void setTopic_summary(String topic_summary) {
        this.topic_summary = topic_summary;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * A null nickname drops tag 2 from the next writeTo, in the same way the other String setters
     * drop their own tags.
     */
    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    /**
     * Reads tags 0 to 18 in the same ascending order writeTo uses. Every read passes false, so no
     * tag is required.
     */
    public void readFrom(JceInputStream _is) {
        // Passing the current value as the default means an absent int tag leaves the field
        // unchanged. For example, a fresh Feeds decoding input with no tag 0 keeps id at 0.
        this.id = _is.read(this.id, 0, false);
        this.user_id = _is.read(this.user_id, 1, false);
        // String reads take no default argument, so what an absent string tag produces depends on
        // readString, not on the field's previous value.
        this.user_nickname = _is.readString(2, false);
        this.daren = _is.read(this.daren, 3, false);
        this.avatar_image = _is.readString(4, false);
        this.status = _is.read(this.status, 5, false);
        this.type = _is.read(this.type, 6, false);
        this.topic_id = _is.read(this.topic_id, 7, false);
        this.topic_summary = _is.readString(8, false);
        this.topic_title = _is.readString(9, false);
        this.topic_image_thumb = _is.readString(10, false);
        this.group_id = _is.read(this.group_id, 11, false);
        this.group_name = _is.readString(12, false);
        this.comment_id = _is.read(this.comment_id, 13, false);
        this.comment_content = _is.readString(14, false);
        this.comment_image_thumb = _is.readString(15, false);
        this.comment_floor = _is.read(this.comment_floor, 16, false);
        this.created_by = _is.read(this.created_by, 17, false);
        // created_at is read last, matching its position as the final tag written.
        this.created_at = _is.readString(18, false);
    }
}
