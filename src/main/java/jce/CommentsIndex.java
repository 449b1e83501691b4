/*
 * Wraps a list of UserComments as one Jce struct under tag 0, so a whole comment list moves in one
 * encode or decode. The list is optional in both directions. Decoding uses a static one-element
 * prototype list to tell the stream the element type.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CommentsIndex extends JceStruct implements Cloneable
{
    public ArrayList<UserComments> comments;

    public ArrayList<UserComments> getComments()
    {
        return comments;
    }

    public void setComments(ArrayList<UserComments> comments)
    {
        this.comments = comments;
    }

    /**
     * A null list is the default and makes writeTo emit nothing.
     */
    public CommentsIndex()
    {
        this.comments = null;
    }

    public CommentsIndex(ArrayList<UserComments> comments)
    {
        this.comments = comments;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        CommentsIndex t = (CommentsIndex) o;
        return (JceUtil.equals(this.comments, t.comments));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;

    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public String className()
    {
        return "jce.CommentsIndex";
    }

    public void writeTo(JceOutputStream _os)  {
        if (this.comments != null)
        {
            _os.write(this.comments, 0);
        }
    }

    public String fullClassName()
    {
        return "jce.CommentsIndex";
    }

    /**
     * Created lazily by the first readFrom call and then reused by every instance. The single
     * default UserComments inside only names the element type for the stream.
     */
    static ArrayList<UserComments> cache_comments;

    public void readFrom(JceInputStream _is)
    {
        if (cache_comments == null)
        {
            cache_comments = new ArrayList<UserComments>();
            UserComments _t0 = new UserComments();
            cache_comments.add(_t0);
        }
        // Reads tag 0 as optional, replacing comments with whatever the stream yields, including
        // when the tag is absent.
        this.comments = (ArrayList<UserComments>) _is.read(cache_comments, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.comments, "comments");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.comments, false);
    }
}
