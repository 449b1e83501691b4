/*
 * Carries a result code, a message and one nested BusinessUserComments record, encoded as Jce tags
 * 0, 1 and 2. writeTo and readFrom must keep those tags in step. The nested record goes out
 * through its own struct encoding and is read back using a static prototype that is created
 * lazily.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CommentsAdd extends JceStruct implements Cloneable
{
    public int code;

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public String message;

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public BusinessUserComments comment;

    public BusinessUserComments getComment()
    {
        return comment;
    }

    public void setComment(BusinessUserComments comment)
    {
        this.comment = comment;
    }

    /**
     * message defaults to empty but comment defaults to null, so a default instance writes only
     * tags 0 and 1.
     */
    public CommentsAdd()
    {
        this.code = 0;
        this.message = "";
        this.comment = null;
    }

    public CommentsAdd(int code, String message, BusinessUserComments comment)
    {
        this.code = code;
        this.message = message;
        this.comment = comment;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        CommentsAdd t = (CommentsAdd) o;
        // Equal only when code, message and the nested comment all match under JceUtil.equals.
        return (JceUtil.equals(this.code, t.code) && JceUtil.equals(this.message, t.message) && JceUtil.equals(this.comment, t.comment));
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
        return "jce.CommentsAdd";
    }

    public void writeTo(JceOutputStream _os)  {
        _os.write(this.code, 0);
        if (this.message != null)
        {
            _os.write(this.message, 1);
        }
        if (this.comment != null)
        {
            _os.write(this.comment, 2);
        }
    }

    public String fullClassName()
    {
        return "jce.CommentsAdd";
    }

    /**
     * Shared across instances and built once, on the first read. It serves only as the type
     * template passed to the stream for tag 2.
     */
    static BusinessUserComments cache_comment;

    public void readFrom(JceInputStream _is)
    {
        // All three tags are optional. code keeps its current value when tag 0 is missing, while
        // message and comment take whatever the stream returns for an absent tag.
        this.code = _is.read(this.code, 0, false);
        this.message = _is.readString(1, false);
        if (cache_comment == null)
        {
            cache_comment = new BusinessUserComments();
        }
        this.comment = (BusinessUserComments) _is.read(cache_comment, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.code, "code");
        _ds.display(this.message, "message");
        _ds.display(this.comment, "comment");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The separator flag is false only on the final field, comment.
        _ds.displaySimple(this.code, true);
        _ds.displaySimple(this.message, true);
        _ds.displaySimple(this.comment, false);
    }
}
