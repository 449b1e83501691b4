/*
 * Carries one row of fifteen fields, eight of them int and seven String, and converts it to and
 * from the Jce tagged binary format. Each field, taken in declaration order, maps to a tag from 0
 * to 14. readFrom and writeTo walk that same tag order, and display and displaySimple print the
 * fields in it too. When a field is added or moved, all four methods must change together, or an
 * encoded row will be misread by a peer. equals compares every field, and the getters and setters
 * are plain field access.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WeixinSpiderAccounts extends JceStruct implements Cloneable {
    /**
     * The defaults are 0 and the empty string, so a newly built object has no null strings.
     * writeTo therefore emits all fifteen tags until a setter or the full constructor stores a
     * null.
     */
    public int id = 0;
    public String name = "";
    public String account = "";
    public String biz_account = "";
    public int status = 0;
    public int group_id = 0;
    public int rate = 0;
    public int article_count = 0;
    public int accept_count = 0;
    public String last_update_at = "";
    public String last_publish_at = "";
    public String created_at = "";
    public int created_by = 0;
    public String modified_at = "";
    public int modified_by = 0;

    public WeixinSpiderAccounts() {}

    /**
     * Assigns every argument as given, with no checks. A null for any string argument makes
     * writeTo omit that string's tag.
     */
    public WeixinSpiderAccounts(int id, String name, String account, String biz_account, int status, int group_id, int rate, int article_count, int accept_count, String last_update_at, String last_publish_at, String created_at, int created_by, String modified_at, int modified_by) {
        this.id = id;
        this.name = name;
        this.account = account;
        this.biz_account = biz_account;
        this.status = status;
        this.group_id = group_id;
        this.rate = rate;
        this.article_count = article_count;
        this.accept_count = accept_count;
        this.last_update_at = last_update_at;
        this.last_publish_at = last_publish_at;
        this.created_at = created_at;
        this.created_by = created_by;
        this.modified_at = modified_at;
        this.modified_by = modified_by;
    }

    public String className() {
        return "jce.WeixinSpiderAccounts";
    }

    /**
     * Every field declared here is an int or an immutable String, so the field copy made by
     * super.clone() cannot be changed through the original.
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

    /**
     * Each value is printed with its field name as a label, so the output can be read without
     * knowing the tag numbers.
     */
    public void display(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.display(this.id, "id");
        jceDisplayer.display(this.name, "name");
        jceDisplayer.display(this.account, "account");
        jceDisplayer.display(this.biz_account, "biz_account");
        jceDisplayer.display(this.status, "status");
        jceDisplayer.display(this.group_id, "group_id");
        jceDisplayer.display(this.rate, "rate");
        jceDisplayer.display(this.article_count, "article_count");
        jceDisplayer.display(this.accept_count, "accept_count");
        jceDisplayer.display(this.last_update_at, "last_update_at");
        jceDisplayer.display(this.last_publish_at, "last_publish_at");
        jceDisplayer.display(this.created_at, "created_at");
        jceDisplayer.display(this.created_by, "created_by");
        jceDisplayer.display(this.modified_at, "modified_at");
        jceDisplayer.display(this.modified_by, "modified_by");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.displaySimple(this.id, true);
        jceDisplayer.displaySimple(this.name, true);
        jceDisplayer.displaySimple(this.account, true);
        jceDisplayer.displaySimple(this.biz_account, true);
        jceDisplayer.displaySimple(this.status, true);
        jceDisplayer.displaySimple(this.group_id, true);
        jceDisplayer.displaySimple(this.rate, true);
        jceDisplayer.displaySimple(this.article_count, true);
        jceDisplayer.displaySimple(this.accept_count, true);
        jceDisplayer.displaySimple(this.last_update_at, true);
        jceDisplayer.displaySimple(this.last_publish_at, true);
        jceDisplayer.displaySimple(this.created_at, true);
        jceDisplayer.displaySimple(this.created_by, true);
        jceDisplayer.displaySimple(this.modified_at, true);
        // modified_by is printed last and is the only field passed false, so no separator follows
        // the row.
        jceDisplayer.displaySimple(this.modified_by, false);
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            WeixinSpiderAccounts weixinSpiderAccounts = (WeixinSpiderAccounts) o;
            // Compares all fifteen fields with JceUtil.equals and stops at the first mismatch. For
            // example, two rows with the same id but different modified_at strings are unequal,
            // and a null argument yields false.
            if (JceUtil.equals(this.id, weixinSpiderAccounts.id)
                    && JceUtil.equals(this.name, weixinSpiderAccounts.name)
                    && JceUtil.equals(this.account, weixinSpiderAccounts.account)
                    && JceUtil.equals(this.biz_account, weixinSpiderAccounts.biz_account)
                    && JceUtil.equals(this.status, weixinSpiderAccounts.status)
                    && JceUtil.equals(this.group_id, weixinSpiderAccounts.group_id)
                    && JceUtil.equals(this.rate, weixinSpiderAccounts.rate)
                    && JceUtil.equals(this.article_count, weixinSpiderAccounts.article_count)
                    && JceUtil.equals(this.accept_count, weixinSpiderAccounts.accept_count)
                    && JceUtil.equals(this.last_update_at, weixinSpiderAccounts.last_update_at)
                    && JceUtil.equals(this.last_publish_at, weixinSpiderAccounts.last_publish_at)
                    && JceUtil.equals(this.created_at, weixinSpiderAccounts.created_at)
                    && JceUtil.equals(this.created_by, weixinSpiderAccounts.created_by)
                    && JceUtil.equals(this.modified_at, weixinSpiderAccounts.modified_at)
                    && JceUtil.equals(this.modified_by, weixinSpiderAccounts.modified_by)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String fullClassName() {
        return "jce.WeixinSpiderAccounts";
    }

    public int getAccept_count() {
        return this.accept_count;
    }

    public String getAccount() {
        return this.account;
    }

    public int getArticle_count() {
        return this.article_count;
    }

    public String getBiz_account() {
        return this.biz_account;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getCreated_by() {
        return this.created_by;
    }

    public int getGroup_id() {
        return this.group_id;
    }

    public int getId() {
        return this.id;
    }

    public String getLast_publish_at() {
        return this.last_publish_at;
    }

    public String getLast_update_at() {
        return this.last_update_at;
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

    public int getRate() {
        return this.rate;
    }

    public int getStatus() {
        return this.status;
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
     * Reads tags 0 to 14 in ascending order, each with false, so absent tags are tolerated. For
     * the int fields, the current value is passed in as the value to keep when the tag is absent.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.read(this.id, 0, false);
        this.name = jceInputStream.readString(1, false);
        this.account = jceInputStream.readString(2, false);
        this.biz_account = jceInputStream.readString(3, false);
        this.status = jceInputStream.read(this.status, 4, false);
        this.group_id = jceInputStream.read(this.group_id, 5, false);
        this.rate = jceInputStream.read(this.rate, 6, false);
        this.article_count = jceInputStream.read(this.article_count, 7, false);
        this.accept_count = jceInputStream.read(this.accept_count, 8, false);
        // Tags 9, 10, 11 and 13 carry the four trailing strings, and these numbers must equal the
        // ones writeTo uses for the same fields.
        this.last_update_at = jceInputStream.readString(9, false);
        this.last_publish_at = jceInputStream.readString(10, false);
        this.created_at = jceInputStream.readString(11, false);
        this.created_by = jceInputStream.read(this.created_by, 12, false);
        this.modified_at = jceInputStream.readString(13, false);
        this.modified_by = jceInputStream.read(this.modified_by, 14, false);
    }

    public void setAccept_count(int accept_count) {
        this.accept_count = accept_count;
    }

    /**
     * Stores the value as given. A null is accepted and makes writeTo skip tag 2.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setArticle_count(int article_count) {
        this.article_count = article_count;
    }

    public void setBiz_account(String biz_account) {
        this.biz_account = biz_account;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_publish_at(String last_publish_at) {
        this.last_publish_at = last_publish_at;
    }

    /**
     * Accepts null as well. writeTo then omits tag 9 rather than writing an empty string.
     */
    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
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

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Int fields are written unconditionally, and each string is written only when it is non-null.
     * For example, a row whose biz_account and modified_at are null writes tags 0 to 2, 4 to 12
     * and 14, thirteen tags in all.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.id, 0);
        if (this.name != null) {
            jceOutputStream.write(this.name, 1);
        }
        if (this.account != null) {
            jceOutputStream.write(this.account, 2);
        }
        if (this.biz_account != null) {
            jceOutputStream.write(this.biz_account, 3);
        }
        // Tags 4 to 8 are all ints and go out back to back with no null check.
        jceOutputStream.write(this.status, 4);
        jceOutputStream.write(this.group_id, 5);
        jceOutputStream.write(this.rate, 6);
        jceOutputStream.write(this.article_count, 7);
        jceOutputStream.write(this.accept_count, 8);
        if (this.last_update_at != null) {
            jceOutputStream.write(this.last_update_at, 9);
        }
        if (this.last_publish_at != null) {
            jceOutputStream.write(this.last_publish_at, 10);
        }
        if (this.created_at != null) {
            jceOutputStream.write(this.created_at, 11);
        }
        jceOutputStream.write(this.created_by, 12);
        if (this.modified_at != null) {
            jceOutputStream.write(this.modified_at, 13);
        }
        // Tag 14 is the highest tag and the last field, matching the final read in readFrom.
        jceOutputStream.write(this.modified_by, 14);
    }
}
