/*
 * Holds one membership link between a user and a group and moves it through the JCE tagged binary
 * format. The eight fields map in declaration order to tags 0 to 7, and writeTo and readFrom use
 * the same numbering. Every tag is optional on read. The two string fields are written only when
 * non-null, while the six int fields are always written. display, displaySimple and equals walk
 * the fields in that same tag order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GroupsUsers extends JceStruct implements Cloneable
{
    public int id;
    public int user_id;
    public int group_id;
    public int is_admin;
    public int star;
    public String stared_at;
    public String created_at;
    public int created_by;

    /**
     * Strings default to the empty string and ints to 0. A fresh instance therefore writes all
     * eight tags.
     */
    public GroupsUsers()
    {
        id = 0;
        user_id = 0;
        group_id = 0;
        is_admin = 0;
        star = 0;
        stared_at = "";
        created_at = "";
        created_by = 0;
    }

    /**
     * Arguments follow tag order. Swapping two int parameters, such as user_id and group_id, would
     * compile and still put the values into the wrong fields.
     */
    public GroupsUsers(int id, int user_id, int group_id, int is_admin, int star, String stared_at, String created_at, int created_by)
    {
        // These defaults are immediately replaced, so null string arguments remain null in the
        // built object.
        this.id = 0;
        this.user_id = 0;
        this.group_id = 0;
        this.is_admin = 0;
        this.star = 0;
        this.stared_at = "";
        this.created_at = "";
        this.created_by = 0;
        this.id = id;
        this.user_id = user_id;
        this.group_id = group_id;
        this.is_admin = is_admin;
        this.star = star;
        this.stared_at = stared_at;
        this.created_at = created_at;
        this.created_by = created_by;
    }

    public String className()
    {
        return "jce.GroupsUsers";
    }

    /**
     * Object.clone makes a shallow copy. The catch cannot run because the class implements
     * Cloneable.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        // Writes each field with its name, in tag order, at the given indentation level.
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(id, "id");
        _os.display(user_id, "user_id");
        _os.display(group_id, "group_id");
        _os.display(is_admin, "is_admin");
        _os.display(star, "star");
        _os.display(stared_at, "stared_at");
        _os.display(created_at, "created_at");
        _os.display(created_by, "created_by");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.displaySimple(id, true);
        _os.displaySimple(user_id, true);
        _os.displaySimple(group_id, true);
        _os.displaySimple(is_admin, true);
        _os.displaySimple(star, true);
        _os.displaySimple(stared_at, true);
        _os.displaySimple(created_at, true);
        // Only this last field passes false as the separator flag, so no separator follows the
        // last value.
        _os.displaySimple(created_by, false);
    }

    public boolean equals(Object o)
    {
        // Null gives false. Otherwise the eight fields are compared in tag order and the check
        // stops at the first mismatch.
        if(o == null)
        {
            return false;
        } else
        {
            GroupsUsers t = (GroupsUsers)o;
            return JceUtil.equals(id, t.id) && JceUtil.equals(user_id, t.user_id) && JceUtil.equals(group_id, t.group_id) && JceUtil.equals(is_admin, t.is_admin) && JceUtil.equals(star, t.star) && JceUtil.equals(stared_at, t.stared_at) && JceUtil.equals(created_at, t.created_at) && JceUtil.equals(created_by, t.created_by);
        }
    }

    public String fullClassName()
    {
        return "jce.GroupsUsers";
    }

    public String getCreated_at()
    {
        return created_at;
    }

    public int getCreated_by()
    {
        return created_by;
    }

    public int getGroup_id()
    {
        return group_id;
    }

    public int getId()
    {
        return id;
    }

    public int getIs_admin()
    {
        return is_admin;
    }

    public int getStar()
    {
        return star;
    }

    public String getStared_at()
    {
        return stared_at;
    }

    public int getUser_id()
    {
        return user_id;
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is)
    {
        // All reads are optional. The int reads keep the current value when their tag is absent,
        // so a stream carrying only tags 1 and 2 leaves id, is_admin, star and created_by at
        // whatever they held before.
        id = _is.read(id, 0, false);
        user_id = _is.read(user_id, 1, false);
        group_id = _is.read(group_id, 2, false);
        is_admin = _is.read(is_admin, 3, false);
        star = _is.read(star, 4, false);
        // stared_at and created_at are kept as strings under tags 5 and 6, and no date handling
        // happens here.
        stared_at = _is.readString(5, false);
        created_at = _is.readString(6, false);
        created_by = _is.read(created_by, 7, false);
    }

    public void setCreated_at(String created_at)
    {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by)
    {
        this.created_by = created_by;
    }

    public void setGroup_id(int group_id)
    {
        this.group_id = group_id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setIs_admin(int is_admin)
    {
        this.is_admin = is_admin;
    }

    public void setStar(int star)
    {
        this.star = star;
    }

    public void setStared_at(String stared_at)
    {
        this.stared_at = stared_at;
    }

    public void setUser_id(int user_id)
    {
        this.user_id = user_id;
    }

    public void writeTo(JceOutputStream _os)
    {
        // The ints under tags 0 to 4 and tag 7 are always written.
        _os.write(id, 0);
        _os.write(user_id, 1);
        _os.write(group_id, 2);
        _os.write(is_admin, 3);
        _os.write(star, 4);
        // stared_at and created_at are skipped when null. For example, a null stared_at yields
        // tags 0 to 4, 6 and 7, which readFrom accepts because tag 5 is optional.
        if(stared_at != null)
            _os.write(stared_at, 5);
        if(created_at != null)
            _os.write(created_at, 6);
        _os.write(created_by, 7);
    }
}
