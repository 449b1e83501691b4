/*
 * Carries a list of BusinessSubscribeArticles and one WeixinSpiderGroups through a Jce stream, at
 * tags 0 and 1. readFrom reads both as optional and passes static sample objects of the expected
 * types, while writeTo skips either field when it is null. Both fields start as null. clone is
 * shallow, so the copy shares the same list and group object.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/** Articles of one article group, with the group itself. */
public final class ArticlesIndex extends JceStruct implements Cloneable {
    /**
     * Created on the first readFrom and then shared by every instance. It is a list holding one
     * default BusinessSubscribeArticles, so the read call gets a sample of the element type.
     */
    static ArrayList<BusinessSubscribeArticles> cache_subscribe_articles;
    /**
     * Sample WeixinSpiderGroups for tag 1, also created lazily and shared across instances.
     */
    static WeixinSpiderGroups cache_weixin_groups;
    public ArrayList<BusinessSubscribeArticles> subscribe_articles = null;
    public WeixinSpiderGroups weixin_groups = null;

    public ArticlesIndex() {}

    public ArticlesIndex(ArrayList<BusinessSubscribeArticles> subscribe_articles, WeixinSpiderGroups weixin_groups) {
        this.subscribe_articles = subscribe_articles;
        this.weixin_groups = weixin_groups;
    }

    public String className() {
        return "jce.ArticlesIndex";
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
        jceDisplayer.display(this.weixin_groups, "weixin_groups");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.displaySimple(this.subscribe_articles, true);
        jceDisplayer.displaySimple(this.weixin_groups, false);
    }

    /**
     * Compares the list and the group with JceUtil.equals. A null argument gives false, and
     * another class throws ClassCastException at the cast.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            ArticlesIndex articlesIndex = (ArticlesIndex) o;
            if (JceUtil.equals(this.subscribe_articles, articlesIndex.subscribe_articles)
                    && JceUtil.equals(this.weixin_groups, articlesIndex.weixin_groups)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String fullClassName() {
        return "jce.ArticlesIndex";
    }

    public ArrayList<BusinessSubscribeArticles> getSubscribe_articles() {
        return this.subscribe_articles;
    }

    public WeixinSpiderGroups getWeixin_groups() {
        return this.weixin_groups;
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
     * The null checks build the samples only once. The cast results replace the fields, so any
     * list and group objects held before are dropped rather than updated.
     */
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_subscribe_articles == null) {
            cache_subscribe_articles = new ArrayList<BusinessSubscribeArticles>();
            cache_subscribe_articles.add(new BusinessSubscribeArticles());
        }
        this.subscribe_articles = (ArrayList<BusinessSubscribeArticles>) jceInputStream.read(cache_subscribe_articles, 0, false);
        if (cache_weixin_groups == null) {
            cache_weixin_groups = new WeixinSpiderGroups();
        }
        this.weixin_groups = (WeixinSpiderGroups) jceInputStream.read(cache_weixin_groups, 1, false);
    }

    public void setSubscribe_articles(ArrayList<BusinessSubscribeArticles> subscribe_articles) {
        this.subscribe_articles = subscribe_articles;
    }

    public void setWeixin_groups(WeixinSpiderGroups weixin_groups) {
        this.weixin_groups = weixin_groups;
    }

    /**
     * Each field is written only when non-null, so a new instance writes nothing.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.subscribe_articles != null) {
            jceOutputStream.write(this.subscribe_articles, 0);
        }
        if (this.weixin_groups != null) {
            jceOutputStream.write(this.weixin_groups, 1);
        }
    }
}
