/*
 * Holds one category record (ids, text fields, creator and editor stamps, two integer bounds, an
 * order and a count) and moves it through the Jce tagged binary format. writeTo and readFrom use
 * the same tag numbers, 0 to 14, one per field in declaration order, so a value written by one
 * instance reads back into the same field of another. Changing a tag on only one side breaks that
 * match. Every field is optional on read, and string fields are left out on write when null.
 * display and displaySimple render the same fields in the same order as text.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Categories extends JceStruct implements Cloneable
{
    // 分类ID
    public int id;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    // 分类关联的对象类型
    public int obj_type;

    public int getObj_type()
    {
        return obj_type;
    }

    public void setObj_type(int obj_type)
    {
        this.obj_type = obj_type;
    }

    // 专题类型
    public String type;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    // 分类名
    public String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    // 图片
    public String banner_image;

    public String getBanner_image()
    {
        return banner_image;
    }

    public void setBanner_image(String banner_image)
    {
        this.banner_image = banner_image;
    }

    // 分类说明
    public String desc;

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    // 父分类
    public int parent_id;

    public int getParent_id()
    {
        return parent_id;
    }

    public void setParent_id(int parent_id)
    {
        this.parent_id = parent_id;
    }

    // 创建时间
    public String created_at;

    public String getCreated_at()
    {
        return created_at;
    }

    public void setCreated_at(String created_at)
    {
        this.created_at = created_at;
    }

    // 创建者ID
    public String created_by;

    public String getCreated_by()
    {
        return created_by;
    }

    public void setCreated_by(String created_by)
    {
        this.created_by = created_by;
    }

    // 上次编辑时间
    public String modified_at;

    public String getModified_at()
    {
        return modified_at;
    }

    public void setModified_at(String modified_at)
    {
        this.modified_at = modified_at;
    }

    // 编辑者ID
    public String modified_by;

    public String getModified_by()
    {
        return modified_by;
    }

    public void setModified_by(String modified_by)
    {
        this.modified_by = modified_by;
    }

    // 左值
    public int lft;

    public int getLft()
    {
        return lft;
    }

    public void setLft(int lft)
    {
        this.lft = lft;
    }

    // 右值
    public int rgt;

    public int getRgt()
    {
        return rgt;
    }

    public void setRgt(int rgt)
    {
        this.rgt = rgt;
    }

    // 排序号
    public int item_order;

    public int getItem_order()
    {
        return item_order;
    }

    public void setItem_order(int item_order)
    {
        this.item_order = item_order;
    }

    // 分类下的对象数量
    public int obj_count;

    public int getObj_count()
    {
        return obj_count;
    }

    public void setObj_count(int obj_count)
    {
        this.obj_count = obj_count;
    }

    /**
     * Sets every string to the empty string rather than null, so a default instance writes all
     * fifteen tags; the ints start at 0.
     */
    public Categories()
    {
        this.id = 0;
        this.obj_type = 0;
        this.type = "";
        this.name = "";
        this.banner_image = "";
        this.desc = "";
        this.parent_id = 0;
        this.created_at = "";
        this.created_by = "";
        this.modified_at = "";
        this.modified_by = "";
        this.lft = 0;
        this.rgt = 0;
        this.item_order = 0;
        this.obj_count = 0;
    }

    /**
     * Stores each argument as given, with no checks. A null string argument is kept here and later
     * makes writeTo omit that field's tag.
     */
    public Categories(int id, int obj_type, String type, String name, String banner_image, String desc, int parent_id, String created_at, String created_by, String modified_at, String modified_by, int lft, int rgt, int item_order, int obj_count)
    {
        this.id = id;
        this.obj_type = obj_type;
        this.type = type;
        this.name = name;
        this.banner_image = banner_image;
        this.desc = desc;
        this.parent_id = parent_id;
        this.created_at = created_at;
        this.created_by = created_by;
        this.modified_at = modified_at;
        this.modified_by = modified_by;
        this.lft = lft;
        this.rgt = rgt;
        this.item_order = item_order;
        this.obj_count = obj_count;
    }

    /**
     * Compares all fifteen fields pairwise through JceUtil.equals. The instanceof test returns
     * false for null and for any other type before the cast is reached.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof Categories))
        {
            return false;
        }

        Categories t = (Categories) o;
        return (JceUtil.equals(this.id, t.id) && JceUtil.equals(this.obj_type, t.obj_type) && JceUtil.equals(this.type, t.type) && JceUtil.equals(this.name, t.name) && JceUtil.equals(this.banner_image, t.banner_image) && JceUtil.equals(this.desc, t.desc) && JceUtil.equals(this.parent_id, t.parent_id) && JceUtil.equals(this.created_at, t.created_at) && JceUtil.equals(this.created_by, t.created_by) && JceUtil.equals(this.modified_at, t.modified_at) && JceUtil.equals(this.modified_by, t.modified_by) && JceUtil.equals(this.lft, t.lft) && JceUtil.equals(this.rgt, t.rgt) && JceUtil.equals(this.item_order, t.item_order) && JceUtil.equals(this.obj_count, t.obj_count));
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

    /**
     * className and fullClassName both return the same package-qualified name.
     */
    public String className()
    {
        return "jce.Categories";
    }

    /**
     * Tag numbers here must match readFrom exactly. Ints are always written, even when 0, but each
     * string is written only when it is non-null. Example: with desc set to null and everything
     * else from the default constructor, tags 0–4 and 6–14 are written and tag 5 is absent from
     * the output.
     */
    public void writeTo(JceOutputStream _os)  {
        _os.write(this.id, 0);
        _os.write(this.obj_type, 1);
        if (this.type != null)
        {
            _os.write(this.type, 2);
        }
        if (this.name != null)
        {
            _os.write(this.name, 3);
        }
        if (this.banner_image != null)
        {
            _os.write(this.banner_image, 4);
        }
        if (this.desc != null)
        {
            _os.write(this.desc, 5);
        }
        // parent_id is an int placed between the string tags at 6, because writes follow tag order
        // rather than being grouped by type.
        _os.write(this.parent_id, 6);
        if (this.created_at != null)
        {
            _os.write(this.created_at, 7);
        }
        if (this.created_by != null)
        {
            _os.write(this.created_by, 8);
        }
        if (this.modified_at != null)
        {
            _os.write(this.modified_at, 9);
        }
        if (this.modified_by != null)
        {
            _os.write(this.modified_by, 10);
        }
        _os.write(this.lft, 11);
        _os.write(this.rgt, 12);
        _os.write(this.item_order, 13);
        _os.write(this.obj_count, 14);
    }

    public String fullClassName()
    {
        return "jce.Categories";
    }

    public void readFrom(JceInputStream _is)
    {
        // Each int read passes the field's current value as the default and false as required, so
        // a missing tag leaves that field as it was. For example, id stays 0 on a fresh instance.
        this.id = _is.read(this.id, 0, false);
        this.obj_type = _is.read(this.obj_type, 1, false);
        // Strings are read by tag alone, with no default taken from the field. A missing string
        // tag therefore replaces the field with whatever readString yields for an absent optional
        // tag, instead of keeping the old value.
        this.type = _is.readString(2, false);
        this.name = _is.readString(3, false);
        this.banner_image = _is.readString(4, false);
        this.desc = _is.readString(5, false);
        this.parent_id = _is.read(this.parent_id, 6, false);
        this.created_at = _is.readString(7, false);
        this.created_by = _is.readString(8, false);
        this.modified_at = _is.readString(9, false);
        this.modified_by = _is.readString(10, false);
        this.lft = _is.read(this.lft, 11, false);
        this.rgt = _is.read(this.rgt, 12, false);
        this.item_order = _is.read(this.item_order, 13, false);
        this.obj_count = _is.read(this.obj_count, 14, false);
    }

    /**
     * Labels each value with its field name, in the same order as the tags.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.id, "id");
        _ds.display(this.obj_type, "obj_type");
        _ds.display(this.type, "type");
        _ds.display(this.name, "name");
        _ds.display(this.banner_image, "banner_image");
        _ds.display(this.desc, "desc");
        _ds.display(this.parent_id, "parent_id");
        _ds.display(this.created_at, "created_at");
        _ds.display(this.created_by, "created_by");
        _ds.display(this.modified_at, "modified_at");
        _ds.display(this.modified_by, "modified_by");
        _ds.display(this.lft, "lft");
        _ds.display(this.rgt, "rgt");
        _ds.display(this.item_order, "item_order");
        _ds.display(this.obj_count, "obj_count");
    }

    /**
     * Prints bare values in tag order. The flag is true for every field except obj_count, the last
     * one, so a separator follows each value but the final one.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.id, true);
        _ds.displaySimple(this.obj_type, true);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.name, true);
        _ds.displaySimple(this.banner_image, true);
        _ds.displaySimple(this.desc, true);
        _ds.displaySimple(this.parent_id, true);
        _ds.displaySimple(this.created_at, true);
        _ds.displaySimple(this.created_by, true);
        _ds.displaySimple(this.modified_at, true);
        _ds.displaySimple(this.modified_by, true);
        _ds.displaySimple(this.lft, true);
        _ds.displaySimple(this.rgt, true);
        _ds.displaySimple(this.item_order, true);
        _ds.displaySimple(this.obj_count, false);
    }
}
