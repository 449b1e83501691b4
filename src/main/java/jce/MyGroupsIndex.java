/*
 * Holds a group listing made of a list of BusinessGroups, a long and an int, and encodes it in the
 * JCE tag-based format. writeTo emits the fields under tags 0, 1 and 2, and readFrom decodes the
 * same tags in the same order, so the two methods must stay in step. All three tags are optional
 * when decoding. The static cache_groups list is shared by every instance and is built on the
 * first readFrom call.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MyGroupsIndex extends JceStruct implements Cloneable {

    /**
     * Template list whose single default element gives the JCE reader the element type for tag 0;
     * groups receives the list the reader builds, not this one.
     */
    static ArrayList<BusinessGroups> cache_groups;
    public ArrayList<BusinessGroups> groups;
    public long last_updated_at;
    public int my_group_count;

    public MyGroupsIndex() {
        groups = null;
        last_updated_at = 0L;
        my_group_count = 0;
    }

    public MyGroupsIndex(ArrayList<BusinessGroups> groups, long last_updated_at, int my_group_count) {
        this.groups = null;
        this.last_updated_at = 0L;
        this.my_group_count = 0;
        this.groups = groups;
        this.last_updated_at = last_updated_at;
        this.my_group_count = my_group_count;
    }

    public String className() {
        return "jce.MyGroupsIndex";
    }

    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }

        return obj;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(groups, "groups");
        jd.display(last_updated_at, "last_updated_at");
        jd.display(my_group_count, "my_group_count");
    }

    /**
     * Writes the three values without names; the true flag puts a separator after each value
     * except the last.
     */
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(groups, true);
        jd.displaySimple(last_updated_at, true);
        jd.displaySimple(my_group_count, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            MyGroupsIndex other = (MyGroupsIndex)obj;
            return JceUtil.equals(groups, other.groups) && JceUtil.equals(last_updated_at, other.last_updated_at) && JceUtil.equals(my_group_count, other.my_group_count);
        }
    }

    public String fullClassName() {
        return "jce.MyGroupsIndex";
    }

    public ArrayList<BusinessGroups> getGroups() {
        return groups;
    }

    public long getLast_updated_at() {
        return last_updated_at;
    }

    public int getMy_group_count() {
        return my_group_count;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    public void readFrom(JceInputStream jis) {
        // One-time setup of the shared template; without an element in it, the reader would have
        // no element type for the list in tag 0.
        if (cache_groups == null) {
            cache_groups = new ArrayList<BusinessGroups>();
            BusinessGroups group = new BusinessGroups();
            cache_groups.add(group);
        }

        groups = (ArrayList<BusinessGroups>)jis.read(cache_groups, 0, false);
        // The current field value is passed as the default, so if tag 1 is absent last_updated_at
        // keeps its value instead of being reset.
        last_updated_at = jis.read(last_updated_at, 1, false);
        my_group_count = jis.read(my_group_count, 2, false);
    }

    public void setGroups(ArrayList<BusinessGroups> groups) {
        this.groups = groups;
    }

    public void setLast_updated_at(long last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public void setMy_group_count(int my_group_count) {
        this.my_group_count = my_group_count;
    }

    public void writeTo(JceOutputStream jos) {
        // A null list is left out, so tag 0 is absent from the stream; e.g. groups null,
        // last_updated_at 5 and count 2 writes only tags 1 and 2.
        if (groups != null) {
            jos.write(groups, 0);
        }

        jos.write(last_updated_at, 1);
        jos.write(my_group_count, 2);
    }
}
