/*
 * Carries app version information through a Jce stream: two int versions, latest and oldest, each
 * with a message, plus a URL for the latest. readFrom and writeTo use tags 0 to 4 in field order,
 * with ints at 0 and 3 and strings elsewhere, and they must keep matching tags. equals, display
 * and displaySimple follow that order. clone is shallow, and the getters and setters touch the
 * public fields directly.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/** Latest and oldest supported app versions with their update messages. */
public final class AppVersions extends JceStruct implements Cloneable {
    /**
     * Tag 0. Both version numbers are plain ints, and nothing in this class compares latest with
     * oldest or checks their order.
     */
    public int latest = 0;
    public String latest_url = "";
    public String update_message = "";
    public int oldest = 0;
    public String force_update_message = "";

    public AppVersions() {}

    public AppVersions(int latest, String latest_url, String update_message, int oldest, String force_update_message) {
        this.latest = latest;
        this.latest_url = latest_url;
        this.update_message = update_message;
        this.oldest = oldest;
        this.force_update_message = force_update_message;
    }

    public String className() {
        return "jce.AppVersions";
    }

    /**
     * Object.clone copies each field; because the class implements Cloneable, the catch branch is
     * not reached in practice.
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
        jceDisplayer.display(this.latest, "latest");
        jceDisplayer.display(this.latest_url, "latest_url");
        jceDisplayer.display(this.update_message, "update_message");
        jceDisplayer.display(this.oldest, "oldest");
        jceDisplayer.display(this.force_update_message, "force_update_message");
    }

    /**
     * Same fields as display, in tag order and without names; only the last call passes false.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.displaySimple(this.latest, true);
        jceDisplayer.displaySimple(this.latest_url, true);
        jceDisplayer.displaySimple(this.update_message, true);
        jceDisplayer.displaySimple(this.oldest, true);
        jceDisplayer.displaySimple(this.force_update_message, false);
    }

    /**
     * Compares all five fields with JceUtil.equals. A null argument gives false, and an object of
     * another class throws ClassCastException at the cast.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            AppVersions appVersions = (AppVersions) o;
            if (JceUtil.equals(this.latest, appVersions.latest)
                    && JceUtil.equals(this.latest_url, appVersions.latest_url)
                    && JceUtil.equals(this.update_message, appVersions.update_message)
                    && JceUtil.equals(this.oldest, appVersions.oldest)
                    && JceUtil.equals(this.force_update_message, appVersions.force_update_message)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String fullClassName() {
        return "jce.AppVersions";
    }

    public String getForce_update_message() {
        return this.force_update_message;
    }

    public int getLatest() {
        return this.latest;
    }

    public String getLatest_url() {
        return this.latest_url;
    }

    public int getOldest() {
        return this.oldest;
    }

    public String getUpdate_message() {
        return this.update_message;
    }

    /**
     * Every instance hashes to 0, after printing the stack trace of an exception thrown and caught
     * right here, so equal objects share a hash.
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
     * Reads every field by tag as optional. The int reads receive the current value, which is 0 on
     * a fresh instance.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.latest = jceInputStream.read(this.latest, 0, false);
        this.latest_url = jceInputStream.readString(1, false);
        this.update_message = jceInputStream.readString(2, false);
        this.oldest = jceInputStream.read(this.oldest, 3, false);
        this.force_update_message = jceInputStream.readString(4, false);
    }

    public void setForce_update_message(String force_update_message) {
        this.force_update_message = force_update_message;
    }

    public void setLatest(int latest) {
        this.latest = latest;
    }

    public void setLatest_url(String latest_url) {
        this.latest_url = latest_url;
    }

    public void setOldest(int oldest) {
        this.oldest = oldest;
    }

    public void setUpdate_message(String update_message) {
        this.update_message = update_message;
    }

    /**
     * Null strings are skipped, so their tags are absent from the output. latest and oldest are
     * always written, even when 0.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.latest, 0);
        if (this.latest_url != null) {
            jceOutputStream.write(this.latest_url, 1);
        }
        if (this.update_message != null) {
            jceOutputStream.write(this.update_message, 2);
        }
        jceOutputStream.write(this.oldest, 3);
        if (this.force_update_message != null) {
            jceOutputStream.write(this.force_update_message, 4);
        }
    }
}
