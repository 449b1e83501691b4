/*
 * Carries an int code, a message string and an optional BusinessUsers record, encoded in JCE tags
 * 0 to 2. Only the code is mandatory when decoding; message and user may be missing from the
 * stream. readFrom and writeTo must keep the same tag numbers and types.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PraiseAdd extends JceStruct implements Cloneable {

    public int code;
    public String message;
    /**
     * Shared across instances and created on the first readFrom; it serves only as the type
     * template for decoding tag 2.
     */
    static BusinessUsers cache_user;
    public BusinessUsers user;

    /**
     * message starts as an empty string, not null, so a default instance still writes tag 1, as an
     * empty string.
     */
    public PraiseAdd() {
        code = 0;
        message = "";
        user = null;
    }

    public PraiseAdd(int code, String message, BusinessUsers user) {
        this.code = 0;
        this.message = "";
        this.user = null;
        this.code = code;
        this.message = message;
        this.user = user;
    }

    public String className() {
        return "jce.PraiseAdd";
    }

    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }

        return obj;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(code, "code");
        jd.display(message, "message");
        jd.display(user, "user");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(code, true);
        jd.displaySimple(message, true);
        jd.displaySimple(user, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            PraiseAdd other = (PraiseAdd)obj;
            // Compares code, message and user through JceUtil.equals; all three must match.
            return JceUtil.equals(code, other.code) && JceUtil.equals(message, other.message) && JceUtil.equals(user, other.user);
        }
    }

    public String fullClassName() {
        return "jce.PraiseAdd";
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BusinessUsers getUser() {
        return user;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    public void readFrom(JceInputStream jis) {
        // Tag 0 is read as required, so decoding throws if the stream lacks it.
        code = jis.read(code, 0, true);
        message = jis.readString(1, false);
        if (cache_user == null) {
            cache_user = new BusinessUsers();
        }

        user = (BusinessUsers)jis.read(cache_user, 2, false);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUser(BusinessUsers user) {
        this.user = user;
    }

    public void writeTo(JceOutputStream jos) {
        // code is always written because readFrom demands tag 0; message and user are skipped when
        // null.
        jos.write(code, 0);
        if (message != null) {
            jos.write(message, 1);
        }

        if (user != null) {
            jos.write(user, 2);
        }

    }
}
