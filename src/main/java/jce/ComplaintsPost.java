/*
 * Holds the input for filing one complaint: five int fields that identify the object, the
 * complaint type, the user and the group, encoded in JCE tagged binary form. writeTo writes
 * obj_type through group_id under tags 0 to 4, and readFrom reads them back with the same tags in
 * the same order. display and displaySimple print the fields in tag order, and equals compares
 * each field.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ComplaintsPost extends JceStruct implements Cloneable {
    /**
     * The field order here is the tag order used by both readFrom and writeTo: obj_type 0, obj_id
     * 1, complaint_type 2, user_id 3, group_id 4.
     */
    public int obj_type = 0;
    public int obj_id = 0;
    public int complaint_type = 0;
    public int user_id = 0;
    public int group_id = 0;

    public ComplaintsPost() {
    }

    /**
     * Arguments follow tag order; since all fields are ints, no argument can be null.
     */
    public ComplaintsPost(int obj_type, int obj_id, int complaint_type, int user_id, int group_id) {
        this.obj_type = obj_type;
        this.obj_id = obj_id;
        this.complaint_type = complaint_type;
        this.user_id = user_id;
        this.group_id = group_id;
    }

    public String className() {
        return "jce.ComplaintsPost";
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
        // Appends one labeled entry per field at indent level i, in tag order.
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.obj_type, "obj_type");
        jceDisplayer.display(this.obj_id, "obj_id");
        jceDisplayer.display(this.complaint_type, "complaint_type");
        jceDisplayer.display(this.user_id, "user_id");
        jceDisplayer.display(this.group_id, "group_id");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int i) {
        // Writes the values without labels; the flag is true for every field except group_id, the
        // last one.
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.obj_type, true);
        jceDisplayer.displaySimple(this.obj_id, true);
        jceDisplayer.displaySimple(this.complaint_type, true);
        jceDisplayer.displaySimple(this.user_id, true);
        jceDisplayer.displaySimple(this.group_id, false);
    }

    @Override
    public boolean equals(Object object) {
        // Starts at true and turns false on a null argument or on any field mismatch, such as
        // complaint_type 3 against complaint_type 4.
        boolean z = true;
        if (object == null) {
            z = false;
        } else {
            ComplaintsPost complaintsPost = (ComplaintsPost) object;
            if (!(JceUtil.equals(this.obj_type, complaintsPost.obj_type) && JceUtil.equals(this.obj_id, complaintsPost.obj_id) && JceUtil.equals(this.complaint_type, complaintsPost.complaint_type) && JceUtil.equals(this.user_id, complaintsPost.user_id) && JceUtil.equals(this.group_id, complaintsPost.group_id))) {
                z = false;
            }
        }
        return z;
    }

    public String fullClassName() {
        return "jce.ComplaintsPost";
    }

    public int getComplaint_type() {
        return this.complaint_type;
    }

    public int getGroup_id() {
        return this.group_id;
    }

    public int getObj_id() {
        return this.obj_id;
    }

    public int getObj_type() {
        return this.obj_type;
    }

    public int getUser_id() {
        return this.user_id;
    }

    @Override
    public int hashCode() {
        // Prints a stack trace and returns 0 for every instance, which keeps it consistent with
        // equals.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each read passes the current field value as the default with required set to false, so a
        // tag absent from the stream leaves that field unchanged; for example, a fresh instance
        // keeps group_id at 0.
        this.obj_type = jceInputStream.read(this.obj_type, 0, false);
        this.obj_id = jceInputStream.read(this.obj_id, 1, false);
        this.complaint_type = jceInputStream.read(this.complaint_type, 2, false);
        this.user_id = jceInputStream.read(this.user_id, 3, false);
        this.group_id = jceInputStream.read(this.group_id, 4, false);
    }

    public void setComplaint_type(int complaint_type) {
        this.complaint_type = complaint_type;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public void setObj_type(int obj_type) {
        this.obj_type = obj_type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Every field is written on each call, including zeros, because int fields have no null
        // case; the tags must stay equal to those in readFrom.
        jceOutputStream.write(this.obj_type, 0);
        jceOutputStream.write(this.obj_id, 1);
        jceOutputStream.write(this.complaint_type, 2);
        jceOutputStream.write(this.user_id, 3);
        jceOutputStream.write(this.group_id, 4);
    }
}
