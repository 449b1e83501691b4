/*
 * Holds one optional list of AppDiscovers as a JCE struct under tag 0. writeTo emits the list only
 * when it is non-null, and readFrom decodes it back using a shared one-element prototype list that
 * tells the stream which element type to build. display and displaySimple render the same single
 * field as labelled or compact text.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DiscoverIndex extends JceStruct implements Cloneable {
    /**
     * Stores the given list reference as is; if it is null, writeTo leaves tag 0 out of the
     * encoding.
     */
    public DiscoverIndex(ArrayList<AppDiscovers> discovers) {
        this.discovers = null;
        this.discovers = discovers;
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
        return "jce.DiscoverIndex";
    }

    public DiscoverIndex() {
        this.discovers = null;
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.discovers, false);
    }

    /**
     * Prototype shared by every instance, built lazily on the first readFrom with one default
     * AppDiscovers so the decoder knows the element type.
     */
    static ArrayList<AppDiscovers> cache_discovers;
    public ArrayList<AppDiscovers> discovers;

    public String className() {
        return "jce.DiscoverIndex";
    }

    public void writeTo(JceOutputStream _os) {
        // A null list writes nothing, so the encoded struct then has no tag 0 at all.
        if (this.discovers != null) {
            _os.write(this.discovers, 0);
        }
    }

    public void display(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).display(this.discovers, "discovers");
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
        DiscoverIndex other = (DiscoverIndex) o;
        if (JceUtil.equals(this.discovers, other.discovers)) {
            return true;
        }
        return false;
    }

    public ArrayList<AppDiscovers> getDiscovers() {
        return this.discovers;
    }

    public void setDiscovers(ArrayList<AppDiscovers> discovers) {
        this.discovers = discovers;
    }

    public void readFrom(JceInputStream _is) {
        // Built only once; later reads on any instance reuse the same prototype.
        if (cache_discovers == null) {
            cache_discovers = new ArrayList<>();
            AppDiscovers item = new AppDiscovers();
            cache_discovers.add(item);
        }
        // The false flag makes tag 0 optional, so input without the list still decodes without
        // error.
        this.discovers = (ArrayList) _is.read(cache_discovers, 0, false);
    }
}
