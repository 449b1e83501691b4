/*
 * Holds the record of one group and moves it through the JCE tagged binary format. The seventeen
 * fields map one-to-one, in declaration order, to tags 0 to 16, and writeTo and readFrom walk
 * those tags in the same order. Every tag is optional on read, so a stream carrying any subset of
 * the fields decodes. The six string fields are written only when non-null, while the eleven int
 * fields are always written. display, displaySimple and equals walk the same seventeen fields in
 * the same order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Groups extends JceStruct implements Cloneable
{
    public int id;
    public String name;
    public String slogon;
    public String logo;
    public int category_id;
    public int status;
    public int users_count;
    public int topics_count;
    public int heat;
    public int recommended;
    public int list_show;
    public String created_at;
    public int created_by;
    public int modified_by;
    public String modified_at;
    public String latest_updated_at;
    public int anonymous;

    /**
     * Strings start as the empty string and ints as 0. A fresh instance writes all seventeen tags,
     * because none of its strings are null.
     */
    public Groups()
    {
        id = 0;
        name = "";
        slogon = "";
        logo = "";
        category_id = 0;
        status = 0;
        users_count = 0;
        topics_count = 0;
        heat = 0;
        recommended = 0;
        list_show = 0;
        created_at = "";
        created_by = 0;
        modified_by = 0;
        modified_at = "";
        latest_updated_at = "";
        anonymous = 0;
    }

    /**
     * Arguments map to fields in declaration order, which is also tag order. Reordering the
     * parameters would silently swap values between fields of the same type.
     */
    public Groups(int id, String name, String slogon, String logo, int category_id, int status, int users_count, int topics_count, 
            int heat, int recommended, int list_show, String created_at, int created_by, int modified_by, 
            String modified_at, String latest_updated_at, int anonymous)
    {
        // These defaults are overwritten by the argument assignments that follow. A null argument
        // therefore ends up as a null field, not as the empty string.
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
        // From here each field takes its argument value unchanged, with no range or null checks.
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
    }

    public String className()
    {
        return "jce.Groups";
    }

    /**
     * Object.clone makes a shallow copy. Strings are immutable, so the copy and the original can
     * change their fields independently.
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
        // Writes each field with its name at the given indentation level, in the same order as the
        // tags.
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(id, "id");
        _os.display(name, "name");
        _os.display(slogon, "slogon");
        _os.display(logo, "logo");
        _os.display(category_id, "category_id");
        _os.display(status, "status");
        _os.display(users_count, "users_count");
        _os.display(topics_count, "topics_count");
        _os.display(heat, "heat");
        _os.display(recommended, "recommended");
        _os.display(list_show, "list_show");
        _os.display(created_at, "created_at");
        _os.display(created_by, "created_by");
        _os.display(modified_by, "modified_by");
        _os.display(modified_at, "modified_at");
        _os.display(latest_updated_at, "latest_updated_at");
        _os.display(anonymous, "anonymous");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        // Writes the bare values only, so the reader must know the field order to tell them apart.
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.displaySimple(id, true);
        _os.displaySimple(name, true);
        _os.displaySimple(slogon, true);
        _os.displaySimple(logo, true);
        _os.displaySimple(category_id, true);
        _os.displaySimple(status, true);
        _os.displaySimple(users_count, true);
        _os.displaySimple(topics_count, true);
        _os.displaySimple(heat, true);
        _os.displaySimple(recommended, true);
        _os.displaySimple(list_show, true);
        _os.displaySimple(created_at, true);
        _os.displaySimple(created_by, true);
        _os.displaySimple(modified_by, true);
        _os.displaySimple(modified_at, true);
        _os.displaySimple(latest_updated_at, true);
        // The separator flag is false only on this last field, so the output does not end with a
        // separator.
        _os.displaySimple(anonymous, false);
    }

    public boolean equals(Object o)
    {
        // Null gives false. Any other argument has all seventeen fields compared through
        // JceUtil.equals in tag order, stopping at the first difference.
        if(o == null)
        {
            return false;
        } else
        {
            Groups t = (Groups)o;
            return JceUtil.equals(id, t.id) && JceUtil.equals(name, t.name) && JceUtil.equals(slogon, t.slogon) && JceUtil.equals(logo, t.logo) && JceUtil.equals(category_id, t.category_id) && JceUtil.equals(status, t.status) && JceUtil.equals(users_count, t.users_count) && JceUtil.equals(topics_count, t.topics_count) && JceUtil.equals(heat, t.heat) && JceUtil.equals(recommended, t.recommended) && JceUtil.equals(list_show, t.list_show) && JceUtil.equals(created_at, t.created_at) && JceUtil.equals(created_by, t.created_by) && JceUtil.equals(modified_by, t.modified_by) && JceUtil.equals(modified_at, t.modified_at) && JceUtil.equals(latest_updated_at, t.latest_updated_at) && JceUtil.equals(anonymous, t.anonymous);
        }
    }

    public String fullClassName()
    {
        return "jce.Groups";
    }

    public int getAnonymous()
    {
        return anonymous;
    }

    public int getCategory_id()
    {
        return category_id;
    }

    public String getCreated_at()
    {
        return created_at;
    }

    public int getCreated_by()
    {
        return created_by;
    }

    public int getHeat()
    {
        return heat;
    }

    public int getId()
    {
        return id;
    }

    public String getLatest_updated_at()
    {
        return latest_updated_at;
    }

    public int getList_show()
    {
        return list_show;
    }

    public String getLogo()
    {
        return logo;
    }

    public String getModified_at()
    {
        return modified_at;
    }

    public int getModified_by()
    {
        return modified_by;
    }

    public String getName()
    {
        return name;
    }

    public int getRecommended()
    {
        return recommended;
    }

    public String getSlogon()
    {
        return slogon;
    }

    public int getStatus()
    {
        return status;
    }

    public int getTopics_count()
    {
        return topics_count;
    }

    public int getUsers_count()
    {
        return users_count;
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
        // Every read is optional. The int reads pass the current value as the fallback, so an
        // absent tag leaves that field unchanged.
        id = _is.read(id, 0, false);
        name = _is.readString(1, false);
        slogon = _is.readString(2, false);
        logo = _is.readString(3, false);
        category_id = _is.read(category_id, 4, false);
        status = _is.read(status, 5, false);
        users_count = _is.read(users_count, 6, false);
        topics_count = _is.read(topics_count, 7, false);
        heat = _is.read(heat, 8, false);
        recommended = _is.read(recommended, 9, false);
        list_show = _is.read(list_show, 10, false);
        // created_at, modified_at and latest_updated_at are read as plain strings under tags 11,
        // 14 and 15, and no date parsing happens here.
        created_at = _is.readString(11, false);
        created_by = _is.read(created_by, 12, false);
        modified_by = _is.read(modified_by, 13, false);
        modified_at = _is.readString(14, false);
        latest_updated_at = _is.readString(15, false);
        // anonymous is the last tag, 16. A new field would need tag 17 in both this method and
        // writeTo to stay compatible.
        anonymous = _is.read(anonymous, 16, false);
    }

    public void setAnonymous(int anonymous)
    {
        this.anonymous = anonymous;
    }

    public void setCategory_id(int category_id)
    {
        this.category_id = category_id;
    }

    public void setCreated_at(String created_at)
    {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by)
    {
        this.created_by = created_by;
    }

    public void setHeat(int heat)
    {
        this.heat = heat;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setLatest_updated_at(String latest_updated_at)
    {
        this.latest_updated_at = latest_updated_at;
    }

    public void setList_show(int list_show)
    {
        this.list_show = list_show;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public void setModified_at(String modified_at)
    {
        this.modified_at = modified_at;
    }

    public void setModified_by(int modified_by)
    {
        this.modified_by = modified_by;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setRecommended(int recommended)
    {
        this.recommended = recommended;
    }

    public void setSlogon(String slogon)
    {
        this.slogon = slogon;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setTopics_count(int topics_count)
    {
        this.topics_count = topics_count;
    }

    public void setUsers_count(int users_count)
    {
        this.users_count = users_count;
    }

    public void writeTo(JceOutputStream _os)
    {
        // id is written unconditionally under tag 0, even when it is 0.
        _os.write(id, 0);
        // Each string is checked for null before writing. For example, a Groups with only name set
        // to null writes tags 0 and 2 to 16, and readFrom accepts that because tag 1 is optional.
        if(name != null)
            _os.write(name, 1);
        if(slogon != null)
            _os.write(slogon, 2);
        if(logo != null)
            _os.write(logo, 3);
        // The run of ints from tag 4 to tag 10 is always written, with no null check possible for
        // primitives.
        _os.write(category_id, 4);
        _os.write(status, 5);
        _os.write(users_count, 6);
        _os.write(topics_count, 7);
        _os.write(heat, 8);
        _os.write(recommended, 9);
        _os.write(list_show, 10);
        if(created_at != null)
            _os.write(created_at, 11);
        _os.write(created_by, 12);
        _os.write(modified_by, 13);
        if(modified_at != null)
            _os.write(modified_at, 14);
        if(latest_updated_at != null)
            _os.write(latest_updated_at, 15);
        // The closing tag 16 is written every time, so a decoder always sees anonymous.
        _os.write(anonymous, 16);
    }
}
