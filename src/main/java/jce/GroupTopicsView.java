/*
 * Carries a long last_updated_at and a list of BusinessTopics through the JCE tagged format, using
 * tag 0 for the long and tag 1 for the list. readFrom lazily builds a static one-element list
 * whose element tells the decoder which type to create for each list entry. writeTo omits the list
 * when it is null, and readFrom treats both tags as optional, so a view holding only the long
 * still round-trips.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GroupTopicsView extends JceStruct implements Cloneable
{
    public long last_updated_at;
    public ArrayList<BusinessTopics> topics;
    /**
     * This list is shared by every instance and built on the first readFrom. Its single element
     * only serves as the decoding template and is never returned as data.
     */
    static ArrayList<BusinessTopics> cache_topics;

    public GroupTopicsView()
    {
        last_updated_at = 0L;
        topics = null;
    }

    public GroupTopicsView(long last_updated_at, ArrayList<BusinessTopics> topics)
    {
        this.last_updated_at = 0L;
        this.topics = null;
        this.last_updated_at = last_updated_at;
        this.topics = topics;
    }

    public String className()
    {
        return "jce.GroupTopicsView";
    }

    /**
     * The copy is shallow: the clone and the original share the same topics list object.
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
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(last_updated_at, "last_updated_at");
        _os.display(topics, "topics");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.displaySimple(last_updated_at, true);
        _os.displaySimple(topics, false);
    }

    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        } else
        {
            GroupTopicsView t = (GroupTopicsView)o;
            return JceUtil.equals(last_updated_at, t.last_updated_at) && JceUtil.equals(topics, t.topics);
        }
    }

    public String fullClassName()
    {
        return "jce.GroupTopicsView";
    }

    public long getLast_updated_at()
    {
        return last_updated_at;
    }

    public ArrayList<BusinessTopics> getTopics()
    {
        return topics;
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
        // Passing the current value as the fallback keeps it when tag 0 is absent.
        last_updated_at = _is.read(last_updated_at, 0, false);
        // The template is created only once, and later reads reuse the same list.
        if(cache_topics == null)
        {
            cache_topics = new ArrayList<BusinessTopics>();
            BusinessTopics tmp_jce_Topics_0 = new BusinessTopics();
            cache_topics.add(tmp_jce_Topics_0);
        }
        // The decoder returns a raw ArrayList, which is cast back into the typed field.
        topics = (ArrayList)_is.read(cache_topics, 1, false);
    }

    public void setLast_updated_at(long last_updated_at)
    {
        this.last_updated_at = last_updated_at;
    }

    public void setTopics(ArrayList<BusinessTopics> topics)
    {
        this.topics = topics;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(last_updated_at, 0);
        // A null list writes nothing for tag 1, so only tag 0 reaches the stream.
        if(topics != null)
            _os.write(topics, 1);
    }
}
