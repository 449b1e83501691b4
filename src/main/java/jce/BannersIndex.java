/*
 * Carries a list of IndexBanners through a Jce stream at tag 0. readFrom decodes the list as
 * optional, using a static one-element list as the sample of the element type, and writeTo writes
 * the list only when it is non-null. clone is shallow, so a copy shares the same list.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/** List of index banners. */
public final class BannersIndex extends JceStruct implements Cloneable {
    /**
     * Built on the first readFrom with one default IndexBanners, then shared by all instances.
     */
    static ArrayList<IndexBanners> cache_banners;
    public ArrayList<IndexBanners> banners = null;

    public BannersIndex() {}

    public BannersIndex(ArrayList<IndexBanners> banners) {
        this.banners = banners;
    }

    public String className() {
        return "jce.BannersIndex";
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
        jceDisplayer.display(this.banners, "banners");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(builder, level);
        jceDisplayer.displaySimple(this.banners, false);
    }

    /**
     * Equal when JceUtil.equals holds for the two lists. A null argument gives false, and another
     * class fails at the cast.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            BannersIndex bannersIndex = (BannersIndex) o;
            if (JceUtil.equals(this.banners, bannersIndex.banners)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String fullClassName() {
        return "jce.BannersIndex";
    }

    public ArrayList<IndexBanners> getBanners() {
        return this.banners;
    }

    /**
     * Returns 0 for every instance after printing the stack trace of an exception it raises
     * itself.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        if (cache_banners == null) {
            cache_banners = new ArrayList<IndexBanners>();
            cache_banners.add(new IndexBanners());
        }
        this.banners = (ArrayList<IndexBanners>) jceInputStream.read(cache_banners, 0, false);
    }

    public void setBanners(ArrayList<IndexBanners> banners) {
        this.banners = banners;
    }

    /**
     * A null list writes nothing, which leaves tag 0 absent for the reader.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.banners != null) {
            jceOutputStream.write(this.banners, 0);
        }
    }
}
