/*
 * Describes a comment being submitted against some object: a target id and type, a parent id, the
 * text, an image link and three integer flags, carried as Jce tags 0 to 7. Unlike the other
 * records here, readFrom marks tags 0 to 3 as required. Input missing obj_id, obj_type, parent_id
 * or content therefore fails to decode instead of falling back to defaults. writeTo mirrors that
 * split: content is written unconditionally, while img_url is skipped when null.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CommentsPost extends JceStruct implements Cloneable
{
    public int obj_id;

    public int getObj_id()
    {
        return obj_id;
    }

    public void setObj_id(int obj_id)
    {
        this.obj_id = obj_id;
    }

    public int obj_type;

    public int getObj_type()
    {
        return obj_type;
    }

    public void setObj_type(int obj_type)
    {
        this.obj_type = obj_type;
    }

    public int parent_id;

    public int getParent_id()
    {
        return parent_id;
    }

    public void setParent_id(int parent_id)
    {
        this.parent_id = parent_id;
    }

    public String content;

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String img_url;

    public String getImg_url()
    {
        return img_url;
    }

    public void setImg_url(String img_url)
    {
        this.img_url = img_url;
    }

    public int check_joined_group;

    public int getCheck_joined_group()
    {
        return check_joined_group;
    }

    public void setCheck_joined_group(int check_joined_group)
    {
        this.check_joined_group = check_joined_group;
    }

    public int is_join;

    public int getIs_join()
    {
        return is_join;
    }

    public void setIs_join(int is_join)
    {
        this.is_join = is_join;
    }

    public int is_anonymous;

    public int getIs_anonymous()
    {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous)
    {
        this.is_anonymous = is_anonymous;
    }

    /**
     * Strings start empty rather than null, so a default instance has a content value to write and
     * all eight tags go out.
     */
    public CommentsPost()
    {
        this.obj_id = 0;
        this.obj_type = 0;
        this.parent_id = 0;
        this.content = "";
        this.img_url = "";
        this.check_joined_group = 0;
        this.is_join = 0;
        this.is_anonymous = 0;
    }

    /**
     * Stores arguments as given. writeTo passes content straight to the stream with no null check,
     * unlike img_url, which is dropped when null.
     */
    public CommentsPost(int obj_id, int obj_type, int parent_id, String content, String img_url, int check_joined_group, int is_join, int is_anonymous)
    {
        this.obj_id = obj_id;
        this.obj_type = obj_type;
        this.parent_id = parent_id;
        this.content = content;
        this.img_url = img_url;
        this.check_joined_group = check_joined_group;
        this.is_join = is_join;
        this.is_anonymous = is_anonymous;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        CommentsPost t = (CommentsPost) o;
        return (JceUtil.equals(this.obj_id, t.obj_id) && JceUtil.equals(this.obj_type, t.obj_type) && JceUtil.equals(this.parent_id, t.parent_id) && JceUtil.equals(this.content, t.content) && JceUtil.equals(this.img_url, t.img_url) && JceUtil.equals(this.check_joined_group, t.check_joined_group) && JceUtil.equals(this.is_join, t.is_join) && JceUtil.equals(this.is_anonymous, t.is_anonymous));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;

    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public String className()
    {
        return "jce.CommentsPost";
    }

    /**
     * Ints are always written, even when 0, and among the strings only img_url is conditional.
     * Example: a default instance with img_url set to null writes tags 0–3 and 5–7.
     */
    public void writeTo(JceOutputStream _os)  {
        _os.write(this.obj_id, 0);
        _os.write(this.obj_type, 1);
        _os.write(this.parent_id, 2);
        _os.write(this.content, 3);
        if (this.img_url != null)
        {
            _os.write(this.img_url, 4);
        }
        _os.write(this.check_joined_group, 5);
        _os.write(this.is_join, 6);
        _os.write(this.is_anonymous, 7);
    }

    public String fullClassName()
    {
        return "jce.CommentsPost";
    }

    public void readFrom(JceInputStream _is)
    {
        // These are required reads: if any tag from 0 to 3 is missing, the stream fails the decode
        // rather than returning the passed default.
        this.obj_id = _is.read(this.obj_id, 0, true);
        this.obj_type = _is.read(this.obj_type, 1, true);
        this.parent_id = _is.read(this.parent_id, 2, true);
        this.content = _is.readString(3, true);
        // From tag 4 onward the reads are optional. The three int flags keep their current values
        // when their tags are absent.
        this.img_url = _is.readString(4, false);
        this.check_joined_group = _is.read(this.check_joined_group, 5, false);
        this.is_join = _is.read(this.is_join, 6, false);
        this.is_anonymous = _is.read(this.is_anonymous, 7, false);
    }

    /**
     * Prints every field with its name, in tag order.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.obj_id, "obj_id");
        _ds.display(this.obj_type, "obj_type");
        _ds.display(this.parent_id, "parent_id");
        _ds.display(this.content, "content");
        _ds.display(this.img_url, "img_url");
        _ds.display(this.check_joined_group, "check_joined_group");
        _ds.display(this.is_join, "is_join");
        _ds.display(this.is_anonymous, "is_anonymous");
    }

    /**
     * Prints bare values in tag order, with the separator flag false only on is_anonymous, the
     * last field.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.obj_id, true);
        _ds.displaySimple(this.obj_type, true);
        _ds.displaySimple(this.parent_id, true);
        _ds.displaySimple(this.content, true);
        _ds.displaySimple(this.img_url, true);
        _ds.displaySimple(this.check_joined_group, true);
        _ds.displaySimple(this.is_join, true);
        _ds.displaySimple(this.is_anonymous, false);
    }
}
