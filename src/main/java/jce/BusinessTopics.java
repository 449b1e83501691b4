/*
 * Holds one topic record (counters, author ids, string timestamps, and nested user, group, image
 * and tag data) and converts it to and from the Jce tagged binary format. Callers fill the public
 * fields directly, through the getters and setters, or with the all-arguments constructor. writeTo
 * then emits each field under a fixed numeric tag from 0 to 27, and readFrom restores fields by
 * the same tags. readFrom relies on four static prototype objects, created lazily on the first
 * read and shared by every instance, to tell the stream which nested types to build. display and
 * displaySimple render the same fields in tag order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * The tag numbers used in readFrom and writeTo are the real contract of this struct; renumbering
 * or reordering them breaks decoding of bytes written with the old numbering.
 */
public final class BusinessTopics extends JceStruct
        implements Cloneable {

    /**
     * These prototype objects are handed to the input stream as type templates for tags 21, 22, 24
     * and 27. They are static, so one set serves every BusinessTopics instance and every call.
     */
    static Groups cache_group;
    static ArrayList<Tags> cache_tags;
    static UploadImages cache_upload_image;
    static BusinessUsers cache_user;

    /**
     * Wire tags follow declaration order: id is tag 0, each following field takes the next number,
     * and tags is tag 27.
     */
    public int id;
    public int group_id;
    public String title;
    public int status;
    public String content;
    public int comment_count;
    public int visit_count;
    public int image_count;
    public int heat;
    public String created_at;
    public int created_by;
    public String modified_at;
    public int modified_by;
    public String latest_updated_at;
    public int latest_updated_by;
    public int recommend_count;
    public int global_recommend;
    public int group_recommend;
    public String global_expired_at;
    public String group_expired_at;
    public int good;
    /**
     * These nested references stay null until set or decoded.
     */
    public BusinessUsers user;
    public Groups group;
    public int favorited;
    public UploadImages upload_image;
    public int praise_count;
    public int praised;
    public ArrayList<Tags> tags;

    /**
     * Sets every number to 0 and every string to empty, but leaves user, group, upload_image and
     * tags null. A fresh instance therefore writes all string tags but omits tags 21, 22, 24 and
     * 27.
     */
    public BusinessTopics() {
        this.id = 0;
        this.group_id = 0;
        this.title = "";
        this.status = 0;
        this.content = "";
        this.comment_count = 0;
        this.visit_count = 0;
        this.image_count = 0;
        this.heat = 0;
        this.created_at = "";
        this.created_by = 0;
        this.modified_at = "";
        this.modified_by = 0;
        this.latest_updated_at = "";
        this.latest_updated_by = 0;
        this.recommend_count = 0;
        this.global_recommend = 0;
        this.group_recommend = 0;
        this.global_expired_at = "";
        this.group_expired_at = "";
        this.good = 0;
        this.user = null;
        this.group = null;
        this.favorited = 0;
        this.upload_image = null;
        this.praise_count = 0;
        this.praised = 0;
        this.tags = null;
    }

    /**
     * Stores each argument as given, including nulls and the caller's own tags list, which stays
     * shared with the caller; a null string argument makes writeTo skip that tag later.
     */
    public BusinessTopics(int id, int group_id, String title, int status, String content, int comment_count, int visit_count, int image_count, int heat, String created_at, int created_by, String modified_at, int modified_by, String latest_updated_at, int latest_updated_by, int recommend_count, int global_recommend, int group_recommend, String global_expired_at, String group_expired_at, int good, BusinessUsers user, Groups group, int favorited, UploadImages upload_image, int praise_count, int praised, ArrayList<Tags> tags) {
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
        this.user = user;
        this.group = group;
        this.favorited = favorited;
        this.upload_image = upload_image;
        this.praise_count = praise_count;
        this.praised = praised;
        this.tags = tags;
    }

    /**
     * Returns the same name as fullClassName.
     */
    public String className() {
        return "jce.BusinessTopics";
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares user, group, upload_image and the tags
     * list with this instance; a change to a nested object through one is seen through the other.
     * The catch cannot fire because the class implements Cloneable; if it did, null would be
     * returned.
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
     * Appends every field with its name, in tag order, at nesting level _level; JceDisplayer
     * renders the nested structs and the tags list.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(id, "id");
        _ds.display(group_id, "group_id");
        _ds.display(title, "title");
        _ds.display(status, "status");
        _ds.display(content, "content");
        _ds.display(comment_count, "comment_count");
        _ds.display(visit_count, "visit_count");
        _ds.display(image_count, "image_count");
        _ds.display(heat, "heat");
        _ds.display(created_at, "created_at");
        _ds.display(created_by, "created_by");
        _ds.display(modified_at, "modified_at");
        _ds.display(modified_by, "modified_by");
        _ds.display(latest_updated_at, "latest_updated_at");
        _ds.display(latest_updated_by, "latest_updated_by");
        _ds.display(recommend_count, "recommend_count");
        _ds.display(global_recommend, "global_recommend");
        _ds.display(group_recommend, "group_recommend");
        _ds.display(global_expired_at, "global_expired_at");
        _ds.display(group_expired_at, "group_expired_at");
        _ds.display(good, "good");
        _ds.display(user, "user");
        _ds.display(group, "group");
        _ds.display(favorited, "favorited");
        _ds.display(upload_image, "upload_image");
        _ds.display(praise_count, "praise_count");
        _ds.display(praised, "praised");
        _ds.display(tags, "tags");
    }

    /**
     * Writes values only, without field names, in the same tag order as display.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(id, true);
        _ds.displaySimple(group_id, true);
        _ds.displaySimple(title, true);
        _ds.displaySimple(status, true);
        _ds.displaySimple(content, true);
        _ds.displaySimple(comment_count, true);
        _ds.displaySimple(visit_count, true);
        _ds.displaySimple(image_count, true);
        _ds.displaySimple(heat, true);
        _ds.displaySimple(created_at, true);
        _ds.displaySimple(created_by, true);
        _ds.displaySimple(modified_at, true);
        _ds.displaySimple(modified_by, true);
        _ds.displaySimple(latest_updated_at, true);
        _ds.displaySimple(latest_updated_by, true);
        _ds.displaySimple(recommend_count, true);
        _ds.displaySimple(global_recommend, true);
        _ds.displaySimple(group_recommend, true);
        _ds.displaySimple(global_expired_at, true);
        _ds.displaySimple(group_expired_at, true);
        _ds.displaySimple(good, true);
        _ds.displaySimple(user, true);
        _ds.displaySimple(group, true);
        _ds.displaySimple(favorited, true);
        _ds.displaySimple(upload_image, true);
        _ds.displaySimple(praise_count, true);
        _ds.displaySimple(praised, true);
        // The last field passes false so no separator follows it, unlike the true passed for every
        // earlier field.
        _ds.displaySimple(tags, false);
    }

    /**
     * Compares all 28 fields pairwise with JceUtil.equals and stops at the first mismatch; a null
     * argument returns false.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        BusinessTopics t = (BusinessTopics) o;
        return (JceUtil.equals(id, t.id))
                && (JceUtil.equals(group_id, t.group_id))
                && (JceUtil.equals(title, t.title))
                && (JceUtil.equals(status, t.status))
                && (JceUtil.equals(content, t.content))
                && (JceUtil.equals(comment_count, t.comment_count))
                && (JceUtil.equals(visit_count, t.visit_count))
                && (JceUtil.equals(image_count, t.image_count))
                && (JceUtil.equals(heat, t.heat))
                && (JceUtil.equals(created_at, t.created_at))
                && (JceUtil.equals(created_by, t.created_by))
                && (JceUtil.equals(modified_at, t.modified_at))
                && (JceUtil.equals(modified_by, t.modified_by))
                && (JceUtil.equals(latest_updated_at, t.latest_updated_at))
                && (JceUtil.equals(latest_updated_by, t.latest_updated_by))
                && (JceUtil.equals(recommend_count, t.recommend_count))
                && (JceUtil.equals(global_recommend, t.global_recommend))
                && (JceUtil.equals(group_recommend, t.group_recommend))
                && (JceUtil.equals(global_expired_at, t.global_expired_at))
                && (JceUtil.equals(group_expired_at, t.group_expired_at))
                && (JceUtil.equals(good, t.good))
                && (JceUtil.equals(user, t.user))
                && (JceUtil.equals(group, t.group))
                && (JceUtil.equals(favorited, t.favorited))
                && (JceUtil.equals(upload_image, t.upload_image))
                && (JceUtil.equals(praise_count, t.praise_count))
                && (JceUtil.equals(praised, t.praised))
                && (JceUtil.equals(tags, t.tags));
    }

    /**
     * Every call prints a stack trace and returns 0, so all instances report the same hash code
     * whatever their fields hold.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the same string as className.
     */
    public String fullClassName() {
        return "jce.BusinessTopics";
    }

    /**
     * The getters and setters below each read or replace one field with no checks or copying, so
     * they behave exactly like using the public fields.
     */
    public int getId() {
        return id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public int getImage_count() {
        return image_count;
    }

    public int getHeat() {
        return heat;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCreated_by() {
        return created_by;
    }

    public String getModified_at() {
        return modified_at;
    }

    public int getModified_by() {
        return modified_by;
    }

    public String getLatest_updated_at() {
        return latest_updated_at;
    }

    public int getLatest_updated_by() {
        return latest_updated_by;
    }

    public int getRecommend_count() {
        return recommend_count;
    }

    public int getGlobal_recommend() {
        return global_recommend;
    }

    public int getGroup_recommend() {
        return group_recommend;
    }

    public String getGlobal_expired_at() {
        return global_expired_at;
    }

    public String getGroup_expired_at() {
        return group_expired_at;
    }

    public int getGood() {
        return good;
    }

    /**
     * Returns the nested object itself, so changes made to it alter this topic.
     */
    public BusinessUsers getUser() {
        return user;
    }

    public Groups getGroup() {
        return group;
    }

    public int getFavorited() {
        return favorited;
    }

    public UploadImages getUpload_image() {
        return upload_image;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getPraised() {
        return praised;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Tags> getTags() {
        return tags;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setModified_at(String modified_at) {
        this.modified_at = modified_at;
    }

    public void setModified_by(int modified_by) {
        this.modified_by = modified_by;
    }

    public void setLatest_updated_at(String latest_updated_at) {
        this.latest_updated_at = latest_updated_at;
    }

    public void setLatest_updated_by(int latest_updated_by) {
        this.latest_updated_by = latest_updated_by;
    }

    public void setRecommend_count(int recommend_count) {
        this.recommend_count = recommend_count;
    }

    public void setGlobal_recommend(int global_recommend) {
        this.global_recommend = global_recommend;
    }

    public void setGroup_recommend(int group_recommend) {
        this.group_recommend = group_recommend;
    }

    public void setGlobal_expired_at(String global_expired_at) {
        this.global_expired_at = global_expired_at;
    }

    public void setGroup_expired_at(String group_expired_at) {
        this.group_expired_at = group_expired_at;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public void setUser(BusinessUsers user) {
        this.user = user;
    }

    public void setGroup(Groups group) {
        this.group = group;
    }

    public void setFavorited(int favorited) {
        this.favorited = favorited;
    }

    public void setUpload_image(UploadImages upload_image) {
        this.upload_image = upload_image;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    /**
     * Keeps the caller's list by reference; passing null makes writeTo omit tag 27.
     */
    public void setTags(ArrayList<Tags> tags) {
        this.tags = tags;
    }

    /**
     * Reads tags 0 to 27 with none required, so a missing tag does not fail the read. Each int
     * read takes the field's current value as its default, so an absent tag leaves that field
     * unchanged (0 on a fresh instance). Strings and nested objects are replaced with whatever the
     * stream yields.
     */
    public void readFrom(JceInputStream _is) {
        this.id = _is.read(this.id, 0, false);
        this.group_id = _is.read(this.group_id, 1, false);
        // readString takes no default value, unlike the int reads around it.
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
        // The prototype is built once and then reused by every later read on any instance. The
        // cast matches the template's type.
        if (cache_user == null) {
            cache_user = new BusinessUsers();
        }
        this.user = (BusinessUsers) _is.read(cache_user, 21, false);
        if (cache_group == null) {
            cache_group = new Groups();
        }
        this.group = (Groups) _is.read(cache_group, 22, false);
        this.favorited = _is.read(this.favorited, 23, false);
        if (cache_upload_image == null) {
            cache_upload_image = new UploadImages();
        }
        this.upload_image = (UploadImages) _is.read(cache_upload_image, 24, false);
        this.praise_count = _is.read(this.praise_count, 25, false);
        this.praised = _is.read(this.praised, 26, false);
        // The template list holds one Tags element so the stream can tell the element type. An
        // empty cached list would carry no element type.
        if (cache_tags == null) {
            cache_tags = new ArrayList<Tags>();
            cache_tags.add(new Tags());
        }
        // The cast is unchecked; the stream builds the returned list's elements from the Tags
        // template.
        this.tags = (ArrayList<Tags>) _is.read(cache_tags, 27, false);
    }

    /**
     * Numeric fields are written even when 0, while each string or nested field is written only
     * when it is non-null. The tag numbers here must match readFrom one for one.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.id, 0);
        _os.write(this.group_id, 1);
        // Skipping a null title leaves tag 2 absent, which readFrom accepts because that tag is
        // optional.
        if (this.title != null) {
            _os.write(this.title, 2);
        }
        _os.write(this.status, 3);
        if (this.content != null) {
            _os.write(this.content, 4);
        }
        _os.write(this.comment_count, 5);
        _os.write(this.visit_count, 6);
        _os.write(this.image_count, 7);
        _os.write(this.heat, 8);
        if (this.created_at != null) {
            _os.write(this.created_at, 9);
        }
        _os.write(this.created_by, 10);
        if (this.modified_at != null) {
            _os.write(this.modified_at, 11);
        }
        _os.write(this.modified_by, 12);
        if (this.latest_updated_at != null) {
            _os.write(this.latest_updated_at, 13);
        }
        _os.write(this.latest_updated_by, 14);
        _os.write(this.recommend_count, 15);
        _os.write(this.global_recommend, 16);
        _os.write(this.group_recommend, 17);
        if (this.global_expired_at != null) {
            _os.write(this.global_expired_at, 18);
        }
        if (this.group_expired_at != null) {
            _os.write(this.group_expired_at, 19);
        }
        _os.write(this.good, 20);
        // A null user, group or upload_image is left out entirely rather than written as an empty
        // struct.
        if (this.user != null) {
            _os.write(this.user, 21);
        }
        if (this.group != null) {
            _os.write(this.group, 22);
        }
        _os.write(this.favorited, 23);
        if (this.upload_image != null) {
            _os.write(this.upload_image, 24);
        }
        _os.write(this.praise_count, 25);
        _os.write(this.praised, 26);
        // A null tags list is omitted, but an empty list is still written under tag 27.
        if (this.tags != null) {
            _os.write(this.tags, 27);
        }
    }
}
