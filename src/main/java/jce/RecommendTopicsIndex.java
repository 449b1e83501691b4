/*
 * Wraps one optional list of BusinessRecommendedHeatTopics under JCE tag 0. readFrom builds a
 * static template list on first use, shared by every instance, and decodes tag 0 into topics;
 * writeTo writes topics only when it is non-null.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RecommendTopicsIndex extends JceStruct implements Cloneable {

    /**
     * Its one default element is what tells the reader how to decode each entry of the list.
     */
    static ArrayList<BusinessRecommendedHeatTopics> cache_topics;
    public ArrayList<BusinessRecommendedHeatTopics> topics;

    public RecommendTopicsIndex() {
        topics = null;
    }

    public RecommendTopicsIndex(ArrayList<BusinessRecommendedHeatTopics> topics) {
        this.topics = null;
        this.topics = topics;
    }

    public String className() {
        return "jce.RecommendTopicsIndex";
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
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(topics, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            RecommendTopicsIndex other = (RecommendTopicsIndex)obj;
            // Equality rests solely on the topics list.
            return JceUtil.equals(topics, other.topics);
        }
    }

    public String fullClassName() {
        return "jce.RecommendTopicsIndex";
    }

    public ArrayList<BusinessRecommendedHeatTopics> getTopics() {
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
        // Skipped after the first call, so all later decodes reuse the same template.
        if (cache_topics == null) {
            cache_topics = new ArrayList<BusinessRecommendedHeatTopics>();
            BusinessRecommendedHeatTopics topic = new BusinessRecommendedHeatTopics();
            cache_topics.add(topic);
        }

        // Tag 0 is not required, so a stream without it decodes without error.
        topics = (ArrayList<BusinessRecommendedHeatTopics>)jis.read(cache_topics, 0, false);
    }

    public void setTopics(ArrayList<BusinessRecommendedHeatTopics> topics) {
        this.topics = topics;
    }

    public void writeTo(JceOutputStream jos) {
        // A null list leaves the output empty; no placeholder is written for tag 0.
        if (topics != null) {
            jos.write(topics, 0);
        }

    }
}
