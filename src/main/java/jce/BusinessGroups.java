/*
 * Holds one group record as a JCE struct and converts it to and from the JCE tagged binary format.
 * writeTo emits each field under a fixed numeric tag from 0 to 23, and readFrom reads the same
 * tags back in the same ascending order, so the two tag lists must stay in step whenever a field
 * is added or renumbered. Nested values are a Topics, a GroupsUsers and three lists of
 * BusinessUsers, which readFrom decodes against static template objects created on first use and
 * shared by every instance. display and displaySimple render the fields as text, and equals
 * compares all 24 fields.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Extends JceStruct so the JCE output and input streams can write and read this object, including
 * as a nested value, and implements Cloneable so clone below can rely on Object.clone.
 */
public final class BusinessGroups extends JceStruct implements Cloneable {
    /**
     * The five cache_ fields are decode templates shared by all instances: readFrom creates each
     * one only while it is still null and passes it to the stream to name the type to build for
     * tags 17, 18, 19, 21 and 22.
     */
    static GroupsUsers cache_groups_user;
    static Topics cache_latest_topic;
    /**
     * Each list template holds exactly one BusinessUsers element; that element's type is what the
     * stream uses for the entries of the decoded list, and its contents do not matter.
     */
    static ArrayList<BusinessUsers> cache_latest_user;
    static ArrayList<BusinessUsers> cache_users_admin;
    static ArrayList<BusinessUsers> cache_users_common;
    /**
     * Public fields are the wire values themselves; each one is written and read under the tag
     * shown in writeTo and readFrom, and the getters and setters below are plain accessors over
     * them.
     */
    public int anonymous;
    public int category_id;
    public String created_at;
    public int created_by;
    public GroupsUsers groups_user;
    public int heat;
    public int id;
    public int is_joined;
    public Topics latest_topic;
    public String latest_updated_at;
    public ArrayList<BusinessUsers> latest_user;
    public int list_show;
    public String logo;
    public String modified_at;
    public int modified_by;
    public String name;
    public int recommended;
    public String slogon;
    public int status;
    public int topics_count;
    public ArrayList<BusinessUsers> users_admin;
    public ArrayList<BusinessUsers> users_common;
    public int users_count;
    public String users_count_str;

    /**
     * Ints start at 0 and strings at empty, so writeTo emits all of them, while latest_topic,
     * latest_user, groups_user, users_admin and users_common stay null, so tags 17, 18, 19, 21 and
     * 22 are left out of the output until they are set.
     */
    public BusinessGroups() {
        this.id = 0;
        this.name = "";
        this.slogon = "";
        this.logo = "";
        this.category_id = 0;
        this.status = 0;
        this.users_count = 0;
        this.topics_count = 0;
        this.heat = 0;
        this.recommended = 0;
        this.list_show = 0;
        this.created_at = "";
        this.created_by = 0;
        this.modified_by = 0;
        this.modified_at = "";
        this.latest_updated_at = "";
        this.anonymous = 0;
        this.latest_topic = null;
        this.latest_user = null;
        this.groups_user = null;
        this.is_joined = 0;
        this.users_admin = null;
        this.users_common = null;
        this.users_count_str = "";
    }

    /**
     * Stores each argument as given with no copy or null check; a null string or nested value
     * passed here means writeTo later omits that field's tag.
     */
    public BusinessGroups(int id, String name, String slogon, String logo, int category_id, int status, int users_count, int topics_count, int heat, int recommended, int list_show, String created_at, int created_by, int modified_by, String modified_at, String latest_updated_at, int anonymous, Topics latest_topic, ArrayList<BusinessUsers> latest_user, GroupsUsers groups_user, int is_joined, ArrayList<BusinessUsers> users_admin, ArrayList<BusinessUsers> users_common, String users_count_str) {
        this.id = id;
        this.name = name;
        this.slogon = slogon;
        this.logo = logo;
        this.category_id = category_id;
        this.status = status;
        this.users_count = users_count;
        this.topics_count = topics_count;
        this.heat = heat;
        this.recommended = recommended;
        this.list_show = list_show;
        this.created_at = created_at;
        this.created_by = created_by;
        this.modified_by = modified_by;
        this.modified_at = modified_at;
        this.latest_updated_at = latest_updated_at;
        this.anonymous = anonymous;
        this.latest_topic = latest_topic;
        this.latest_user = latest_user;
        this.groups_user = groups_user;
        this.is_joined = is_joined;
        this.users_admin = users_admin;
        this.users_common = users_common;
        this.users_count_str = users_count_str;
    }

