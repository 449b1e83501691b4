/*
 * Holds one complaint type (an id, a title, a creation stamp and a creator id) and encodes it as
 * Jce tags 0 to 3. All four tags are optional on read, and the two strings are left out on write
 * when null. writeTo and readFrom must therefore keep the same numbering. Unlike in Categories,
 * created_by here is an int, so it is always written.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ComplaintTypes extends JceStruct implements Cloneable
{
    public int id;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String title;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String created_at;

    public String getCreated_at()
    {
        return created_at;
    }

    public void setCreated_at(String created_at)
    {
        this.created_at = created_at;
    }

    public int created_by;

    public int getCreated_by()
    {
        return created_by;
    }

    public void setCreated_by(int created_by)
    {
        this.created_by = created_by;
    }

    /**
     * Empty-string defaults mean a fresh instance writes all four tags.
     */
    public ComplaintTypes()
    {
        this.id = 0;
        this.title = "";
        this.created_at = "";
        this.created_by = 0;
    }

    public ComplaintTypes(int id, String title, String created_at, int created_by)
    {
        this.id = id;
        this.title = title;
        this.created_at = created_at;
        this.created_by = created_by;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        ComplaintTypes t = (ComplaintTypes) o;
        // True only when id, title, created_at and created_by all match under JceUtil.equals.
        return (JceUtil.equals(this.id, t.id) && JceUtil.equals(this.title, t.title) && JceUtil.equals(this.created_at, t.created_at) && JceUtil.equals(this.created_by, t.created_by));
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
        return "jce.ComplaintTypes";
    }

    /**
     * Example: with title set to null, only tags 0, 2 and 3 are written, and created_by at tag 3
     * goes out even when it is 0.
     */
    public void writeTo(JceOutputStream _os)  {
        _os.write(this.id, 0);
        if (this.title != null)
        {
            _os.write(this.title, 1);
        }
        if (this.created_at != null)
        {
            _os.write(this.created_at, 2);
        }
        _os.write(this.created_by, 3);
    }

    public String fullClassName()
    {
        return "jce.ComplaintTypes";
    }

    public void readFrom(JceInputStream _is)
    {
        // The ints pass their current value as the default, so a missing tag 0 or 3 leaves id or
        // created_by unchanged. The string tags are read without such a default.
        this.id = _is.read(this.id, 0, false);
        this.title = _is.readString(1, false);
        this.created_at = _is.readString(2, false);
        this.created_by = _is.read(this.created_by, 3, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.id, "id");
        _ds.display(this.title, "title");
        _ds.display(this.created_at, "created_at");
        _ds.display(this.created_by, "created_by");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The last field gets false, so no separator trails the output.
        _ds.displaySimple(this.id, true);
        _ds.displaySimple(this.title, true);
        _ds.displaySimple(this.created_at, true);
        _ds.displaySimple(this.created_by, false);
    }
}
