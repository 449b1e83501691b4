/*
 * Wraps a list of Categories records as a single Jce struct under tag 0, so a whole category list
 * can be encoded or decoded in one call. The list is optional in both directions. readFrom relies
 * on a shared static prototype list to tell the stream which element type to build.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CategoriesIndex extends JceStruct implements Cloneable
{
    public ArrayList<Categories> categories;

    public ArrayList<Categories> getCategories()
    {
        return categories;
    }

    public void setCategories(ArrayList<Categories> categories)
    {
        this.categories = categories;
    }

    /**
     * Starts with a null list, which writeTo treats as absent, so nothing is written.
     */
    public CategoriesIndex()
    {
        this.categories = null;
    }

    public CategoriesIndex(ArrayList<Categories> categories)
    {
        this.categories = categories;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        CategoriesIndex t = (CategoriesIndex) o;
        return (JceUtil.equals(this.categories, t.categories));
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
        return "jce.CategoriesIndex";
    }

    public void writeTo(JceOutputStream _os)  {
        if (this.categories != null)
        {
            _os.write(this.categories, 0);
        }
    }

    public String fullClassName()
    {
        return "jce.CategoriesIndex";
    }

    /**
     * Prototype shared by all instances and created on the first readFrom call. Its single default
     * Categories element serves to give the stream the list's element type.
     */
    static ArrayList<Categories> cache_categories;

    public void readFrom(JceInputStream _is)
    {
        if (cache_categories == null)
        {
            cache_categories = new ArrayList<Categories>();
            Categories _t0 = new Categories();
            cache_categories.add(_t0);
        }
        // Tag 0 is read as optional, so categories is replaced with whatever the stream returns,
        // including when the tag is absent from the input.
        this.categories = (ArrayList<Categories>) _is.read(cache_categories, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.categories, "categories");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.categories, false);
    }
}
