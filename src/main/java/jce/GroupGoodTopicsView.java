/*
 * Holds one optional list of BusinessTopics as a JCE struct under tag 0. writeTo emits the list
 * only when it is non-null, and readFrom decodes it using a shared one-element prototype list that
 * tells the stream which element type to build. display and displaySimple render that single field
 * as labelled or compact text.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GroupGoodTopicsView extends JceStruct implements Cloneable {
    /**
     * Stores the given list as is; if it is null, writeTo leaves tag 0 out entirely.
     */
    public GroupGoodTopicsView(ArrayList<BusinessTopics> topics) {
        this.topics = null;
        this.topics = topics;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String fullClassName() {
        return "jce.GroupGoodTopicsView";
    }

    public GroupGoodTopicsView() {
        this.topics = null;
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.topics, false);
    }

    /**
     * Prototype shared by every instance, built lazily on the first readFrom with one default
     * BusinessTopics so the decoder knows the element type.
     */
    static ArrayList<BusinessTopics> cache_topics;
    public ArrayList<BusinessTopics> topics;

    public String className() {
        return "jce.GroupGoodTopicsView";
    }

    public void writeTo(JceOutputStream _os) {
        // Skipping a null list means the encoded struct can be empty, which readFrom accepts
        // because tag 0 is optional.
        if (this.topics != null) {
            _os.write(this.topics, 0);
        }
    }

    public void display(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).display(this.topics, "topics");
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

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GroupGoodTopicsView other = (GroupGoodTopicsView) o;
        if (JceUtil.equals(this.topics, other.topics)) {
            return true;
        }
        return false;
    }

    public ArrayList<BusinessTopics> getTopics() {
        return this.topics;
    }

    public void setTopics(ArrayList<BusinessTopics> topics) {
        this.topics = topics;
    }

    public void readFrom(JceInputStream _is) {
        // Created once and then reused by all later reads.
        if (cache_topics == null) {
            cache_topics = new ArrayList<>();
            BusinessTopics item = new BusinessTopics();
            cache_topics.add(item);
        }
        // The false flag makes tag 0 optional, so input without topics still decodes without
        // error.
        this.topics = (ArrayList) _is.read(cache_topics, 0, false);
    }
}
