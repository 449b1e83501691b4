/*
 * Holds two lists of comment records, comments and good_comments, and encodes them as a JCE struct
 * under tags 0 and 1. writeTo and readFrom use the same two tags, and readFrom relies on static
 * one-element prototype lists to tell the stream what element type each list holds. display and
 * displaySimple print both lists in tag order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BusinessUserCommentsList extends JceStruct implements Cloneable {

    /**
     * Both lists start null, so a new instance writes no tags at all until a list is set.
     */
    public ArrayList<BusinessUserComments> comments = null;
    public ArrayList<BusinessUserComments> good_comments = null;

    public BusinessUserCommentsList() {
    }

    public BusinessUserCommentsList(ArrayList<BusinessUserComments> comments, ArrayList<BusinessUserComments> good_comments) {
        this.comments = comments;
        this.good_comments = good_comments;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument returns false before the cast; otherwise both lists are compared through
        // JceUtil.equals.
        if (o == null) {
            return false;
        }

        BusinessUserCommentsList other = (BusinessUserCommentsList) o;
        return (JceUtil.equals(this.comments, other.comments)
                && JceUtil.equals(this.good_comments, other.good_comments)
        );
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * A null list drops its tag, but an empty non-null list is still written. Example: with
     * comments set and good_comments null, only tag 0 goes out.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != comments) {
            _os.write(comments, 0);
        }
        if (null != good_comments) {
            _os.write(good_comments, 1);
        }
    }

    /**
     * Created on the first readFrom and shared by all instances; only the type of the single
     * element matters to the stream.
     */
    static ArrayList<BusinessUserComments> cache_comments;
    static ArrayList<BusinessUserComments> cache_good_comments;

    @Override
    public void readFrom(JceInputStream _is) {
        // the single element tells the stream which element type to decode
        if (cache_comments == null) {
            cache_comments = new ArrayList<BusinessUserComments>();
            BusinessUserComments comment = new BusinessUserComments();
            cache_comments.add(comment);
        }
        // The cast narrows the result of read to the declared list type and is unchecked.
        this.comments = ((ArrayList<BusinessUserComments>) _is.read(cache_comments, 0, false));
        if (cache_good_comments == null) {
            cache_good_comments = new ArrayList<BusinessUserComments>();
            BusinessUserComments goodComment = new BusinessUserComments();
            cache_good_comments.add(goodComment);
        }
        this.good_comments = ((ArrayList<BusinessUserComments>) _is.read(cache_good_comments, 1, false));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(comments, "comments");
        _ds.display(good_comments, "good_comments");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // good_comments, the last field, passes false so no separator follows it.
        _ds.displaySimple(comments, true);
        _ds.displaySimple(good_comments, false);
    }

    public String className() {
        return "jce.BusinessUserCommentsList";
    }

    public String fullClassName() {
        return "jce.BusinessUserCommentsList";
    }

    /**
     * The getters return the stored list itself, so changes made through the returned list show up
     * in this object and in its next writeTo.
     */
    public ArrayList<BusinessUserComments> getComments() {
        return comments;
    }

    public ArrayList<BusinessUserComments> getGood_comments() {
        return good_comments;
    }

    public void setComments(ArrayList<BusinessUserComments> comments) {
        this.comments = comments;
    }

    public void setGood_comments(ArrayList<BusinessUserComments> good_comments) {
        this.good_comments = good_comments;
    }
}
