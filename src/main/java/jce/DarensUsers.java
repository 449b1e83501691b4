/*
 * Holds one record that links an id, a daren_id and a user_id to a description and a created_at
 * string, encoded in the JCE tagged binary format with tags 0 to 4. writeTo always writes the
 * three ints but skips either string when it is null; readFrom reads the ints with their current
 * value as the default and the strings with readString. display, displaySimple and equals cover
 * all five fields in tag order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DarensUsers extends JceStruct implements Cloneable {
    /**
     * The field order matches the tag order used by both readFrom and writeTo: id 0, daren_id 1,
     * user_id 2, description 3, created_at 4.
     */
    public int id = 0;
    public int daren_id = 0;
    public int user_id = 0;
    /**
     * The strings start as "" rather than null, so a default instance writes all five tags.
     */
    public String description = "";
    public String created_at = "";

    public DarensUsers() {
    }

    /**
     * A null description or created_at passed here is left out by writeTo later on.
     */
    public DarensUsers(int id, int daren_id, int user_id, String description, String created_at) {
        this.id = id;
        this.daren_id = daren_id;
        this.user_id = user_id;
        this.description = description;
        this.created_at = created_at;
    }

    public String className() {
        return "jce.DarensUsers";
    }

    @Override
    public Object clone() {
        // Object.clone copies the fields; the strings are immutable, so the copy shares no state
        // that can change with the original.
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
        jceDisplayer.display(this.id, "id");
        jceDisplayer.display(this.daren_id, "daren_id");
        jceDisplayer.display(this.user_id, "user_id");
        jceDisplayer.display(this.description, "description");
        jceDisplayer.display(this.created_at, "created_at");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int i) {
        // Writes the bare values; the flag is true for every field except created_at, the last
        // one.
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.id, true);
        jceDisplayer.displaySimple(this.daren_id, true);
        jceDisplayer.displaySimple(this.user_id, true);
        jceDisplayer.displaySimple(this.description, true);
        jceDisplayer.displaySimple(this.created_at, false);
    }

    @Override
    public boolean equals(Object object) {
        // Any field mismatch, for example user_id 7 against user_id 8, or a null argument, makes
        // the result false.
        boolean z = true;
        if (object == null) {
            z = false;
        } else {
            DarensUsers darensUsers = (DarensUsers) object;
            if (!(JceUtil.equals(this.id, darensUsers.id) && JceUtil.equals(this.daren_id, darensUsers.daren_id) && JceUtil.equals(this.user_id, darensUsers.user_id) && JceUtil.equals(this.description, darensUsers.description) && JceUtil.equals(this.created_at, darensUsers.created_at))) {
                z = false;
            }
        }
        return z;
    }

    public String fullClassName() {
        return "jce.DarensUsers";
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getDaren_id() {
        return this.daren_id;
    }

    public String getDescription() {
        return this.description;
    }

    public int getId() {
        return this.id;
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
        // The three ints pass their current value as the default with required false, so a missing
        // tag leaves them unchanged; the two strings at tags 3 and 4 are read with readString,
        // which takes no default.
        this.id = jceInputStream.read(this.id, 0, false);
        this.daren_id = jceInputStream.read(this.daren_id, 1, false);
        this.user_id = jceInputStream.read(this.user_id, 2, false);
        this.description = jceInputStream.readString(3, false);
        this.created_at = jceInputStream.readString(4, false);
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDaren_id(int daren_id) {
        this.daren_id = daren_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The int tags 0 to 2 are always written; the string tags 3 and 4 are written only when
        // not null, and every tag must stay equal to the one in readFrom.
        jceOutputStream.write(this.id, 0);
        jceOutputStream.write(this.daren_id, 1);
        jceOutputStream.write(this.user_id, 2);
        if (this.description != null) {
            jceOutputStream.write(this.description, 3);
        }
        if (this.created_at != null) {
            jceOutputStream.write(this.created_at, 4);
        }
    }
}
