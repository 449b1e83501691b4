/*
 * Holds a numeric id and a display name and carries them through the JCE tagged binary format.
 * writeTo puts id under tag 0 and name under tag 1, and readFrom reads them back by the same tags,
 * so the tag numbers in the two methods must stay paired. display and displaySimple render the
 * same two fields, in the same order, for text output, and equals compares both fields.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/** A group tag: id and display name. */
public final class Tags extends JceStruct implements Cloneable {
    /**
     * Passed to read as the default, so when tag 0 is absent from the input the field keeps its
     * current value; a fresh instance reads it as 0.
     */
    public int id = 0;
    /**
     * Starts empty rather than null, so writeTo emits tag 1 unless a caller sets null.
     */
    public String name = "";

    public Tags() {}

    public Tags(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String className() {
        return "jce.Tags";
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // A JceStruct subclass that implements Cloneable never reaches this branch; with
            // assertions off the method would return null.
            assert false;
        }
        return o;
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.display(this.id, "id");
        jceDisplayer.display(this.name, "name");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        // The flag tells the displayer whether a separator follows, so only the last field, name,
        // passes false.
        jceDisplayer.displaySimple(this.id, true);
        jceDisplayer.displaySimple(this.name, false);
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            Tags tags = (Tags) o;
            if (JceUtil.equals(this.id, tags.id)
                    && JceUtil.equals(this.name, tags.name)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String fullClassName() {
        return "jce.Tags";
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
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
        this.id = jceInputStream.read(this.id, 0, false);
        // Tag 1 is optional here, matching writeTo, which may leave it out.
        this.name = jceInputStream.readString(1, false);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.id, 0);
        // A null name is left off the wire entirely, so a reader finds no tag 1 for it.
        if (this.name != null) {
            jceOutputStream.write(this.name, 1);
        }
    }
}
