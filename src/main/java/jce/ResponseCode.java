/*
 * Carries a result code and a message through a Jce stream, with the code at tag 0 and the message
 * at tag 1, both read as optional. writeTo always writes the code and writes the message only when
 * it is non-null, so readFrom and writeTo must keep these tags in step. equals compares both
 * fields, and clone makes a shallow copy.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/** Result code and message returned by most write requests. */
public final class ResponseCode extends JceStruct implements Cloneable {
    /**
     * Written even when 0, so tag 0 is always present in the output.
     */
    public int code = 0;
    public String message = "";

    public ResponseCode() {}

    public ResponseCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String className() {
        return "jce.ResponseCode";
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
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.displaySimple(this.code, true);
        jceDisplayer.displaySimple(this.message, false);
    }

    /**
     * Compares code and message with JceUtil.equals. A null argument gives false, and another
     * class throws ClassCastException at the cast.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            ResponseCode responseCode = (ResponseCode) o;
            if (JceUtil.equals(this.code, responseCode.code)
                    && JceUtil.equals(this.message, responseCode.message)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String fullClassName() {
        return "jce.ResponseCode";
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Returns 0 for every instance after printing the stack trace of an exception it throws and
     * catches itself.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * The read for tag 0 is passed the current code, which is 0 on a fresh instance.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.code = jceInputStream.read(this.code, 0, false);
        this.message = jceInputStream.readString(1, false);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A null message is skipped, so tag 1 is absent from the output.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.code, 0);
        if (this.message != null) {
            jceOutputStream.write(this.message, 1);
        }
    }
}
