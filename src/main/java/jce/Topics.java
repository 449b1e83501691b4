/*
 * Holds one record of twenty-one int and String fields and moves it over the JCE tagged binary
 * format. writeTo emits each field under a fixed tag from 0 to 20 in declaration order, and
 * readFrom reads the same tags back into the same fields, so both methods must keep identical tag
 * numbers for a record to round-trip. display and displaySimple render the fields as text, equals
 * compares them one by one, and the getters and setters give plain access to the public fields.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Every field is public and also has a getter and setter pair; the pairs neither check nor convert
 * values, so a direct field write and a setter call behave the same.
 */
public final class Topics extends JceStruct implements Cloneable {
    /**
     * Numeric fields start at 0 and String fields at the empty string, so a fresh instance writes
     * every tag; only a null String, stored through the full constructor or a setter, makes
     * writeTo drop a tag.
     */
    public int id = 0;
    public int group_id = 0;
    public String title = "";
    public int status = 0;
    public String content = "";
    public int comment_count = 0;
    public int visit_count = 0;
    public int image_count = 0;
    public int heat = 0;
    public String created_at = "";
    public int created_by = 0;
    public String modified_at = "";
    public int modified_by = 0;
    public String latest_updated_at = "";
    public int latest_updated_by = 0;
    public int recommend_count = 0;
    public int global_recommend = 0;
    public int group_recommend = 0;
    public String global_expired_at = "";
    public String group_expired_at = "";
    public int good = 0;

    public Topics() {
    }

    /**
     * Copies each argument into the field of the same name without any check, so a null String
     * argument is kept as null and that field is later left out by writeTo.
     */
    public Topics(int id, int group_id, String title, int status, String content, int comment_count, int visit_count, int image_count, int heat, String created_at, int created_by, String modified_at, int modified_by, String latest_updated_at, int latest_updated_by, int recommend_count, int global_recommend, int group_recommend, String global_expired_at, String group_expired_at, int good) {
        this.id = id;
        this.group_id = group_id;
        this.title = title;
        this.status = status;
        this.content = content;
        this.comment_count = comment_count;
        this.visit_count = visit_count;
        this.image_count = image_count;
        this.heat = heat;
        this.created_at = created_at;
        this.created_by = created_by;
        this.modified_at = modified_at;
        this.modified_by = modified_by;
        this.latest_updated_at = latest_updated_at;
        this.latest_updated_by = latest_updated_by;
        this.recommend_count = recommend_count;
        this.global_recommend = global_recommend;
        this.group_recommend = group_recommend;
        this.global_expired_at = global_expired_at;
        this.group_expired_at = group_expired_at;
        this.good = good;
    }

    /**
     * className and fullClassName both return the package-qualified name of this type.
     */
    public String className() {
        return "jce.Topics";
    }

