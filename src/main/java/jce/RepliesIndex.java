/*
 * Pairs a list of BusinessUserComments (tag 0) with one BusinessUsers value (tag 1) as a JCE
 * struct. readFrom decodes both from a JceInputStream, passing lazily built static example values
 * to the stream. writeTo encodes whichever of the two fields is non-null. display and
 * displaySimple render them through JceDisplayer.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RepliesIndex extends JceStruct implements Cloneable
{
    /**
     * Static caches are shared by every instance of the class. They are created on the first
     * readFrom and reused by all later ones as the values passed to the stream for tags 0 and 1.
     */
    static ArrayList<BusinessUserComments> cache_replies = null;
    static BusinessUsers cache_user = null;
    public ArrayList<BusinessUserComments> replies = null;
    public BusinessUsers user = null;

    public RepliesIndex()
    {
    }

    public RepliesIndex(ArrayList<BusinessUserComments> replies, BusinessUsers user) {
        this.replies = replies;
        this.user = user;
    }

    public String className() {
        return "jce.RepliesIndex";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (RepliesIndex)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.replies, "replies");
        _ds.display(this.user, "user");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.replies, true);
        _ds.displaySimple(this.user, false);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // The cast has no type check, so a non-null argument of another class throws
        // ClassCastException.
        RepliesIndex t = (RepliesIndex)o;
        return (JceUtil.equals(this.replies, t.replies)) && (JceUtil.equals(this.user, t.user));
    }

    public String fullClassName() {
        return "jce.RepliesIndex";
    }

    public ArrayList<BusinessUserComments> getReplies() {
        return this.replies;
    }

    public BusinessUsers getUser() {
        return this.user;
    }

    @Override
    public int hashCode() {
        try {
            // Prints a stack trace and returns 0 on every call, so all instances share one hash
            // code.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The cache list is given one default BusinessUserComments so the example list passed to
        // read is not empty. The read result is cast to a raw ArrayList and assigned to replies.
        if (cache_replies == null) {
            cache_replies = new ArrayList<BusinessUserComments>();
            BusinessUserComments _tmp_cache_replies = new BusinessUserComments();
            cache_replies.add(_tmp_cache_replies);
        }
        this.replies = (ArrayList)_is.read(cache_replies, 0, false);

        // Tag 1 is read only after tag 0, matching the order in writeTo.
        if (cache_user == null) {
            cache_user = new BusinessUsers();
        }
        this.user = ((BusinessUsers)_is.read(cache_user, 1, false));
    }

    public void setReplies(ArrayList<BusinessUserComments> replies) {
        this.replies = replies;
    }

    public void setUser(BusinessUsers user) {
        this.user = user;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each field is written only when non-null, so an instance built with the no-arg
        // constructor writes nothing at all.
        if (null != this.replies) {
            _os.write(this.replies, 0);
        }
        if (null != this.user) {
            _os.write(this.user, 1);
        }
    }
}
