/*
 * Holds three strings, template, template_signature and content, as a JCE struct under tags 0, 1
 * and 2. writeTo encodes them in tag order and skips any that is null. readFrom decodes them in
 * the same order with each tag optional. display and displaySimple render them into a
 * StringBuilder through JceDisplayer.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TemplatesIndex extends JceStruct implements Cloneable
{
    /**
     * All three fields start as empty strings, so a new instance writes every tag; only an
     * explicit null makes writeTo omit one.
     */
    public String template = "";
    public String template_signature = "";
    public String content = "";

    public TemplatesIndex()
    {
    }

    /**
     * Arguments are stored as given, nulls included; a null here leaves that tag out of the next
     * writeTo.
     */
    public TemplatesIndex(String template, String template_signature, String content) {
        this.template = template;
        this.template_signature = template_signature;
        this.content = content;
    }

    public String className() {
        return "jce.TemplatesIndex";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Returns super.clone() cast to this type. If CloneNotSupportedException is thrown,
            // the assert fails only when assertions are enabled, and otherwise null is returned.
            o = (TemplatesIndex)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.template, "template");
        _ds.display(this.template_signature, "template_signature");
        _ds.display(this.content, "content");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The trailing flag is true on every field except content, the last one.
        _ds.displaySimple(this.template, true);
        _ds.displaySimple(this.template_signature, true);
        _ds.displaySimple(this.content, false);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // An argument of another class makes this unchecked cast throw ClassCastException; a null
        // argument was already answered with false.
        TemplatesIndex t = (TemplatesIndex)o;
        return (JceUtil.equals(this.template, t.template)) && (JceUtil.equals(this.template_signature, t.template_signature)) && (JceUtil.equals(this.content, t.content));
    }

    public String fullClassName() {
        return "jce.TemplatesIndex";
    }

    public String getContent() {
        return this.content;
    }

    public String getTemplate() {
        return this.template;
    }

    public String getTemplate_signature() {
        return this.template_signature;
    }

    @Override
    public int hashCode() {
        try {
            // Prints a stack trace and returns 0 on every call, so every instance shares one hash
            // code.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes required=false, so any of the three tags may be missing. The tag
        // numbers must stay the same as those in writeTo.
        this.template = _is.readString(0, false);
        this.template_signature = _is.readString(1, false);
        this.content = _is.readString(2, false);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTemplate_signature(String template_signature) {
        this.template_signature = template_signature;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null field is skipped. For example, null template_signature with the other two set
        // emits only tags 0 and 2.
        if (null != this.template) {
            _os.write(this.template, 0);
        }
        if (null != this.template_signature) {
            _os.write(this.template_signature, 1);
        }
        if (null != this.content)
            _os.write(this.content, 2);
    }
}
