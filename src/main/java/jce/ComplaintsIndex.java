/*
 * Wraps a list of ComplaintTypes so it can be sent as one JCE struct, with the list stored under
 * tag 0. readFrom decodes the list with the help of a shared one-element prototype list, and
 * writeTo emits it only when it is not null. display, displaySimple and equals all act on this
 * single list.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ComplaintsIndex extends JceStruct implements Cloneable {
    /**
     * Shared prototype for readFrom: its single ComplaintTypes element tells the stream which
     * struct type to decode for each list entry. It is built on the first read and reused after
     * that.
     */
    static ArrayList<ComplaintTypes> cache_types = null;
    public ArrayList<ComplaintTypes> types = null;

    public ComplaintsIndex() {
    }

    public ComplaintsIndex(ArrayList<ComplaintTypes> types) {
        this.types = types;
    }

    public String className() {
        return "jce.ComplaintsIndex";
    }

    @Override
    public Object clone() {
        // Shallow copy: the clone and the original share the same types list object.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int indentLevel) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, indentLevel);
        jceDisplayer.display(this.types, "types");
    }

    @Override
    public void displaySimple(StringBuilder sb, int indentLevel) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, indentLevel);
        jceDisplayer.displaySimple(this.types, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            // The list comparison is delegated to JceUtil.equals; a null argument gives false.
            return JceUtil.equals(this.types, ((ComplaintsIndex) obj).types);
        }
        return false;
    }

    public String fullClassName() {
        return "jce.ComplaintsIndex";
    }

    public ArrayList<ComplaintTypes> getTypes() {
        return this.types;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_types == null) {
            cache_types = new ArrayList<>();
            cache_types.add(new ComplaintTypes());
        }
        // The raw cast drops the generic type; the result of the read replaces types.
        this.types = (ArrayList) jceInputStream.read(cache_types, 0, false);
    }

    public void setTypes(ArrayList<ComplaintTypes> types) {
        this.types = types;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null list is skipped, so tag 0 is left out of the output entirely.
        if (this.types != null) {
            jceOutputStream.write(this.types, 0);
        }
    }
}