    /**
     * Shallow copy through Object.clone: ints are copied and the copy shares String references
     * with the original, which is harmless because Strings are immutable. The class implements
     * Cloneable, so the catch is not expected to run; if it did with assertions disabled, null
     * would be returned.
     */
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
     * Writes every field with its name as a label, in the same order as the wire tags; _level is
     * handed to JceDisplayer to set the nesting depth of the output.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.id, "id");
        _ds.display(this.group_id, "group_id");
        _ds.display(this.title, "title");
        _ds.display(this.status, "status");
        _ds.display(this.content, "content");
        _ds.display(this.comment_count, "comment_count");
        _ds.display(this.visit_count, "visit_count");
        _ds.display(this.image_count, "image_count");
        _ds.display(this.heat, "heat");
        _ds.display(this.created_at, "created_at");
        _ds.display(this.created_by, "created_by");
        _ds.display(this.modified_at, "modified_at");
        _ds.display(this.modified_by, "modified_by");
        _ds.display(this.latest_updated_at, "latest_updated_at");
        _ds.display(this.latest_updated_by, "latest_updated_by");
        _ds.display(this.recommend_count, "recommend_count");
        _ds.display(this.global_recommend, "global_recommend");
        _ds.display(this.group_recommend, "group_recommend");
        _ds.display(this.global_expired_at, "global_expired_at");
        _ds.display(this.group_expired_at, "group_expired_at");
        _ds.display(this.good, "good");
    }

    /**
     * Compact form with values only and no labels. Each call passes true to ask for a separator
     * after the value, except the last field, good, which passes false so the output ends without
     * a trailing separator.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.id, true);
        _ds.displaySimple(this.group_id, true);
        _ds.displaySimple(this.title, true);
        _ds.displaySimple(this.status, true);
        _ds.displaySimple(this.content, true);
        _ds.displaySimple(this.comment_count, true);
        _ds.displaySimple(this.visit_count, true);
        _ds.displaySimple(this.image_count, true);
        _ds.displaySimple(this.heat, true);
        _ds.displaySimple(this.created_at, true);
        _ds.displaySimple(this.created_by, true);
        _ds.displaySimple(this.modified_at, true);
        _ds.displaySimple(this.modified_by, true);
        _ds.displaySimple(this.latest_updated_at, true);
        _ds.displaySimple(this.latest_updated_by, true);
        _ds.displaySimple(this.recommend_count, true);
        _ds.displaySimple(this.global_recommend, true);
        _ds.displaySimple(this.group_recommend, true);
        _ds.displaySimple(this.global_expired_at, true);
        _ds.displaySimple(this.group_expired_at, true);
        _ds.displaySimple(this.good, false);
    }

    /**
     * Returns true only when all twenty-one fields match; the && chain stops at the first field
     * that differs. A null argument gives false, and any other argument is cast to Topics before
     * comparing.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Topics t = (Topics) o;
        return JceUtil.equals(this.id, t.id) && JceUtil.equals(this.group_id, t.group_id) && JceUtil.equals(this.title, t.title) && JceUtil.equals(this.status, t.status) && JceUtil.equals(this.content, t.content) && JceUtil.equals(this.comment_count, t.comment_count) && JceUtil.equals(this.visit_count, t.visit_count) && JceUtil.equals(this.image_count, t.image_count) && JceUtil.equals(this.heat, t.heat) && JceUtil.equals(this.created_at, t.created_at) && JceUtil.equals(this.created_by, t.created_by) && JceUtil.equals(this.modified_at, t.modified_at) && JceUtil.equals(this.modified_by, t.modified_by) && JceUtil.equals(this.latest_updated_at, t.latest_updated_at) && JceUtil.equals(this.latest_updated_by, t.latest_updated_by) && JceUtil.equals(this.recommend_count, t.recommend_count) && JceUtil.equals(this.global_recommend, t.global_recommend) && JceUtil.equals(this.group_recommend, t.group_recommend) && JceUtil.equals(this.global_expired_at, t.global_expired_at) && JceUtil.equals(this.group_expired_at, t.group_expired_at) && JceUtil.equals(this.good, t.good);
    }

    public String fullClassName() {
        return "jce.Topics";
    }

    public int getComment_count() {
        return this.comment_count;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getCreated_by() {
        return this.created_by;
    }

    public String getGlobal_expired_at() {
        return this.global_expired_at;
    }

    public int getGlobal_recommend() {
        return this.global_recommend;
    }

    public int getGood() {
        return this.good;
    }

    public String getGroup_expired_at() {
        return this.group_expired_at;
    }

    public int getGroup_id() {
        return this.group_id;
    }

    public int getGroup_recommend() {
        return this.group_recommend;
    }

    public int getHeat() {
        return this.heat;
    }

    public int getId() {
        return this.id;
    }

    public int getImage_count() {
        return this.image_count;
    }

    public String getLatest_updated_at() {
        return this.latest_updated_at;
    }

    public int getLatest_updated_by() {
        return this.latest_updated_by;
    }

    public String getModified_at() {
        return this.modified_at;
    }

    public int getModified_by() {
        return this.modified_by;
    }

    public int getRecommend_count() {
        return this.recommend_count;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public int getVisit_count() {
        return this.visit_count;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Reads tags 0 to 20 into the matching fields, and every read passes false as the required
     * flag, so a missing tag is not an error. Each int read passes the field's current value as
     * the fallback, so an int tag absent from the stream leaves that field unchanged.
     */
    public void readFrom(JceInputStream _is) {
        // Tag numbers here must equal those in writeTo; changing a tag on only one side makes a
        // written value land in the wrong field or go unread.
        this.id = _is.read(this.id, 0, false);
        this.group_id = _is.read(this.group_id, 1, false);
        // String reads get no fallback value, so for an absent string tag the field takes whatever
        // readString returns rather than keeping its previous content.
        this.title = _is.readString(2, false);
        this.status = _is.read(this.status, 3, false);
        this.content = _is.readString(4, false);
        this.comment_count = _is.read(this.comment_count, 5, false);
        this.visit_count = _is.read(this.visit_count, 6, false);
        this.image_count = _is.read(this.image_count, 7, false);
        this.heat = _is.read(this.heat, 8, false);
        this.created_at = _is.readString(9, false);
        this.created_by = _is.read(this.created_by, 10, false);
        this.modified_at = _is.readString(11, false);
        this.modified_by = _is.read(this.modified_by, 12, false);
        this.latest_updated_at = _is.readString(13, false);
        this.latest_updated_by = _is.read(this.latest_updated_by, 14, false);
        this.recommend_count = _is.read(this.recommend_count, 15, false);
        this.global_recommend = _is.read(this.global_recommend, 16, false);
        this.group_recommend = _is.read(this.group_recommend, 17, false);
        this.global_expired_at = _is.readString(18, false);
        this.group_expired_at = _is.readString(19, false);
        this.good = _is.read(this.good, 20, false);
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setGlobal_expired_at(String global_expired_at) {
        this.global_expired_at = global_expired_at;
    }

    public void setGlobal_recommend(int global_recommend) {
        this.global_recommend = global_recommend;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public void setGroup_expired_at(String group_expired_at) {
        this.group_expired_at = group_expired_at;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_recommend(int group_recommend) {
        this.group_recommend = group_recommend;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    public void setLatest_updated_at(String latest_updated_at) {
        this.latest_updated_at = latest_updated_at;
    }

    public void setLatest_updated_by(int latest_updated_by) {
        this.latest_updated_by = latest_updated_by;
    }

    public void setModified_at(String modified_at) {
        this.modified_at = modified_at;
    }

    public void setModified_by(int modified_by) {
        this.modified_by = modified_by;
    }

    public void setRecommend_count(int recommend_count) {
        this.recommend_count = recommend_count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }
    /**
     * Writes the fields under tags 0 to 20 in ascending order, matching readFrom. Int fields are
     * always written, zero included; a String field is written only when it is non-null, so a null
     * String leaves a gap in the tag sequence, which readFrom accepts because none of its reads is
     * required.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.id, 0);
        _os.write(this.group_id, 1);
        // Example: with title null and every other field set, the stream holds tags 0, 1 and 3
        // through 20, with no tag 2, and readFrom then reads no value for title.
        if (null != this.title) {
            _os.write(this.title, 2);
        }
        _os.write(this.status, 3);
        if (null != this.content) {
            _os.write(this.content, 4);
        }
        _os.write(this.comment_count, 5);
        _os.write(this.visit_count, 6);
        _os.write(this.image_count, 7);
        _os.write(this.heat, 8);
        if (null != this.created_at) {
            _os.write(this.created_at, 9);
        }
        _os.write(this.created_by, 10);
        if (null != this.modified_at) {
            _os.write(this.modified_at, 11);
        }
        _os.write(this.modified_by, 12);
        if (null != this.latest_updated_at) {
            _os.write(this.latest_updated_at, 13);
        }
        _os.write(this.latest_updated_by, 14);
        _os.write(this.recommend_count, 15);
        _os.write(this.global_recommend, 16);
        _os.write(this.group_recommend, 17);
        if (null != this.global_expired_at) {
            _os.write(this.global_expired_at, 18);
        }
        // The two expiry strings are checked separately, so either one can be missing while the
        // other is still written.
        if (null != this.group_expired_at) {
            _os.write(this.group_expired_at, 19);
        }
        _os.write(this.good, 20);
    }
}
