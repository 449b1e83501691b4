/*
 * Holds one comment record together with the related users, profile, image, topic and parent
 * comment as a JCE struct, and converts it to and from the tagged binary stream. writeTo emits
 * each field under a fixed tag from 0 to 20, and readFrom reads the same tags back in the same
 * order, so both methods and any peer encoding this type must agree on that numbering. Nested
 * structs are decoded through static prototype instances shared by every object of the class.
 * display and displaySimple render the fields as text in the tag order, and the getters and
 * setters reach the public fields directly.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BusinessUserComments extends JceStruct implements Cloneable {

    /**
     * Int and String fields start at zero or the empty string, so a fresh instance sends these
     * values and readFrom keeps the int ones for absent tags; struct fields start null and stay
     * out of the stream until set.
     */
    public int id = 0;
    public int parent_id = 0;
    public String content = "";
    public int obj_type = 0;
    public int obj_id = 0;
    public int reply_id = 0;
    public int reply_count = 0;
    public int status = 0;
    public int created_by = 0;
    public String created_at = "";
    public int floor = 0;
    public Users user = null;
    public UserProfiles user_profile = null;
    public UploadImages replay_img = null;
    public String img_url = "";
    public String img_thumb_url = "";
    public BusinessTopics topic = null;
    public UserComments parent = null;
    public Users parent_user = null;
    public int praise_count = 0;
    public int praised = 0;

    public BusinessUserComments() {
    }

    /**
     * Assigns every argument as given with no checks; passing null for a String or struct argument
     * makes writeTo leave that tag out.
     */
    public BusinessUserComments(int id, int parent_id, String content, int obj_type, int obj_id, int reply_id, int reply_count, int status, int created_by, String created_at, int floor, Users user, UserProfiles user_profile, UploadImages replay_img, String img_url, String img_thumb_url, BusinessTopics topic, UserComments parent, Users parent_user, int praise_count, int praised) {
        this.id = id;
        this.parent_id = parent_id;
        this.content = content;
        this.obj_type = obj_type;
        this.obj_id = obj_id;
        this.reply_id = reply_id;
        this.reply_count = reply_count;
        this.status = status;
        this.created_by = created_by;
        this.created_at = created_at;
        this.floor = floor;
        this.user = user;
        this.user_profile = user_profile;
        this.replay_img = replay_img;
        this.img_url = img_url;
        this.img_thumb_url = img_thumb_url;
        this.topic = topic;
        this.parent = parent;
        this.parent_user = parent_user;
        this.praise_count = praise_count;
        this.praised = praised;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument returns false before the cast; otherwise all 21 fields are compared
        // pairwise through JceUtil.equals, so two records match only when every int, string and
        // nested struct matches.
        if (o == null) {
            return false;
        }

        BusinessUserComments other = (BusinessUserComments) o;
        return (JceUtil.equals(this.id, other.id)
                && JceUtil.equals(this.parent_id, other.parent_id)
                && JceUtil.equals(this.content, other.content)
                && JceUtil.equals(this.obj_type, other.obj_type)
                && JceUtil.equals(this.obj_id, other.obj_id)
                && JceUtil.equals(this.reply_id, other.reply_id)
                && JceUtil.equals(this.reply_count, other.reply_count)
                && JceUtil.equals(this.status, other.status)
                && JceUtil.equals(this.created_by, other.created_by)
                && JceUtil.equals(this.created_at, other.created_at)
                && JceUtil.equals(this.floor, other.floor)
                && JceUtil.equals(this.user, other.user)
                && JceUtil.equals(this.user_profile, other.user_profile)
                && JceUtil.equals(this.replay_img, other.replay_img)
                && JceUtil.equals(this.img_url, other.img_url)
                && JceUtil.equals(this.img_thumb_url, other.img_thumb_url)
                && JceUtil.equals(this.topic, other.topic)
                && JceUtil.equals(this.parent, other.parent)
                && JceUtil.equals(this.parent_user, other.parent_user)
                && JceUtil.equals(this.praise_count, other.praise_count)
                && JceUtil.equals(this.praised, other.praised)
        );
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Delegates to the superclass clone; since the class implements Cloneable the catch branch is
     * not expected to run, and the assert marks it as unreachable when assertions are enabled.
     */
    @Override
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
     * Ints are always written, while each String or struct field is written only when non-null.
     * Example: a default-constructed instance writes 15 of the 21 tags, because its four empty
     * strings are non-null and go out, but the six null structs at tags 11, 12, 13, 16, 17 and 18
     * are skipped.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(id, 0);
        _os.write(parent_id, 1);
        if (null != content) {
            _os.write(content, 2);
        }
        _os.write(obj_type, 3);
        _os.write(obj_id, 4);
        _os.write(reply_id, 5);
        _os.write(reply_count, 6);
        _os.write(status, 7);
        _os.write(created_by, 8);
        if (null != created_at) {
            _os.write(created_at, 9);
        }
        _os.write(floor, 10);
        if (null != user) {
            _os.write(user, 11);
        }
        if (null != user_profile) {
            _os.write(user_profile, 12);
        }
        if (null != replay_img) {
            _os.write(replay_img, 13);
        }
        if (null != img_url) {
            _os.write(img_url, 14);
        }
        if (null != img_thumb_url) {
            _os.write(img_thumb_url, 15);
        }
        if (null != topic) {
            _os.write(topic, 16);
        }
        if (null != parent) {
            _os.write(parent, 17);
        }
        if (null != parent_user) {
            _os.write(parent_user, 18);
        }
        _os.write(praise_count, 19);
        _os.write(praised, 20);
    }

    /**
     * Prototype instances passed to the stream so it knows which struct type sits at each tag;
     * each is created on the first readFrom that needs it and then shared by all instances of this
     * class.
     */
    static UploadImages cache_replay_img;
    static BusinessTopics cache_topic;
    static UserComments cache_parent;
    static Users cache_parent_user;
    static Users cache_user;
    static UserProfiles cache_user_profile;

    @Override
    public void readFrom(JceInputStream _is) {
        // Every read passes false, so a missing tag is tolerated; for ints the current field value
        // is handed in and comes back when the tag is absent.
        this.id = _is.read(id, 0, false);
        this.parent_id = _is.read(parent_id, 1, false);
        // readString receives no current value, so unlike the int fields the old content is not
        // offered as a fallback for tag 2.
        this.content = _is.readString(2, false);
        this.obj_type = _is.read(obj_type, 3, false);
        this.obj_id = _is.read(obj_id, 4, false);
        this.reply_id = _is.read(reply_id, 5, false);
        this.reply_count = _is.read(reply_count, 6, false);
        this.status = _is.read(status, 7, false);
        this.created_by = _is.read(created_by, 8, false);
        this.created_at = _is.readString(9, false);
        this.floor = _is.read(floor, 10, false);
        // The null check builds the prototype only once; it supplies the type to decode at tag 11,
        // while the user value comes from the stream.
        if (cache_user == null) {
            cache_user = new Users();
        }
        this.user = ((Users) _is.read(cache_user, 11, false));
        if (cache_user_profile == null) {
            cache_user_profile = new UserProfiles();
        }
        this.user_profile = ((UserProfiles) _is.read(cache_user_profile, 12, false));
        if (cache_replay_img == null) {
            cache_replay_img = new UploadImages();
        }
        this.replay_img = ((UploadImages) _is.read(cache_replay_img, 13, false));
        this.img_url = _is.readString(14, false);
        this.img_thumb_url = _is.readString(15, false);
        if (cache_topic == null) {
            cache_topic = new BusinessTopics();
        }
        this.topic = ((BusinessTopics) _is.read(cache_topic, 16, false));
        if (cache_parent == null) {
            cache_parent = new UserComments();
        }
        // parent is decoded as a UserComments, a different type from this class, using its own
        // prototype at tag 17.
        this.parent = ((UserComments) _is.read(cache_parent, 17, false));
        if (cache_parent_user == null) {
            cache_parent_user = new Users();
        }
        this.parent_user = ((Users) _is.read(cache_parent_user, 18, false));
        // The reads run in ascending tag order, matching the order writeTo produced, with tags 19
        // and 20 after all the nested structs.
        this.praise_count = _is.read(praise_count, 19, false);
        this.praised = _is.read(praised, 20, false);
    }

    /**
     * Appends each field with its name through a JceDisplayer at the given indent level, in tag
     * order, nested structs included.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(id, "id");
        _ds.display(parent_id, "parent_id");
        _ds.display(content, "content");
        _ds.display(obj_type, "obj_type");
        _ds.display(obj_id, "obj_id");
        _ds.display(reply_id, "reply_id");
        _ds.display(reply_count, "reply_count");
        _ds.display(status, "status");
        _ds.display(created_by, "created_by");
        _ds.display(created_at, "created_at");
        _ds.display(floor, "floor");
        _ds.display(user, "user");
        _ds.display(user_profile, "user_profile");
        _ds.display(replay_img, "replay_img");
        _ds.display(img_url, "img_url");
        _ds.display(img_thumb_url, "img_thumb_url");
        _ds.display(topic, "topic");
        _ds.display(parent, "parent");
        _ds.display(parent_user, "parent_user");
        _ds.display(praise_count, "praise_count");
        _ds.display(praised, "praised");
    }

    /**
     * Compact form without field names; the flag is true for every field except praised, the last
     * one, so no separator follows the final value.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(id, true);
        _ds.displaySimple(parent_id, true);
        _ds.displaySimple(content, true);
        _ds.displaySimple(obj_type, true);
        _ds.displaySimple(obj_id, true);
        _ds.displaySimple(reply_id, true);
        _ds.displaySimple(reply_count, true);
        _ds.displaySimple(status, true);
        _ds.displaySimple(created_by, true);
        _ds.displaySimple(created_at, true);
        _ds.displaySimple(floor, true);
        _ds.displaySimple(user, true);
        _ds.displaySimple(user_profile, true);
        _ds.displaySimple(replay_img, true);
        _ds.displaySimple(img_url, true);
        _ds.displaySimple(img_thumb_url, true);
        _ds.displaySimple(topic, true);
        _ds.displaySimple(parent, true);
        _ds.displaySimple(parent_user, true);
        _ds.displaySimple(praise_count, true);
        _ds.displaySimple(praised, false);
    }

    /**
     * Both name methods return the same fully qualified string, including the jce package.
     */
    public String className() {
        return "jce.BusinessUserComments";
    }

    public String fullClassName() {
        return "jce.BusinessUserComments";
    }

    /**
     * The accessors read and assign the public fields directly with no validation; a null given to
     * a String or struct setter makes the next writeTo skip that tag.
     */
    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCreated_by() {
        return created_by;
    }

    public int getFloor() {
        return floor;
    }

    public int getId() {
        return id;
    }

    public String getImg_thumb_url() {
        return img_thumb_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getObj_id() {
        return obj_id;
    }

    public int getObj_type() {
        return obj_type;
    }

    public UserComments getParent() {
        return parent;
    }

    public int getParent_id() {
        return parent_id;
    }

    public Users getParent_user() {
        return parent_user;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getPraised() {
        return praised;
    }

    public UploadImages getReplay_img() {
        return replay_img;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getReply_id() {
        return reply_id;
    }

    public int getStatus() {
        return status;
    }

    public BusinessTopics getTopic() {
        return topic;
    }

    public Users getUser() {
        return user;
    }

    public UserProfiles getUser_profile() {
        return user_profile;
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

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_thumb_url(String img_thumb_url) {
        this.img_thumb_url = img_thumb_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public void setObj_type(int obj_type) {
        this.obj_type = obj_type;
    }

    /**
     * parent, parent_id and parent_user are stored separately, and these setters do not keep them
     * in step with each other.
     */
    public void setParent(UserComments parent) {
        this.parent = parent;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setParent_user(Users parent_user) {
        this.parent_user = parent_user;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public void setReplay_img(UploadImages replay_img) {
        this.replay_img = replay_img;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopic(BusinessTopics topic) {
        this.topic = topic;
    }

    public void setUser(Users user) {
        this.user = user;
    }

    public void setUser_profile(UserProfiles user_profile) {
        this.user_profile = user_profile;
    }
}
