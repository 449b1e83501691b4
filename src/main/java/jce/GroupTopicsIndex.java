/*
 * Pairs an optional list of BusinessTopics at tag 0 with a long, last_updated_at, at tag 1,
 * encoded as a JCE struct. writeTo emits the list only when it is non-null but always emits the
 * long. readFrom mirrors this: the list is optional and decoded through a shared one-element
 * prototype, while tag 1 is required. The tag numbers run the other way from FollowFeedsIndex,
 * where the long is tag 0 and the list tag 1.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GroupTopicsIndex extends JceStruct implements Cloneable {
    /**
     * The null and 0 defaults are overwritten immediately, so both arguments are stored exactly as
     * passed.
     */
    public GroupTopicsIndex(ArrayList<BusinessTopics> topics, long last_updated_at) {
        this.topics = null;
        this.last_updated_at = 0;
        this.topics = topics;
        this.last_updated_at = last_updated_at;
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
        return "jce.GroupTopicsIndex";
    }

    public GroupTopicsIndex() {
        this.topics = null;
        this.last_updated_at = 0;
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        // topics passes true to get a separator after it; last_updated_at passes false because it
        // is printed last.
        jd.displaySimple(this.topics, true);
        jd.displaySimple(this.last_updated_at, false);
    }

    /**
     * Prototype shared by every instance, built on the first readFrom with one default
     * BusinessTopics so the decoder knows the element type.
     */
    static ArrayList<BusinessTopics> cache_topics;
    public ArrayList<BusinessTopics> topics;
    public long last_updated_at;

    public String className() {
        return "jce.GroupTopicsIndex";
    }

    public void writeTo(JceOutputStream _os) {
        // A null list is omitted, so the output may begin directly at tag 1.
        if (this.topics != null) {
            _os.write(this.topics, 0);
        }
        // Always written, so the required read of tag 1 is satisfied by anything this method
        // produces.
        _os.write(this.last_updated_at, 1);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.topics, "topics");
        jd.display(this.last_updated_at, "last_updated_at");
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
        GroupTopicsIndex other = (GroupTopicsIndex) o;
        if (JceUtil.equals(this.topics, other.topics) && JceUtil.equals(this.last_updated_at, other.last_updated_at)) {
            return true;
        }
        return false;
    }

    public long getLast_updated_at() {
        return this.last_updated_at;
    }

    public ArrayList<BusinessTopics> getTopics() {
        return this.topics;
    }

    public void setLast_updated_at(long last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public void setTopics(ArrayList<BusinessTopics> topics) {
        this.topics = topics;
    }

    public void readFrom(JceInputStream _is) {
        // The prototype is built only once and reused by every later read.
        if (cache_topics == null) {
            cache_topics = new ArrayList<>();
            BusinessTopics item = new BusinessTopics();
            cache_topics.add(item);
        }
        // The list is read before the long, following the ascending tag order that writeTo uses.
        this.topics = (ArrayList) _is.read(cache_topics, 0, false);
        // The true flag makes tag 1 required; input missing it fails to decode instead of keeping
        // the current value.
        this.last_updated_at = _is.read(this.last_updated_at, 1, true);
    }
}
