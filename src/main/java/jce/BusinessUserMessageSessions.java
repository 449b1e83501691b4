/*
 * Groups an id, a session_id, a session struct, a message struct, two Users named user and other,
 * and a read flag into one JCE struct. writeTo emits them under tags 0 to 6 and readFrom reads the
 * same tags back in that order, using static prototype instances to tell the stream which struct
 * type sits at tags 2 to 5. display and displaySimple print the fields in tag order, and the
 * accessors reach the public fields directly.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BusinessUserMessageSessions extends JceStruct implements Cloneable {

    public int id = 0;
    public int session_id = 0;
    public UserMessageSessions session = null;
    public UserMessages message = null;
    public Users user = null;
    public Users other = null;
    /**
     * is_read starts true, unlike the zero or null defaults of the other fields; being a primitive
     * it is always written at tag 6.
     */
    public boolean is_read = true;

    public BusinessUserMessageSessions() {
    }

    /**
     * Takes every argument as given; null struct arguments are later left out of the stream by
     * writeTo.
     */
    public BusinessUserMessageSessions(int id, int session_id, UserMessageSessions session, UserMessages message, Users user, Users other, boolean is_read) {
        this.id = id;
        this.session_id = session_id;
        this.session = session;
        this.message = message;
        this.user = user;
        this.other = other;
        this.is_read = is_read;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument returns false before the cast.
        if (o == null) {
            return false;
        }

        // The local named other is distinct from the field other; the comparison below uses
        // this.other against other.other.
        BusinessUserMessageSessions other = (BusinessUserMessageSessions) o;
        return (JceUtil.equals(this.id, other.id)
                && JceUtil.equals(this.session_id, other.session_id)
                && JceUtil.equals(this.session, other.session)
                && JceUtil.equals(this.message, other.message)
                && JceUtil.equals(this.user, other.user)
                && JceUtil.equals(this.other, other.other)
                && JceUtil.equals(this.is_read, other.is_read)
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

    @Override
    public void writeTo(JceOutputStream _os) {
        // id, session_id and is_read always go out, while the four struct fields are written only
        // when non-null. Example: a default instance writes just tags 0, 1 and 6.
        _os.write(id, 0);
        _os.write(session_id, 1);
        if (null != session) {
            _os.write(session, 2);
        }
        if (null != message) {
            _os.write(message, 3);
        }
        if (null != user) {
            _os.write(user, 4);
        }
        if (null != other) {
            _os.write(other, 5);
        }
        _os.write(is_read, 6);
    }

    /**
     * cache_user and cache_other are separate prototypes of the same Users type, one for tag 4 and
     * one for tag 5; all are created on the first readFrom and shared by every instance.
     */
    static UserMessageSessions cache_session;
    static UserMessages cache_message;
    static Users cache_user;
    static Users cache_other;

    @Override
    public void readFrom(JceInputStream _is) {
        // All reads pass false, so missing tags are tolerated; the int and boolean reads hand in
        // the current value, which comes back when the tag is absent.
        this.id = _is.read(id, 0, false);
        this.session_id = _is.read(session_id, 1, false);
        if (cache_session == null) {
            cache_session = new UserMessageSessions();
        }
        this.session = ((UserMessageSessions) _is.read(cache_session, 2, false));
        if (cache_message == null) {
            cache_message = new UserMessages();
        }
        this.message = ((UserMessages) _is.read(cache_message, 3, false));
        if (cache_user == null) {
            cache_user = new Users();
        }
        this.user = ((Users) _is.read(cache_user, 4, false));
        if (cache_other == null) {
            cache_other = new Users();
        }
        this.other = ((Users) _is.read(cache_other, 5, false));
        // is_read is read last, matching its position at tag 6 in writeTo.
        this.is_read = _is.read(is_read, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(id, "id");
        _ds.display(session_id, "session_id");
        _ds.display(session, "session");
        _ds.display(message, "message");
        _ds.display(user, "user");
        _ds.display(other, "other");
        _ds.display(is_read, "is_read");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        // Only is_read, the last field, passes false, so no separator follows it.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(id, true);
        _ds.displaySimple(session_id, true);
        _ds.displaySimple(session, true);
        _ds.displaySimple(message, true);
        _ds.displaySimple(user, true);
        _ds.displaySimple(other, true);
        _ds.displaySimple(is_read, false);
    }

    public String className() {
        return "jce.BusinessUserMessageSessions";
    }

    public String fullClassName() {
        return "jce.BusinessUserMessageSessions";
    }

    /**
     * The accessors read and assign the public fields directly with no validation; a null struct
     * set here drops its tag on the next writeTo.
     */
    public int getId() {
        return id;
    }

    public boolean getIs_read() {
        return is_read;
    }

    public UserMessages getMessage() {
        return message;
    }

    public Users getOther() {
        return other;
    }

    public UserMessageSessions getSession() {
        return session;
    }

    public int getSession_id() {
        return session_id;
    }

    public Users getUser() {
        return user;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setMessage(UserMessages message) {
        this.message = message;
    }

    public void setOther(Users other) {
        this.other = other;
    }

    public void setSession(UserMessageSessions session) {
        this.session = session;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public void setUser(Users user) {
        this.user = user;
    }
}
