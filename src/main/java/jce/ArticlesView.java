/*
 * Carries one BusinessSubscribeArticles with a template string and a template signature through a
 * Jce stream, at tags 0, 1 and 2. readFrom reads all three as optional and hands the read call a
 * static sample BusinessSubscribeArticles for tag 0; writeTo leaves out any null field. Both
 * methods must keep these tags in step. equals, display and displaySimple follow tag order, and
 * clone is shallow, so the copy shares the article object.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/** One article with the template used to render it. */
public final class ArticlesView extends JceStruct implements Cloneable {
    /**
     * Sample object for decoding tag 0, built on the first readFrom and then shared by every
     * instance.
     */
    static BusinessSubscribeArticles cache_subscribe_articles;
    public BusinessSubscribeArticles subscribe_articles = null;
    /**
     * The string fields start empty while subscribe_articles starts null, so a new instance writes
     * tags 1 and 2 but not tag 0.
     */
    public String template = "";
    public String template_signature = "";

    public ArticlesView() {}

    public ArticlesView(BusinessSubscribeArticles subscribe_articles, String template, String template_signature) {
        this.subscribe_articles = subscribe_articles;
        this.template = template;
        this.template_signature = template_signature;
    }

    public String className() {
        return "jce.ArticlesView";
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

    public void display(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.display(this.subscribe_articles, "subscribe_articles");
        jceDisplayer.display(this.template, "template");
        jceDisplayer.display(this.template_signature, "template_signature");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.displaySimple(this.subscribe_articles, true);
        jceDisplayer.displaySimple(this.template, true);
        jceDisplayer.displaySimple(this.template_signature, false);
    }

    /**
     * Compares all three fields with JceUtil.equals. A null argument gives false, and another
     * class fails at the cast with ClassCastException.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            ArticlesView articlesView = (ArticlesView) o;
            if (JceUtil.equals(this.subscribe_articles, articlesView.subscribe_articles)
                    && JceUtil.equals(this.template, articlesView.template)
                    && JceUtil.equals(this.template_signature, articlesView.template_signature)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String fullClassName() {
        return "jce.ArticlesView";
    }

    public BusinessSubscribeArticles getSubscribe_articles() {
        return this.subscribe_articles;
    }

    public String getTemplate() {
        return this.template;
    }

    public String getTemplate_signature() {
        return this.template_signature;
    }

    /**
     * Returns 0 for every instance after printing the stack trace of an exception it throws and
     * catches itself.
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
     * The lazy check means the sample is made only once; the returned object is cast and becomes
     * this instance's article.
     */
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_subscribe_articles == null) {
            cache_subscribe_articles = new BusinessSubscribeArticles();
        }
        this.subscribe_articles = (BusinessSubscribeArticles) jceInputStream.read(cache_subscribe_articles, 0, false);
        this.template = jceInputStream.readString(1, false);
        this.template_signature = jceInputStream.readString(2, false);
    }

    public void setSubscribe_articles(BusinessSubscribeArticles subscribe_articles) {
        this.subscribe_articles = subscribe_articles;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTemplate_signature(String template_signature) {
        this.template_signature = template_signature;
    }

    /**
     * The null checks keep absent values out of the stream, and the reading side treats every tag
     * as optional.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.subscribe_articles != null) {
            jceOutputStream.write(this.subscribe_articles, 0);
        }
        if (this.template != null) {
            jceOutputStream.write(this.template, 1);
        }
        if (this.template_signature != null) {
            jceOutputStream.write(this.template_signature, 2);
        }
    }
}
