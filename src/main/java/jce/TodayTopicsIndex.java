/*
 * Wraps one list of BusinessRecommendedTopics as a JCE struct under tag 0. readFrom decodes it by
 * passing the JceInputStream a static example list that is built on the first call and shared by
 * every instance. writeTo encodes the list only when it is non-null. display and displaySimple
 * render it through JceDisplayer.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TodayTopicsIndex extends JceStruct implements Cloneable
{
    /**
     * Static and shared across all instances; it stays null until readFrom first runs.
     */
    static ArrayList<BusinessRecommendedTopics> cache_topics = null;
    public ArrayList<BusinessRecommendedTopics> topics = null;

    public TodayTopicsIndex()
    {
    }

    public TodayTopicsIndex(ArrayList<BusinessRecommendedTopics> topics)
    {
        this.topics = topics;
    }

    public String className() {
        return "jce.TodayTopicsIndex";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (TodayTopicsIndex)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.topics, "topics");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.topics, false);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // The cast is unchecked, so a non-null argument of another class throws
        // ClassCastException.
        TodayTopicsIndex t = (TodayTopicsIndex)o;
        return JceUtil.equals(this.topics, t.topics);
    }

    public String fullClassName() {
        return "jce.TodayTopicsIndex";
    }

    public ArrayList<BusinessRecommendedTopics> getTopics() {
        return this.topics;
    }

    @Override
    public int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, giving all instances the same hash
            // code.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The cache is created once with a single default BusinessRecommendedTopics so the list
        // passed to read holds an element; later reads reuse it.
        if (cache_topics == null) {
            cache_topics = new ArrayList<BusinessRecommendedTopics>();
            BusinessRecommendedTopics _tmp_cache_topics = new BusinessRecommendedTopics();
            cache_topics.add(_tmp_cache_topics);
        }
        // The decoded list, cast to a raw ArrayList, replaces topics outright.
        this.topics = ((ArrayList)_is.read(cache_topics, 0, false));
    }

    public void setTopics(ArrayList<BusinessRecommendedTopics> topics) {
        this.topics = topics;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null topics list emits nothing, leaving tag 0 absent from the output.
        if (null != this.topics)
            _os.write(this.topics, 0);
    }
}
