/*
 * Carries seven int and String fields across the JCE tagged binary format, with tags 0 to 6
 * assigned in declaration order. writeTo and readFrom must use the same tag for each field.
 * display and displaySimple render the fields as text, equals compares them one by one, and the
 * accessors read and write the public fields directly.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UploadImages extends JceStruct implements Cloneable {
    public int id = 0;
    public String url = "";
    public String thumb_url = "";
    public int obj_type = 0;
    public int obj_id = 0;
    public String created_at = "";
    /**
     * created_by is a String in this struct, so it is read with readString and written only when
     * non-null, unlike the int fields.
     */
    public String created_by = "";

    public UploadImages() {
    }

    /**
     * Stores arguments unchecked; any null String passed here is left out by writeTo.
     */
    public UploadImages(int id, String url, String thumb_url, int obj_type, int obj_id, String created_at, String created_by) {
        this.id = id;
        this.url = url;
        this.thumb_url = thumb_url;
        this.obj_type = obj_type;
        this.obj_id = obj_id;
        this.created_at = created_at;
        this.created_by = created_by;
    }

    public String className() {
        return "jce.UploadImages";
    }

    /**
     * Shallow copy; the copy shares String references with the original, which is harmless because
     * Strings cannot change.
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

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.id, "id");
        _ds.display(this.url, "url");
        _ds.display(this.thumb_url, "thumb_url");
        _ds.display(this.obj_type, "obj_type");
        _ds.display(this.obj_id, "obj_id");
        _ds.display(this.created_at, "created_at");
        _ds.display(this.created_by, "created_by");
    }

    /**
     * Values only; the false passed for created_by keeps a separator from following the last
     * value.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.id, true);
        _ds.displaySimple(this.url, true);
        _ds.displaySimple(this.thumb_url, true);
        _ds.displaySimple(this.obj_type, true);
        _ds.displaySimple(this.obj_id, true);
        _ds.displaySimple(this.created_at, true);
        _ds.displaySimple(this.created_by, false);
    }

    /**
     * True only if all seven fields match; a null argument gives false and any other argument is
     * cast to UploadImages.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        UploadImages t = (UploadImages) o;
        return JceUtil.equals(this.id, t.id) && JceUtil.equals(this.url, t.url) && JceUtil.equals(this.thumb_url, t.thumb_url) && JceUtil.equals(this.obj_type, t.obj_type) && JceUtil.equals(this.obj_id, t.obj_id) && JceUtil.equals(this.created_at, t.created_at) && JceUtil.equals(this.created_by, t.created_by);
    }

    public String fullClassName() {
        return "jce.UploadImages";
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public String getCreated_by() {
        return this.created_by;
    }

    public int getId() {
        return this.id;
    }

    public int getObj_id() {
        return this.obj_id;
    }

    public int getObj_type() {
        return this.obj_type;
    }

    public String getThumb_url() {
        return this.thumb_url;
    }

    public String getUrl() {
        return this.url;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Int tags keep the current field value when absent, since that value is passed as the
     * fallback; string tags get no fallback, so an absent url, thumb_url, created_at or created_by
     * does not keep its previous value.
     */
    public void readFrom(JceInputStream _is) {
        this.id = _is.read(this.id, 0, false);
        this.url = _is.readString(1, false);
        this.thumb_url = _is.readString(2, false);
        this.obj_type = _is.read(this.obj_type, 3, false);
        this.obj_id = _is.read(this.obj_id, 4, false);
        this.created_at = _is.readString(5, false);
        this.created_by = _is.readString(6, false);
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public void setObj_type(int obj_type) {
        this.obj_type = obj_type;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * The ints at tags 0, 3 and 4 are always written; the four String tags are written only when
     * non-null. Example: with thumb_url null, the stream carries tags 0, 1, 3, 4, 5 and 6.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.id, 0);
        if (null != this.url) {
            _os.write(this.url, 1);
        }
        if (null != this.thumb_url) {
            _os.write(this.thumb_url, 2);
        }
        _os.write(this.obj_type, 3);
        _os.write(this.obj_id, 4);
        if (null != this.created_at) {
            _os.write(this.created_at, 5);
        }
        if (null != this.created_by) {
            _os.write(this.created_by, 6);
        }
    }
}
