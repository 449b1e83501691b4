/*
 * Carries one row of ten fields, six of them int and four String, and converts it to and from the
 * Jce tagged binary format. Each field, taken in declaration order, maps to a tag from 0 to 9.
 * readFrom and writeTo share that mapping, and display and displaySimple print in the same order,
 * so the four methods must change together. equals compares every field, and the getters and
 * setters read and write fields directly.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WeixinSpiderGroups extends JceStruct implements Cloneable {
    public int id = 0;
    /**
     * The strings start as empty rather than null, so a default-built object writes all ten tags.
     */
    public String name = "";
    public int account_count = 0;
    public String cover = "";
    public int order = 0;
    public int recommended = 0;
    public String created_at = "";
    public int created_by = 0;
    public String modified_at = "";
    public int modified_by = 0;

    public WeixinSpiderGroups() {}

    /**
     * Assigns every argument without checks. A null string argument makes writeTo leave that tag
     * out.
     */
    public WeixinSpiderGroups(int id, String name, int account_count, String cover, int order, int recommended, String created_at, int created_by, String modified_at, int modified_by) {
        this.id = id;
        this.name = name;
        this.account_count = account_count;
        this.cover = cover;
        this.order = order;
        this.recommended = recommended;
        this.created_at = created_at;
        this.created_by = created_by;
        this.modified_at = modified_at;
        this.modified_by = modified_by;
    }

    public String className() {
        return "jce.WeixinSpiderGroups";
    }

    /**
     * All fields here are ints or immutable Strings, so the field copy from super.clone() needs no
     * deeper copying.
     */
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
        jceDisplayer.display(this.id, "id");
        jceDisplayer.display(this.name, "name");
        jceDisplayer.display(this.account_count, "account_count");
        jceDisplayer.display(this.cover, "cover");
        jceDisplayer.display(this.order, "order");
        jceDisplayer.display(this.recommended, "recommended");
        jceDisplayer.display(this.created_at, "created_at");
        jceDisplayer.display(this.created_by, "created_by");
        jceDisplayer.display(this.modified_at, "modified_at");
        jceDisplayer.display(this.modified_by, "modified_by");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.displaySimple(this.id, true);
        jceDisplayer.displaySimple(this.name, true);
        jceDisplayer.displaySimple(this.account_count, true);
        jceDisplayer.displaySimple(this.cover, true);
        jceDisplayer.displaySimple(this.order, true);
        jceDisplayer.displaySimple(this.recommended, true);
        jceDisplayer.displaySimple(this.created_at, true);
        jceDisplayer.displaySimple(this.created_by, true);
        jceDisplayer.displaySimple(this.modified_at, true);
        // Only the last field gets false, so no separator trails the row.
        jceDisplayer.displaySimple(this.modified_by, false);
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            WeixinSpiderGroups weixinSpiderGroups = (WeixinSpiderGroups) o;
            // Compares all ten fields in tag order and stops at the first difference. For example,
            // groups equal in everything except order (4 versus 5) are unequal, and a null
            // argument gives false.
            if (JceUtil.equals(this.id, weixinSpiderGroups.id)
                    && JceUtil.equals(this.name, weixinSpiderGroups.name)
                    && JceUtil.equals(this.account_count, weixinSpiderGroups.account_count)
                    && JceUtil.equals(this.cover, weixinSpiderGroups.cover)
                    && JceUtil.equals(this.order, weixinSpiderGroups.order)
                    && JceUtil.equals(this.recommended, weixinSpiderGroups.recommended)
                    && JceUtil.equals(this.created_at, weixinSpiderGroups.created_at)
                    && JceUtil.equals(this.created_by, weixinSpiderGroups.created_by)
                    && JceUtil.equals(this.modified_at, weixinSpiderGroups.modified_at)
                    && JceUtil.equals(this.modified_by, weixinSpiderGroups.modified_by)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String fullClassName() {
        return "jce.WeixinSpiderGroups";
    }

    public int getAccount_count() {
        return this.account_count;
    }

    public String getCover() {
        return this.cover;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getCreated_by() {
        return this.created_by;
    }

    public int getId() {
        return this.id;
    }

    public String getModified_at() {
        return this.modified_at;
    }

    public int getModified_by() {
        return this.modified_by;
    }

    public String getName() {
        return this.name;
    }

    public int getOrder() {
        return this.order;
    }

    public int getRecommended() {
        return this.recommended;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads tags 0 to 9 in the order writeTo writes them. Tags 1, 3, 6 and 8 are strings read with
     * readString. The int reads get their current value as the fallback for a missing tag.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.read(this.id, 0, false);
        this.name = jceInputStream.readString(1, false);
        this.account_count = jceInputStream.read(this.account_count, 2, false);
        this.cover = jceInputStream.readString(3, false);
        this.order = jceInputStream.read(this.order, 4, false);
        this.recommended = jceInputStream.read(this.recommended, 5, false);
        this.created_at = jceInputStream.readString(6, false);
        this.created_by = jceInputStream.read(this.created_by, 7, false);
        this.modified_at = jceInputStream.readString(8, false);
        this.modified_by = jceInputStream.read(this.modified_by, 9, false);
    }

    public void setAccount_count(int account_count) {
        this.account_count = account_count;
    }

    /**
     * A null cover is accepted and makes writeTo skip tag 3.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModified_at(String modified_at) {
        this.modified_at = modified_at;
    }

    public void setModified_by(int modified_by) {
        this.modified_by = modified_by;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    /**
     * Each int is always written, and each string is written only when it is non-null. For
     * example, a group with a null cover writes tags 0 to 2 and 4 to 9, nine tags in all.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.id, 0);
        if (this.name != null) {
            jceOutputStream.write(this.name, 1);
        }
        jceOutputStream.write(this.account_count, 2);
        if (this.cover != null) {
            jceOutputStream.write(this.cover, 3);
        }
        // Tags 4 and 5 are ints, so they are emitted unconditionally, one after the other.
        jceOutputStream.write(this.order, 4);
        jceOutputStream.write(this.recommended, 5);
        if (this.created_at != null) {
            jceOutputStream.write(this.created_at, 6);
        }
        jceOutputStream.write(this.created_by, 7);
        if (this.modified_at != null) {
            jceOutputStream.write(this.modified_at, 8);
        }
        // Tag 9 is the last and highest tag, mirroring the final read in readFrom.
        jceOutputStream.write(this.modified_by, 9);
    }
}