    /**
     * The getters return the stored references directly, so a caller that changes a returned list
     * changes this object's list too.
     */
    public int getAnonymous() {
        return this.anonymous;
    }

    public int getCategory_id() {
        return this.category_id;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getCreated_by() {
        return this.created_by;
    }

    public GroupsUsers getGroups_user() {
        return this.groups_user;
    }

    public int getHeat() {
        return this.heat;
    }

    public int getId() {
        return this.id;
    }

    public int getIs_joined() {
        return this.is_joined;
    }

    public Topics getLatest_topic() {
        return this.latest_topic;
    }

    public String getLatest_updated_at() {
        return this.latest_updated_at;
    }

    public ArrayList<BusinessUsers> getLatest_user() {
        return this.latest_user;
    }

    public int getList_show() {
        return this.list_show;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getModified_at() {
        return this.modified_at;
    }

    public int getModified_by() {
        return this.modified_by;
    }

    public String getName() {
        return this.name;
    }

    public int getRecommended() {
        return this.recommended;
    }

    public String getSlogon() {
        return this.slogon;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTopics_count() {
        return this.topics_count;
    }

    public ArrayList<BusinessUsers> getUsers_admin() {
        return this.users_admin;
    }

    public ArrayList<BusinessUsers> getUsers_common() {
        return this.users_common;
    }

    public int getUsers_count() {
        return this.users_count;
    }

    public String getUsers_count_str() {
        return this.users_count_str;
    }

    /**
     * The setters assign without validation; passing null to a string or nested setter drops that
     * field's tag from the next writeTo.
     */
    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setGroups_user(GroupsUsers groups_user) {
        this.groups_user = groups_user;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_joined(int is_joined) {
        this.is_joined = is_joined;
    }

    public void setLatest_topic(Topics latest_topic) {
        this.latest_topic = latest_topic;
    }

    public void setLatest_updated_at(String latest_updated_at) {
        this.latest_updated_at = latest_updated_at;
    }

    public void setLatest_user(ArrayList<BusinessUsers> latest_user) {
        this.latest_user = latest_user;
    }

    public void setList_show(int list_show) {
        this.list_show = list_show;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setModified_at(String modified_at) {
        this.modified_at = modified_at;
    }

    public void setModified_by(int modified_by) {
        this.modified_by = modified_by;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public void setSlogon(String slogon) {
        this.slogon = slogon;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopics_count(int topics_count) {
        this.topics_count = topics_count;
    }

    public void setUsers_admin(ArrayList<BusinessUsers> users_admin) {
        this.users_admin = users_admin;
    }

    public void setUsers_common(ArrayList<BusinessUsers> users_common) {
        this.users_common = users_common;
    }

    public void setUsers_count(int users_count) {
        this.users_count = users_count;
    }

    public void setUsers_count_str(String users_count_str) {
        this.users_count_str = users_count_str;
    }

    /**
     * Writes in ascending tag order 0 to 23. Ints are always written; strings and nested values
     * only when non-null, so a reader sees them as absent. For example, with name null and slogon
     * set, the output goes from tag 0 straight to tag 2.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.id, 0);
        if (this.name != null) {
            _os.write(this.name, 1);
        }
        if (this.slogon != null) {
            _os.write(this.slogon, 2);
        }
        if (this.logo != null) {
            _os.write(this.logo, 3);
        }
        _os.write(this.category_id, 4);
        _os.write(this.status, 5);
        _os.write(this.users_count, 6);
        _os.write(this.topics_count, 7);
        _os.write(this.heat, 8);
        _os.write(this.recommended, 9);
        _os.write(this.list_show, 10);
        if (this.created_at != null) {
            _os.write(this.created_at, 11);
        }
        _os.write(this.created_by, 12);
        _os.write(this.modified_by, 13);
        if (this.modified_at != null) {
            _os.write(this.modified_at, 14);
        }
        if (this.latest_updated_at != null) {
            _os.write(this.latest_updated_at, 15);
        }
        _os.write(this.anonymous, 16);
        if (this.latest_topic != null) {
            _os.write(this.latest_topic, 17);
        }
        if (this.latest_user != null) {
            _os.write(this.latest_user, 18);
        }
        if (this.groups_user != null) {
            _os.write(this.groups_user, 19);
        }
        _os.write(this.is_joined, 20);
        if (this.users_admin != null) {
            _os.write(this.users_admin, 21);
        }
        if (this.users_common != null) {
            _os.write(this.users_common, 22);
        }
        if (this.users_count_str != null) {
            _os.write(this.users_count_str, 23);
        }
    }

    /**
     * Every tag is read as optional, so a missing tag raises no error. Int reads pass the current
     * field value as the default, so a missing int tag leaves the field unchanged; readString
     * takes no default, so a missing string tag does not keep the old text.
     */
    public void readFrom(JceInputStream _is) {
        this.id = _is.read(this.id, 0, false);
        this.name = _is.readString(1, false);
        this.slogon = _is.readString(2, false);
        this.logo = _is.readString(3, false);
        this.category_id = _is.read(this.category_id, 4, false);
        this.status = _is.read(this.status, 5, false);
        this.users_count = _is.read(this.users_count, 6, false);
        this.topics_count = _is.read(this.topics_count, 7, false);
        this.heat = _is.read(this.heat, 8, false);
        this.recommended = _is.read(this.recommended, 9, false);
        this.list_show = _is.read(this.list_show, 10, false);
        this.created_at = _is.readString(11, false);
        this.created_by = _is.read(this.created_by, 12, false);
        this.modified_by = _is.read(this.modified_by, 13, false);
        this.modified_at = _is.readString(14, false);
        this.latest_updated_at = _is.readString(15, false);
        this.anonymous = _is.read(this.anonymous, 16, false);
        // The template is built lazily on the first decode and then reused by every later readFrom
        // on any instance of this class.
        if (cache_latest_topic == null) {
            cache_latest_topic = new Topics();
        }
        this.latest_topic = (Topics) _is.read(cache_latest_topic, 17, false);
        // A list with a single element is enough for the template; it only has to carry the
        // element type for the stream.
        if (cache_latest_user == null) {
            cache_latest_user = new ArrayList();
            cache_latest_user.add(new BusinessUsers());
        }
        this.latest_user = (ArrayList) _is.read(cache_latest_user, 18, false);
        if (cache_groups_user == null) {
            cache_groups_user = new GroupsUsers();
        }
        this.groups_user = (GroupsUsers) _is.read(cache_groups_user, 19, false);
        // is_joined sits between nested values here because the reads follow the same ascending
        // tag order that writeTo uses, with tag 20 after 19 and before 21.
        this.is_joined = _is.read(this.is_joined, 20, false);
        if (cache_users_admin == null) {
            cache_users_admin = new ArrayList();
            cache_users_admin.add(new BusinessUsers());
        }
        this.users_admin = (ArrayList) _is.read(cache_users_admin, 21, false);
        if (cache_users_common == null) {
            cache_users_common = new ArrayList();
            cache_users_common.add(new BusinessUsers());
        }
        this.users_common = (ArrayList) _is.read(cache_users_common, 22, false);
        this.users_count_str = _is.readString(23, false);
    }

    /**
     * Appends each field with its name at the given indent level, in the same order as the tags,
     * passing nested structs and lists to the displayer as they are.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.id, "id");
        _ds.display(this.name, "name");
        _ds.display(this.slogon, "slogon");
        _ds.display(this.logo, "logo");
        _ds.display(this.category_id, "category_id");
        _ds.display(this.status, "status");
        _ds.display(this.users_count, "users_count");
        _ds.display(this.topics_count, "topics_count");
        _ds.display(this.heat, "heat");
        _ds.display(this.recommended, "recommended");
        _ds.display(this.list_show, "list_show");
        _ds.display(this.created_at, "created_at");
        _ds.display(this.created_by, "created_by");
        _ds.display(this.modified_by, "modified_by");
        _ds.display(this.modified_at, "modified_at");
        _ds.display(this.latest_updated_at, "latest_updated_at");
        _ds.display(this.anonymous, "anonymous");
        _ds.display(this.latest_topic, "latest_topic");
        _ds.display(this.latest_user, "latest_user");
        _ds.display(this.groups_user, "groups_user");
        _ds.display(this.is_joined, "is_joined");
        _ds.display(this.users_admin, "users_admin");
        _ds.display(this.users_common, "users_common");
        _ds.display(this.users_count_str, "users_count_str");
    }

    /**
     * Appends field values without their names; every call but the last passes true to add a
     * separator after its value, so only the final users_count_str is written without one.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.id, true);
        _ds.displaySimple(this.name, true);
        _ds.displaySimple(this.slogon, true);
        _ds.displaySimple(this.logo, true);
        _ds.displaySimple(this.category_id, true);
        _ds.displaySimple(this.status, true);
        _ds.displaySimple(this.users_count, true);
        _ds.displaySimple(this.topics_count, true);
        _ds.displaySimple(this.heat, true);
        _ds.displaySimple(this.recommended, true);
        _ds.displaySimple(this.list_show, true);
        _ds.displaySimple(this.created_at, true);
        _ds.displaySimple(this.created_by, true);
        _ds.displaySimple(this.modified_by, true);
        _ds.displaySimple(this.modified_at, true);
        _ds.displaySimple(this.latest_updated_at, true);
        _ds.displaySimple(this.anonymous, true);
        _ds.displaySimple(this.latest_topic, true);
        _ds.displaySimple(this.latest_user, true);
        _ds.displaySimple(this.groups_user, true);
        _ds.displaySimple(this.is_joined, true);
        _ds.displaySimple(this.users_admin, true);
        _ds.displaySimple(this.users_common, true);
        _ds.displaySimple(this.users_count_str, false);
    }

    /**
     * Returns false for null and otherwise requires all 24 fields to match through JceUtil.equals,
     * with nested structs and lists compared by their own equals.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        BusinessGroups t = (BusinessGroups) o;
        if (JceUtil.equals(this.id, t.id) && JceUtil.equals(this.name, t.name) && JceUtil.equals(this.slogon, t.slogon) && JceUtil.equals(this.logo, t.logo) && JceUtil.equals(this.category_id, t.category_id) && JceUtil.equals(this.status, t.status) && JceUtil.equals(this.users_count, t.users_count) && JceUtil.equals(this.topics_count, t.topics_count) && JceUtil.equals(this.heat, t.heat) && JceUtil.equals(this.recommended, t.recommended) && JceUtil.equals(this.list_show, t.list_show) && JceUtil.equals(this.created_at, t.created_at) && JceUtil.equals(this.created_by, t.created_by) && JceUtil.equals(this.modified_by, t.modified_by) && JceUtil.equals(this.modified_at, t.modified_at) && JceUtil.equals(this.latest_updated_at, t.latest_updated_at) && JceUtil.equals(this.anonymous, t.anonymous) && JceUtil.equals(this.latest_topic, t.latest_topic) && JceUtil.equals(this.latest_user, t.latest_user) && JceUtil.equals(this.groups_user, t.groups_user) && JceUtil.equals(this.is_joined, t.is_joined) && JceUtil.equals(this.users_admin, t.users_admin) && JceUtil.equals(this.users_common, t.users_common) && JceUtil.equals(this.users_count_str, t.users_count_str)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for every instance after printing the stack trace of an exception it throws and
     * catches itself, so equal and unequal objects all share one hash value.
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
     * Object.clone makes a shallow copy, so the clone shares the nested topic, group user and list
     * objects with this one; because the class implements Cloneable, the catch branch is not
     * reached.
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
     * className and fullClassName return the same package-qualified name.
     */
    public String className() {
        return "jce.BusinessGroups";
    }

    public String fullClassName() {
        return "jce.BusinessGroups";
    }
}
