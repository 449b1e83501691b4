/*
 * Holds a result code, a message and one nested BusinessUsers record, and converts them to and
 * from the Jce tagged binary format under tags 0, 1 and 2. writeTo and readFrom must give each
 * field the same tag, because the reader matches fields by tag rather than by position. readFrom
 * relies on the static cache_business_user, which it creates on first use.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UsersView extends JceStruct implements Cloneable {
    /**
     * Prototype handed to JceInputStream.read so the stream knows which struct type to decode for
     * tag 2. Being static, it is built once and shared by every UsersView.
     */
    static BusinessUsers cache_business_user;
    public int code = 0;
    public String message = "";
    public BusinessUsers business_user = null;

    public UsersView() {}

    public UsersView(int code, String message, BusinessUsers business_user) {
        this.code = code;
        this.message = message;
        this.business_user = business_user;
    }

    public String className() {
        return "jce.UsersView";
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

    public void display(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.display(this.code, "code");
        jceDisplayer.display(this.message, "message");
        jceDisplayer.display(this.business_user, "business_user");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        // The flag is true for every field but the last, so a separator comes after each field
        // except the final one.
        jceDisplayer.displaySimple(this.code, true);
        jceDisplayer.displaySimple(this.message, true);
        jceDisplayer.displaySimple(this.business_user, false);
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            UsersView usersView = (UsersView) o;
            if (JceUtil.equals(this.code, usersView.code)
                    && JceUtil.equals(this.message, usersView.message)
                    && JceUtil.equals(this.business_user, usersView.business_user)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String fullClassName() {
        return "jce.UsersView";
    }

    public BusinessUsers getBusiness_user() {
        return this.business_user;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Every read passes false, so a missing tag is not an error. For code, the current value
        // is passed in as the value to keep in that case.
        this.code = jceInputStream.read(this.code, 0, false);
        this.message = jceInputStream.readString(1, false);
        if (cache_business_user == null) {
            cache_business_user = new BusinessUsers();
        }
        this.business_user = (BusinessUsers) jceInputStream.read(cache_business_user, 2, false);
    }

    public void setBusiness_user(BusinessUsers businessUsers) {
        this.business_user = businessUsers;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // code is always written, but a null message or business_user leaves its tag out. For
        // example, code 3 with a null message and a set business_user writes only tags 0 and 2.
        jceOutputStream.write(this.code, 0);
        if (this.message != null) {
            jceOutputStream.write(this.message, 1);
        }
        if (this.business_user != null) {
            jceOutputStream.write(this.business_user, 2);
        }
    }
}
