/*
 * Carries two lists of Tags, all under tag 0 and option under tag 1, as a JCE struct. readFrom
 * decodes each list from a JceInputStream in tag order, using its own lazily built static example
 * list. writeTo encodes each list only when it is non-null. display and displaySimple render both
 * through JceDisplayer.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TagsList extends JceStruct implements Cloneable
{
    /**
     * Each list field has its own static cache, shared by every instance and filled on the first
     * readFrom.
     */
    static ArrayList<Tags> cache_all = null;
    static ArrayList<Tags> cache_option = null;
    public ArrayList<Tags> all = null;
    public ArrayList<Tags> option = null;

    public TagsList()
    {
    }

    public TagsList(ArrayList<Tags> all, ArrayList<Tags> option) {
        this.all = all;
        this.option = option;
    }

    public String className() {
        return "jce.TagsList";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (TagsList)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.all, "all");
        _ds.display(this.option, "option");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.all, true);
        _ds.displaySimple(this.option, false);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Without a type check on the cast, a non-null argument of another class throws
        // ClassCastException. Otherwise both lists must match under JceUtil.equals.
        TagsList t = (TagsList)o;
        return (JceUtil.equals(this.all, t.all)) && (JceUtil.equals(this.option, t.option));
    }

    public String fullClassName() {
        return "jce.TagsList";
    }

    public ArrayList<Tags> getAll() {
        return this.all;
    }

    public ArrayList<Tags> getOption() {
        return this.option;
    }

    @Override
    public int hashCode() {
        try {
            // Prints a stack trace and returns 0 every time, so all instances share one hash code.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each cache starts with one default Tags so the example list passed to read is not empty.
        if (cache_all == null) {
            cache_all = new ArrayList<Tags>();
            Tags _tmp_cache_all = new Tags();
            cache_all.add(_tmp_cache_all);
        }
        // The result for tag 0 is cast to a raw ArrayList and replaces all, even if a list was
        // already held.
        this.all = ((ArrayList)_is.read(cache_all, 0, false));

        // Tag 1 is read only after tag 0, matching the order in writeTo.
        if (cache_option == null) {
            cache_option = new ArrayList<Tags>();
            Tags _tmp_cache_option = new Tags();
            cache_option.add(_tmp_cache_option);
        }
        this.option = ((ArrayList)_is.read(cache_option, 1, false));
    }

    public void setAll(ArrayList<Tags> all) {
        this.all = all;
    }

    public void setOption(ArrayList<Tags> option) {
        this.option = option;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each list is written only when non-null. For example, a null all with a non-null option
        // emits only tag 1.
        if (null != this.all) {
            _os.write(this.all, 0);
        }
        if (null != this.option)
            _os.write(this.option, 1);
    }
}
