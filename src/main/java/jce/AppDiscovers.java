/*
 * Carries one discover-page entry between the app and a Jce stream. readFrom fills the six fields
 * from tags 0 to 5, and writeTo writes them back under the same tags, so the two methods must keep
 * the same tag for each field. equals, display and displaySimple walk the fields in that same
 * order, and clone gives a shallow copy. The getters and setters read and write the public fields
 * directly.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/** One entry of the discover page. */
public final class AppDiscovers extends JceStruct implements Cloneable {
    /**
     * Tag 0. Ints are written even when zero, unlike strings, which writeTo skips when null.
     */
    public int id = 0;
    public String title = "";
    public String cover = "";
    public String url = "";
    public int group = 0;
    public String last_update_at = "";

    public AppDiscovers() {}

    public AppDiscovers(int id, String title, String cover, String url, int group, String last_update_at) {
        this.id = id;
        this.title = title;
        this.cover = cover;
        this.url = url;
        this.group = group;
        this.last_update_at = last_update_at;
    }

    public String className() {
        return "jce.AppDiscovers";
    }

    /**
     * Object.clone makes a field-by-field copy; the class implements Cloneable, so the catch
     * branch is not reached in practice.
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
        jceDisplayer.display(this.title, "title");
        jceDisplayer.display(this.cover, "cover");
        jceDisplayer.display(this.url, "url");
        jceDisplayer.display(this.group, "group");
        jceDisplayer.display(this.last_update_at, "last_update_at");
    }

    /**
     * Same fields as display but without names, in tag order; the flag is false only for the last
     * field.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.displaySimple(this.id, true);
        jceDisplayer.displaySimple(this.title, true);
        jceDisplayer.displaySimple(this.cover, true);
        jceDisplayer.displaySimple(this.url, true);
        jceDisplayer.displaySimple(this.group, true);
        jceDisplayer.displaySimple(this.last_update_at, false);
    }

    /**
     * Field-by-field equality over all six fields. A null argument gives false, and an object of
     * another class makes the cast throw ClassCastException.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            AppDiscovers appDiscovers = (AppDiscovers) o;
            if (JceUtil.equals(this.id, appDiscovers.id)
                    && JceUtil.equals(this.title, appDiscovers.title)
                    && JceUtil.equals(this.cover, appDiscovers.cover)
                    && JceUtil.equals(this.url, appDiscovers.url)
                    && JceUtil.equals(this.group, appDiscovers.group)
                    && JceUtil.equals(this.last_update_at, appDiscovers.last_update_at)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String fullClassName() {
        return "jce.AppDiscovers";
    }

    public String getCover() {
        return this.cover;
    }

    public int getGroup() {
        return this.group;
    }

    public int getId() {
        return this.id;
    }

    public String getLast_update_at() {
        return this.last_update_at;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Every instance hashes to 0, after printing the stack trace of an exception thrown and caught
     * here, so equal objects always share a hash.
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
     * Each field is read by its tag as optional (false); the int reads are passed the current
     * value, and the tags must match writeTo.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.read(this.id, 0, false);
        this.title = jceInputStream.readString(1, false);
        this.cover = jceInputStream.readString(2, false);
        this.url = jceInputStream.readString(3, false);
        this.group = jceInputStream.read(this.group, 4, false);
        this.last_update_at = jceInputStream.readString(5, false);
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Null strings are left out of the stream rather than written, so a reader sees those tags as
     * absent. The ints at tags 0 and 4 are always written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.id, 0);
        if (this.title != null) {
            jceOutputStream.write(this.title, 1);
        }
        if (this.cover != null) {
            jceOutputStream.write(this.cover, 2);
        }
        if (this.url != null) {
            jceOutputStream.write(this.url, 3);
        }
        jceOutputStream.write(this.group, 4);
        if (this.last_update_at != null) {
            jceOutputStream.write(this.last_update_at, 5);
        }
    }
}
