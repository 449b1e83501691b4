/*
 * Pairs an id, an int code and a result_msg string with a message struct and two Users, user and
 * send_by, as one JCE struct. writeTo sends them under tags 0 to 5 and readFrom reads the same
 * tags back in order, decoding nested structs through static prototype instances shared by all
 * objects of this class. display and displaySimple print the six fields in tag order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BusinessUserMessages extends JceStruct implements Cloneable {

    public int id = 0;
    public int code = 0;
    public String result_msg = "";
    public UserMessages message = null;
    public Users user = null;
    public Users send_by = null;

    public BusinessUserMessages() {
    }

    public BusinessUserMessages(int id, int code, String result_msg, UserMessages message, Users user, Users send_by) {
        this.id = id;
        this.code = code;
        this.result_msg = result_msg;
        this.message = message;
        this.user = user;
        this.send_by = send_by;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test turns away null and any object of another class before the cast, so
        // equals returns false for them instead of throwing.
        if (!(o instanceof BusinessUserMessages)) {
            return false;
        }

        BusinessUserMessages other = (BusinessUserMessages) o;
        return (JceUtil.equals(this.id, other.id)
                && JceUtil.equals(this.code, other.code)
                && JceUtil.equals(this.result_msg, other.result_msg)
                && JceUtil.equals(this.message, other.message)
                && JceUtil.equals(this.user, other.user)
                && JceUtil.equals(this.send_by, other.send_by)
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
        // id and code are always written; result_msg and each struct field are written only when
        // non-null. Example: new BusinessUserMessages() writes tags 0, 1 and 2, since result_msg
        // starts as an empty, non-null string.
        _os.write(id, 0);
        _os.write(code, 1);
        if (null != result_msg) {
            _os.write(result_msg, 2);
        }
        if (null != message) {
            _os.write(message, 3);
        }
        if (null != user) {
            _os.write(user, 4);
        }
        if (null != send_by) {
            _os.write(send_by, 5);
        }
    }

    /**
     * Prototypes that tell the stream which struct type to decode at tags 3 to 5; each is created
     * on the first readFrom and then shared by all instances.
     */
    static UserMessages cache_message;
    static Users cache_user;
    static Users cache_send_by;

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads pass false, so absent tags are tolerated; id and code hand in their current
        // values, which come back when their tags are missing.
        this.id = _is.read(id, 0, false);
        this.code = _is.read(code, 1, false);
        // readString gets no current value, so unlike id and code the old result_msg is not
        // offered as a fallback.
        this.result_msg = _is.readString(2, false);
        if (cache_message == null) {
            cache_message = new UserMessages();
        }
        this.message = ((UserMessages) _is.read(cache_message, 3, false));
        if (cache_user == null) {
            cache_user = new Users();
        }
        this.user = ((Users) _is.read(cache_user, 4, false));
        if (cache_send_by == null) {
            cache_send_by = new Users();
        }
        this.send_by = ((Users) _is.read(cache_send_by, 5, false));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(id, "id");
        _ds.display(code, "code");
        _ds.display(result_msg, "result_msg");
        _ds.display(message, "message");
        _ds.display(user, "user");
        _ds.display(send_by, "send_by");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        // send_by, the last field, passes false so no separator follows it.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(id, true);
        _ds.displaySimple(code, true);
        _ds.displaySimple(result_msg, true);
        _ds.displaySimple(message, true);
        _ds.displaySimple(user, true);
        _ds.displaySimple(send_by, false);
    }

    public String className() {
        return "jce.BusinessUserMessages";
    }

    public String fullClassName() {
        return "jce.BusinessUserMessages";
    }

    /**
     * The accessors read and assign the public fields directly; a null result_msg or struct set
     * here drops that tag on the next writeTo.
     */
    public int getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public UserMessages getMessage() {
        return message;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public Users getSend_by() {
        return send_by;
    }

    public Users getUser() {
        return user;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(UserMessages message) {
        this.message = message;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public void setSend_by(Users send_by) {
        this.send_by = send_by;
    }

    public void setUser(Users user) {
        this.user = user;
    }
}
