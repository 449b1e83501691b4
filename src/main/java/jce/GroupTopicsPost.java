/*
 * Holds one post made to a group topic and moves it through the JCE tagged binary format. writeTo
 * puts each field under a fixed tag from 0 to 7, and readFrom reads those same tags back, so both
 * methods must keep matching tag numbers and types for a written post to decode. display and
 * displaySimple render the same fields into a StringBuilder, and equals compares them one by one.
 * Tags 0 to 2 are required on read and the rest are optional.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GroupTopicsPost extends JceStruct implements Cloneable
{
    public int group_id;
    public String title;
    public String content;
    public String img_url;
    public int check_joined_group;
    public int is_join;
    public int is_anonymous;
    public String tags;

    /**
     * Gives every string the empty string and every number 0. A fresh instance therefore has text
     * in title and content, which writeTo writes without a null check.
     */
    public GroupTopicsPost()
    {
        group_id = 0;
        title = "";
        content = "";
        img_url = "";
        check_joined_group = 0;
        is_join = 0;
        is_anonymous = 0;
        tags = "";
    }

    /**
     * Each field is first reset to its default and then overwritten by the argument. The result
     * holds exactly the values passed in, nulls included.
     */
    public GroupTopicsPost(int group_id, String title, String content, String img_url, int check_joined_group, int is_join, int is_anonymous, String tags)
    {
        this.group_id = 0;
        this.title = "";
        this.content = "";
        this.img_url = "";
        this.check_joined_group = 0;
        this.is_join = 0;
        this.is_anonymous = 0;
        this.tags = "";
        this.group_id = group_id;
        this.title = title;
        this.content = content;
        this.img_url = img_url;
        this.check_joined_group = check_joined_group;
        this.is_join = is_join;
        this.is_anonymous = is_anonymous;
        this.tags = tags;
    }

    public String className()
    {
        return "jce.GroupTopicsPost";
    }

    /**
     * Object.clone makes a shallow field copy. The catch cannot be reached because the class
     * implements Cloneable.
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
        // Writes every field with its name, in tag order, at the given indentation level.
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(group_id, "group_id");
        _os.display(title, "title");
        _os.display(content, "content");
        _os.display(img_url, "img_url");
        _os.display(check_joined_group, "check_joined_group");
        _os.display(is_join, "is_join");
        _os.display(is_anonymous, "is_anonymous");
        _os.display(tags, "tags");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.displaySimple(group_id, true);
        _os.displaySimple(title, true);
        _os.displaySimple(content, true);
        _os.displaySimple(img_url, true);
        _os.displaySimple(check_joined_group, true);
        _os.displaySimple(is_join, true);
        _os.displaySimple(is_anonymous, true);
        // The separator flag is false only here, on the last field, so no separator follows the
        // final value.
        _os.displaySimple(tags, false);
    }

    public boolean equals(Object o)
    {
        // Null gives false. Any other argument has its eight fields compared in tag order,
        // stopping at the first mismatch.
        if(o == null)
        {
            return false;
        } else
        {
            GroupTopicsPost t = (GroupTopicsPost)o;
            return JceUtil.equals(group_id, t.group_id) && JceUtil.equals(title, t.title) && JceUtil.equals(content, t.content) && JceUtil.equals(img_url, t.img_url) && JceUtil.equals(check_joined_group, t.check_joined_group) && JceUtil.equals(is_join, t.is_join) && JceUtil.equals(is_anonymous, t.is_anonymous) && JceUtil.equals(tags, t.tags);
        }
    }

    public String fullClassName()
    {
        return "jce.GroupTopicsPost";
    }

    public int getCheck_joined_group()
    {
        return check_joined_group;
    }

    public String getContent()
    {
        return content;
    }

    public int getGroup_id()
    {
        return group_id;
    }

    public String getImg_url()
    {
        return img_url;
    }

    public int getIs_anonymous()
    {
        return is_anonymous;
    }

    public int getIs_join()
    {
        return is_join;
    }

    public String getTags()
    {
        return tags;
    }

    public String getTitle()
    {
        return title;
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
        // Tags are read in ascending order. group_id, title and content (tags 0 to 2) are
        // required, so a stream missing any of them makes the read fail.
        group_id = _is.read(group_id, 0, true);
        title = _is.readString(1, true);
        content = _is.readString(2, true);
        img_url = _is.readString(3, false);
        // The current value is passed as the fallback for an absent optional tag. On a fresh
        // object, a stream without tags 4 to 6 leaves these three fields at 0.
        check_joined_group = _is.read(check_joined_group, 4, false);
        is_join = _is.read(is_join, 5, false);
        is_anonymous = _is.read(is_anonymous, 6, false);
        tags = _is.readString(7, false);
    }

    public void setCheck_joined_group(int check_joined_group)
    {
        this.check_joined_group = check_joined_group;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setGroup_id(int group_id)
    {
        this.group_id = group_id;
    }

    public void setImg_url(String img_url)
    {
        this.img_url = img_url;
    }

    public void setIs_anonymous(int is_anonymous)
    {
        this.is_anonymous = is_anonymous;
    }

    public void setIs_join(int is_join)
    {
        this.is_join = is_join;
    }

    public void setTags(String tags)
    {
        this.tags = tags;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void writeTo(JceOutputStream _os)
    {
        // Tags 0 to 2 and the numeric tags 4 to 6 are written every time.
        _os.write(group_id, 0);
        _os.write(title, 1);
        _os.write(content, 2);
        // img_url and tags are skipped when null, which matches readFrom treating tags 3 and 7 as
        // optional.
        if(img_url != null)
            _os.write(img_url, 3);
        _os.write(check_joined_group, 4);
        _os.write(is_join, 5);
        _os.write(is_anonymous, 6);
        if(tags != null)
            _os.write(tags, 7);
    }
}
