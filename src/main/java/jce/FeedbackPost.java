/*
 * Carries three strings, text, info and ip, as a JCE struct under tags 0, 1 and 2. writeTo emits
 * every string with no null check, and readFrom reads each one as required, so all three tags must
 * be present for a decode to succeed. Both constructors start from empty strings, so a default
 * instance always encodes all three tags.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FeedbackPost extends JceStruct implements Cloneable {
    /**
     * The empty-string defaults are overwritten at once, so the arguments are stored exactly as
     * given.
     */
    public FeedbackPost(String text, String info, String ip) {
        this.text = "";
        this.info = "";
        this.ip = "";
        this.text = text;
        this.info = info;
        this.ip = ip;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String fullClassName() {
        return "jce.FeedbackPost";
    }

    public FeedbackPost() {
        this.text = "";
        this.info = "";
        this.ip = "";
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        // Every value but the last passes true to get a trailing separator, so FeedbackPost("a",
        // "b", "c") renders as a|b|c with nothing after the final value.
        jd.displaySimple(this.text, true);
        jd.displaySimple(this.info, true);
        jd.displaySimple(this.ip, false);
    }

    public String text;
    public String info;
    public String ip;

    public String className() {
        return "jce.FeedbackPost";
    }

    /**
     * Tags are written in ascending order and must stay in step with the tags readFrom asks for.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.text, 0);
        _os.write(this.info, 1);
        _os.write(this.ip, 2);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.text, "text");
        jd.display(this.info, "info");
        jd.display(this.ip, "ip");
    }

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
     * Equal only when all three strings match under JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        FeedbackPost other = (FeedbackPost) o;
        if (JceUtil.equals(this.text, other.text) && JceUtil.equals(this.info, other.info) && JceUtil.equals(this.ip, other.ip)) {
            return true;
        }
        return false;
    }

    public String getInfo() {
        return this.info;
    }

    public String getIp() {
        return this.ip;
    }

    public String getText() {
        return this.text;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void readFrom(JceInputStream _is) {
        // The true flag makes each read required, so a stream missing any of tags 0 to 2 fails to
        // decode instead of falling back to the empty-string defaults.
        this.text = _is.readString(0, true);
        this.info = _is.readString(1, true);
        this.ip = _is.readString(2, true);
    }
}
