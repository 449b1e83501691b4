/*
 * Holds one record of seven fields, two ints and five strings, and converts it to and from the JCE
 * tagged binary format using tags 0 to 6 in field order. writeTo always writes the two ints (tags
 * 0 and 6) but writes each string only when it is not null; readFrom reads ints with the current
 * value as the default and reads strings with readString. display and displaySimple print all
 * seven fields in tag order, and equals compares each field.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Darens extends JceStruct implements Cloneable {
    public int id = 0;
    /**
     * The strings start as "" rather than null, so a default instance writes all seven tags; they
     * become null only if a caller passes null.
     */
    public String name = "";
    public String icon_url = "";
    public String description = "";
    public String des_page = "";
    public String created_at = "";
    public int created_by = 0;

    public Darens() {
    }

    /**
     * Any null string passed here is later left out by writeTo, so its tag does not appear in the
     * output.
     */
    public Darens(int id, String name, String icon_url, String description, String des_page, String created_at, int created_by) {
        this.id = id;
        this.name = name;
        this.icon_url = icon_url;
        this.description = description;
        this.des_page = des_page;
        this.created_at = created_at;
        this.created_by = created_by;
    }

    public String className() {
        return "jce.Darens";
    }

    @Override
    public Object clone() {
        // Object.clone copies field references; because strings are immutable and the other fields
        // are ints, changing a field on the copy does not affect the original.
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
        // Appends one labeled entry per field at indent level i, in the same order as the tags.
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.id, "id");
        jceDisplayer.display(this.name, "name");
        jceDisplayer.display(this.icon_url, "icon_url");
        jceDisplayer.display(this.description, "description");
        jceDisplayer.display(this.des_page, "des_page");
        jceDisplayer.display(this.created_at, "created_at");
        jceDisplayer.display(this.created_by, "created_by");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int i) {
        // Writes the bare values; the flag is true for the first six fields and false only for
        // created_by, the last one.
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.id, true);
        jceDisplayer.displaySimple(this.name, true);
        jceDisplayer.displaySimple(this.icon_url, true);
        jceDisplayer.displaySimple(this.description, true);
        jceDisplayer.displaySimple(this.des_page, true);
        jceDisplayer.displaySimple(this.created_at, true);
        jceDisplayer.displaySimple(this.created_by, false);
    }

    @Override
    public boolean equals(Object object) {
        // Strings go through JceUtil.equals like the ints; any field mismatch, or a null argument,
        // makes the result false.
        boolean z = true;
        if (object == null) {
            z = false;
        } else {
            Darens darens = (Darens) object;
            if (!(JceUtil.equals(this.id, darens.id) && JceUtil.equals(this.name, darens.name) && JceUtil.equals(this.icon_url, darens.icon_url) && JceUtil.equals(this.description, darens.description) && JceUtil.equals(this.des_page, darens.des_page) && JceUtil.equals(this.created_at, darens.created_at) && JceUtil.equals(this.created_by, darens.created_by))) {
                z = false;
            }
        }
        return z;
    }

    public String fullClassName() {
        return "jce.Darens";
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getCreated_by() {
        return this.created_by;
    }

    public String getDes_page() {
        return this.des_page;
    }

    public String getDescription() {
        return this.description;
    }

    public String getIcon_url() {
        return this.icon_url;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Prints a stack trace and returns 0 for every instance, so objects that are equal always
        // share a hash.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The ints at tags 0 and 6 use their current value as the default with required false, so
        // an absent tag leaves them unchanged; the strings at tags 1 to 5 are read with
        // readString, which takes no default.
        this.id = jceInputStream.read(this.id, 0, false);
        this.name = jceInputStream.readString(1, false);
        this.icon_url = jceInputStream.readString(2, false);
        this.description = jceInputStream.readString(3, false);
        this.des_page = jceInputStream.readString(4, false);
        this.created_at = jceInputStream.readString(5, false);
        this.created_by = jceInputStream.read(this.created_by, 6, false);
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setDes_page(String des_page) {
        this.des_page = des_page;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // id and created_by are written unconditionally, while each string below is written only
        // when it is not null; the tags must match those read in readFrom.
        jceOutputStream.write(this.id, 0);
        if (this.name != null) {
            jceOutputStream.write(this.name, 1);
        }
        if (this.icon_url != null) {
            jceOutputStream.write(this.icon_url, 2);
        }
        if (this.description != null) {
            jceOutputStream.write(this.description, 3);
        }
        if (this.des_page != null) {
            jceOutputStream.write(this.des_page, 4);
        }
        if (this.created_at != null) {
            jceOutputStream.write(this.created_at, 5);
        }
        jceOutputStream.write(this.created_by, 6);
    }
}
