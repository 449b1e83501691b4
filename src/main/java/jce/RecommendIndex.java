/*
 * Bundles three optional lists, of Topics, BusinessRecommendedTopics and BusinessUsers, under JCE
 * tags 0, 1 and 2. Each list has its own static template, shared by all instances and created
 * lazily inside readFrom just before that tag is decoded. writeTo emits only the non-null lists,
 * in the same ascending tag order that readFrom reads them.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RecommendIndex extends JceStruct implements Cloneable {

    /**
     * Each of the three template lists holds one default element that names the element type for
     * the reader of its tag.
     */
    static ArrayList<Topics> cache_topics;
    public ArrayList<Topics> topics;
    static ArrayList<BusinessRecommendedTopics> cache_events;
    public ArrayList<BusinessRecommendedTopics> events;
    static ArrayList<BusinessUsers> cache_darens;
    public ArrayList<BusinessUsers> darens;

    public RecommendIndex() {
        topics = null;
        events = null;
        darens = null;
    }

    public RecommendIndex(ArrayList<Topics> topics, ArrayList<BusinessRecommendedTopics> events, ArrayList<BusinessUsers> darens) {
        this.topics = null;
        this.events = null;
        this.darens = null;
        this.topics = topics;
        this.events = events;
        this.darens = darens;
    }

    public String className() {
        return "jce.RecommendIndex";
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
        jd.display(topics, "topics");
        jd.display(events, "events");
        jd.display(darens, "darens");
    }

    /**
     * Values are listed without names, each but the last followed by a separator.
     */
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(topics, true);
        jd.displaySimple(events, true);
        jd.displaySimple(darens, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            RecommendIndex other = (RecommendIndex)obj;
            // Two instances are equal only if all three lists match under JceUtil.equals.
            return JceUtil.equals(topics, other.topics) && JceUtil.equals(events, other.events) && JceUtil.equals(darens, other.darens);
        }
    }

    public String fullClassName() {
        return "jce.RecommendIndex";
    }

    public ArrayList<BusinessUsers> getDarens() {
        return darens;
    }

    public ArrayList<BusinessRecommendedTopics> getEvents() {
        return events;
    }

    public ArrayList<Topics> getTopics() {
        return topics;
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
        // Each template is checked and built just before its own tag is read; the three checks are
        // independent of each other.
        if (cache_topics == null) {
            cache_topics = new ArrayList<Topics>();
            Topics topic = new Topics();
            cache_topics.add(topic);
        }

        // Tags are read in ascending order 0, 1, 2, the same order writeTo uses.
        topics = (ArrayList<Topics>)jis.read(cache_topics, 0, false);
        if (cache_events == null) {
            cache_events = new ArrayList<BusinessRecommendedTopics>();
            BusinessRecommendedTopics event = new BusinessRecommendedTopics();
            cache_events.add(event);
        }

        events = (ArrayList<BusinessRecommendedTopics>)jis.read(cache_events, 1, false);
        if (cache_darens == null) {
            cache_darens = new ArrayList<BusinessUsers>();
            BusinessUsers daren = new BusinessUsers();
            cache_darens.add(daren);
        }

        darens = (ArrayList<BusinessUsers>)jis.read(cache_darens, 2, false);
    }

    public void setDarens(ArrayList<BusinessUsers> darens) {
        this.darens = darens;
    }

    public void setEvents(ArrayList<BusinessRecommendedTopics> events) {
        this.events = events;
    }

    public void setTopics(ArrayList<Topics> topics) {
        this.topics = topics;
    }

    public void writeTo(JceOutputStream jos) {
        // Null lists are skipped one by one; e.g. topics null, events with 2 items and darens
        // empty writes tag 1 with 2 elements and tag 2 as an empty list, and leaves tag 0 out.
        if (topics != null) {
            jos.write(topics, 0);
        }

        if (events != null) {
            jos.write(events, 1);
        }

        if (darens != null) {
            jos.write(darens, 2);
        }

    }
}
