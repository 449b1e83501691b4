/*
 * Pairs a list of BusinessDarensDetails (tag 0) with an int last_updated_at (tag 1) as one JCE
 * struct. readFrom decodes the list through a shared one-element prototype and then reads the int,
 * and writeTo writes them in the same tag order. The list is written only when it is not null,
 * while the int is always written. display, displaySimple and equals cover both fields.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DarenIndex extends JceStruct implements Cloneable {
    /**
     * Shared prototype whose single BusinessDarensDetails element tells the stream which struct
     * type to decode for each list entry; it is created on the first read.
     */
    static ArrayList<BusinessDarensDetails> cache_darens = null;
    public ArrayList<BusinessDarensDetails> darens = null;
    /**
     * Written under tag 1 on every writeTo call, even when darens is null.
     */
    public int last_updated_at = 0;

    public DarenIndex() {
    }

    public DarenIndex(ArrayList<BusinessDarensDetails> darens, int last_updated_at) {
        this.darens = darens;
        this.last_updated_at = last_updated_at;
    }

    public String className() {
        return "jce.DarenIndex";
    }

    @Override
    public Object clone() {
        // Shallow copy: the int is copied, but the darens list object is shared with the original.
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
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.darens, "darens");
        jceDisplayer.display(this.last_updated_at, "last_updated_at");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int i) {
        // The list is printed with the flag set to true and last_updated_at with false, the only
        // field after it.
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.darens, true);
        jceDisplayer.displaySimple(this.last_updated_at, false);
    }

    @Override
    public boolean equals(Object object) {
        // Both the list and the int must match for the result to stay true; a null argument gives
        // false.
        boolean z = true;
        if (object == null) {
            z = false;
        } else {
            DarenIndex darenIndex = (DarenIndex) object;
            if (!(JceUtil.equals(this.darens, darenIndex.darens) && JceUtil.equals(this.last_updated_at, darenIndex.last_updated_at))) {
                z = false;
            }
        }
        return z;
    }

    public String fullClassName() {
        return "jce.DarenIndex";
    }

    public ArrayList<BusinessDarensDetails> getDarens() {
        return this.darens;
    }

    public int getLast_updated_at() {
        return this.last_updated_at;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The prototype must exist before the list read below, because it is passed as the
        // template for tag 0.
        if (cache_darens == null) {
            cache_darens = new ArrayList<>();
            cache_darens.add(new BusinessDarensDetails());
        }
        this.darens = (ArrayList) jceInputStream.read(cache_darens, 0, false);
        // The current last_updated_at serves as the default, so a missing tag 1 leaves it
        // unchanged.
        this.last_updated_at = jceInputStream.read(this.last_updated_at, 1, false);
    }

    public void setDarens(ArrayList<BusinessDarensDetails> darens) {
        this.darens = darens;
    }

    public void setLast_updated_at(int last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null list leaves tag 0 out, yet tag 1 is still written, so the output can hold only
        // last_updated_at.
        if (this.darens != null) {
            jceOutputStream.write(this.darens, 0);
        }
        jceOutputStream.write(this.last_updated_at, 1);
    }
}
