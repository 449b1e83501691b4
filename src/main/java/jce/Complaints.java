/*
 * Holds one complaint record made of five int fields and converts it to and from the JCE tagged
 * binary format. writeTo emits each field under a fixed tag from 0 to 4, and readFrom reads the
 * same tags back in the same order, so the two methods must stay in step. display and
 * displaySimple render the same fields as text in that order, and equals compares all five fields.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Complaints extends JceStruct implements Cloneable {
    /**
     * All five fields are ints, so writeTo has no null checks and writes every field on each call,
     * zero values included.
     */
    public int id = 0;
    public int obj_type = 0;
    public int obj_id = 0;
    public int user_id = 0;
    public int status = 0;

    public Complaints() {
    }

    /**
     * Arguments map one to one onto the fields in tag order, from id (tag 0) to status (tag 4).
     */
    public Complaints(int id, int obj_type, int obj_id, int user_id, int status) {
        this.id = id;
        this.obj_type = obj_type;
        this.obj_id = obj_id;
        this.user_id = user_id;
        this.status = status;
    }

    public String className() {
        return "jce.Complaints";
    }

    @Override
    public Object clone() {
        // Object.clone copies the five ints, so the copy shares no state with the original; the
        // catch cannot run while the class implements Cloneable.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
        // Appends one labeled entry per field through JceDisplayer at indent level i, in tag
        // order.
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.id, "id");
        jceDisplayer.display(this.obj_type, "obj_type");
        jceDisplayer.display(this.obj_id, "obj_id");
        jceDisplayer.display(this.user_id, "user_id");
        jceDisplayer.display(this.status, "status");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int i) {
        // Writes the values without labels; the flag is true for the first four fields and false
        // only for status, the last one.
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.id, true);
        jceDisplayer.displaySimple(this.obj_type, true);
        jceDisplayer.displaySimple(this.obj_id, true);
        jceDisplayer.displaySimple(this.user_id, true);
        jceDisplayer.displaySimple(this.status, false);
    }

    @Override
    public boolean equals(Object object) {
        // Starts at true and turns false on a null argument or on any field mismatch, for example
        // status 1 against status 2.
        boolean z = true;
        if (object == null) {
            z = false;
        } else {
            Complaints complaints = (Complaints) object;
            if (!(JceUtil.equals(this.id, complaints.id) && JceUtil.equals(this.obj_type, complaints.obj_type) && JceUtil.equals(this.obj_id, complaints.obj_id) && JceUtil.equals(this.user_id, complaints.user_id) && JceUtil.equals(this.status, complaints.status))) {
                z = false;
            }
        }
        return z;
    }

    public String fullClassName() {
        return "jce.Complaints";
    }

    public int getId() {
        return this.id;
    }

    public int getObj_id() {
        return this.obj_id;
    }

    public int getObj_type() {
        return this.obj_type;
    }

    public int getStatus() {
        return this.status;
    }

    public int getUser_id() {
        return this.user_id;
    }

    @Override
    public int hashCode() {
        // Prints a stack trace and returns 0 for every instance, so objects that are equal always
        // get equal hashes.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each read passes the field's current value as the default and false as the required
        // flag, so a tag missing from the stream leaves that field as it was instead of failing.
        this.id = jceInputStream.read(this.id, 0, false);
        this.obj_type = jceInputStream.read(this.obj_type, 1, false);
        this.obj_id = jceInputStream.read(this.obj_id, 2, false);
        this.user_id = jceInputStream.read(this.user_id, 3, false);
        this.status = jceInputStream.read(this.status, 4, false);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public void setObj_type(int obj_type) {
        this.obj_type = obj_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tags 0 to 4 here must match those in readFrom; renumbering either side makes data
        // written by one decode into the wrong fields of the other.
        jceOutputStream.write(this.id, 0);
        jceOutputStream.write(this.obj_type, 1);
        jceOutputStream.write(this.obj_id, 2);
        jceOutputStream.write(this.user_id, 3);
        jceOutputStream.write(this.status, 4);
    }
}
