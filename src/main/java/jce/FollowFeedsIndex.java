/*
 * Pairs a long, last_updated_at, at tag 0 with an optional list of Feeds at tag 1, encoded as a
 * JCE struct. writeTo always emits the long and emits the list only when it is non-null. readFrom
 * requires tag 0 but treats tag 1 as optional, decoding list elements through a shared one-element
 * prototype holding a default Feeds. Each list element is a Feeds struct with its own tagged
 * fields.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class FollowFeedsIndex extends JceStruct implements Cloneable {
    /**
     * The 0 and null defaults are overwritten at once, so both arguments are stored as given,
     * including a null list.
     */
    public FollowFeedsIndex(long last_updated_at, ArrayList<Feeds> feeds) {
        this.last_updated_at = 0;
        this.feeds = null;
        this.last_updated_at = last_updated_at;
        this.feeds = feeds;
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
        return "jce.FollowFeedsIndex";
    }

    public FollowFeedsIndex() {
        this.last_updated_at = 0;
        this.feeds = null;
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.last_updated_at, true);
        jd.displaySimple(this.feeds, false);
    }

    public long last_updated_at;
    /**
     * Prototype shared by all instances and created on the first readFrom. Its single default
     * Feeds tells the decoder which element type to build.
     */
    static ArrayList<Feeds> cache_feeds;
    public ArrayList<Feeds> feeds;

    public String className() {
        return "jce.FollowFeedsIndex";
    }

    public void writeTo(JceOutputStream _os) {
        // Written unconditionally, so every encoding carries tag 0 and satisfies the required read
        // in readFrom.
        _os.write(this.last_updated_at, 0);
        // A null list is simply omitted, leaving only tag 0 in the output.
        if (this.feeds != null) {
            _os.write(this.feeds, 1);
        }
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.last_updated_at, "last_updated_at");
        jd.display(this.feeds, "feeds");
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
        FollowFeedsIndex other = (FollowFeedsIndex) o;
        if (JceUtil.equals(this.last_updated_at, other.last_updated_at) && JceUtil.equals(this.feeds, other.feeds)) {
            return true;
        }
        return false;
    }

    public ArrayList<Feeds> getFeeds() {
        return this.feeds;
    }

    public long getLast_updated_at() {
        return this.last_updated_at;
    }

    public void setFeeds(ArrayList<Feeds> feeds) {
        this.feeds = feeds;
    }

    public void setLast_updated_at(long last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public void readFrom(JceInputStream _is) {
        // The true flag makes tag 0 required, so input without it fails to decode rather than
        // keeping the current value.
        this.last_updated_at = _is.read(this.last_updated_at, 0, true);
        // The prototype is built only once; later reads on any instance reuse it.
        if (cache_feeds == null) {
            cache_feeds = new ArrayList<>();
            Feeds item = new Feeds();
            cache_feeds.add(item);
        }
        // The false flag makes the list optional, matching writeTo's habit of skipping a null
        // list.
        this.feeds = (ArrayList) _is.read(cache_feeds, 1, false);
    }
}
