/*
 * Wraps one optional list of BusinessRecommendedTopics under JCE tag 0. writeTo emits the list
 * only when it is non-null, and readFrom decodes it back using a static template list that all
 * instances share and that is built on first use.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RecommendEventsIndex extends JceStruct implements Cloneable {

    /**
     * Its single element tells the reader the element type of the list; it is shared by all
     * instances.
     */
    static ArrayList<BusinessRecommendedTopics> cache_events;
    public ArrayList<BusinessRecommendedTopics> events;

    public RecommendEventsIndex() {
        events = null;
    }

    public RecommendEventsIndex(ArrayList<BusinessRecommendedTopics> events) {
        this.events = null;
        this.events = events;
    }

    public String className() {
        return "jce.RecommendEventsIndex";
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
        jd.display(events, "events");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        // There is only one field, so the flag is false and no separator is appended.
        jd.displaySimple(events, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            RecommendEventsIndex other = (RecommendEventsIndex)obj;
            return JceUtil.equals(events, other.events);
        }
    }

    public String fullClassName() {
        return "jce.RecommendEventsIndex";
    }

    public ArrayList<BusinessRecommendedTopics> getEvents() {
        return events;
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
        // Lazy one-time setup; later reads reuse the same template.
        if (cache_events == null) {
            cache_events = new ArrayList<BusinessRecommendedTopics>();
            BusinessRecommendedTopics event = new BusinessRecommendedTopics();
            cache_events.add(event);
        }

        // Tag 0 is optional, and the decoded result replaces events entirely, whatever list it
        // held before.
        events = (ArrayList<BusinessRecommendedTopics>)jis.read(cache_events, 0, false);
    }

    public void setEvents(ArrayList<BusinessRecommendedTopics> events) {
        this.events = events;
    }

    public void writeTo(JceOutputStream jos) {
        // With events null nothing is written, so the encoded struct is empty and a reader finds
        // tag 0 absent.
        if (events != null) {
            jos.write(events, 0);
        }

    }
}
