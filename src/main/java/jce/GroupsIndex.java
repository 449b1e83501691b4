/*
 * Wraps a single list of BusinessGroups as a JCE struct under tag 0. readFrom builds a static
 * one-element template list, once, so the decoder knows to create BusinessGroups entries, and then
 * decodes the optional list. writeTo writes the list only when it is non-null.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GroupsIndex extends JceStruct implements Cloneable
{
    public ArrayList<BusinessGroups> groups;
    /**
     * Shared by all instances and filled with one BusinessGroups on first use. That element is
     * only a type template for decoding, not data.
     */
    static ArrayList<BusinessGroups> cache_groups;

    public GroupsIndex()
    {
        groups = null;
    }

    public GroupsIndex(ArrayList<BusinessGroups> groups)
    {
        this.groups = null;
        this.groups = groups;
    }

    public String className()
    {
        return "jce.GroupsIndex";
    }

    /**
     * The clone is shallow, so both objects refer to the same groups list.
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
        new JceDisplayer(sb, level).display(groups, "groups");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        new JceDisplayer(sb, level).displaySimple(groups, false);
    }

    public boolean equals(Object o)
    {
        // Null gives false. Otherwise the two lists are compared through JceUtil.equals.
        if(o == null)
        {
            return false;
        } else
        {
            GroupsIndex t = (GroupsIndex)o;
            return JceUtil.equals(groups, t.groups);
        }
    }

    public String fullClassName()
    {
        return "jce.GroupsIndex";
    }

    public ArrayList<BusinessGroups> getGroups()
    {
        return groups;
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
        // The template is created on the first call only, and every later readFrom reuses it.
        if(cache_groups == null)
        {
            cache_groups = new ArrayList<BusinessGroups>();
            BusinessGroups tmp_jce_Groups_0 = new BusinessGroups();
            cache_groups.add(tmp_jce_Groups_0);
        }
        // Tag 0 is optional. The decoder's raw ArrayList is cast into the typed field.
        groups = (ArrayList)_is.read(cache_groups, 0, false);
    }

    public void setGroups(ArrayList<BusinessGroups> groups)
    {
        this.groups = groups;
    }

    public void writeTo(JceOutputStream _os)
    {
        // A null list is left out of the stream entirely, so a fresh GroupsIndex writes nothing.
        if(groups != null)
            _os.write(groups, 0);
    }
}
