/*
 * Wraps a list of BusinessTopics so it travels as one Jce struct, with the list under tag 0.
 * readFrom decodes it through a static one-element template shared by all instances, and writeTo
 * omits the list when it is null.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BusinessTopicsList extends JceStruct
        implements Cloneable {

    /**
     * The template list holds one default BusinessTopics so the stream knows the element type.
     */
    static ArrayList<BusinessTopics> cache_topics;

    public ArrayList<BusinessTopics> topics;

    public BusinessTopicsList() {
        this.topics = null;
    }

    public BusinessTopicsList(ArrayList<BusinessTopics> topics) {
        this.topics = topics;
    }

    public String className() {
        return "jce.BusinessTopicsList";
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(topics, "topics");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(topics, false);
    }

    /**
     * Two lists are equal when their topics match under JceUtil.equals; a null argument gives
     * false.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        BusinessTopicsList t = (BusinessTopicsList) o;
        return (JceUtil.equals(topics, t.topics));
    }

    /**
     * Every call prints a stack trace and returns 0.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String fullClassName() {
        return "jce.BusinessTopicsList";
    }

    public ArrayList<BusinessTopics> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<BusinessTopics> topics) {
        this.topics = topics;
    }

    /**
     * Builds the template once on the first read. The decoded list then replaces topics, and tag 0
     * is optional.
     */
    public void readFrom(JceInputStream _is) {
        if (cache_topics == null) {
            cache_topics = new ArrayList<BusinessTopics>();
            cache_topics.add(new BusinessTopics());
        }
        this.topics = (ArrayList<BusinessTopics>) _is.read(cache_topics, 0, false);
    }

    /**
     * Null topics leaves tag 0 absent, but an empty list is still written.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.topics != null) {
            _os.write(this.topics, 0);
        }
    }
}
