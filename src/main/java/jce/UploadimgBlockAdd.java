/*
 * Holds three int fields and three String fields and serializes them in the JCE tagged format,
 * with the ints under tags 0 to 2 and the strings under tags 3 to 5. readFrom reverses writeTo tag
 * for tag, so both must change together. display and displaySimple print the fields, equals
 * compares them, and the getters and setters wrap the public fields.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UploadimgBlockAdd extends JceStruct implements Cloneable {
    /**
     * All six fields default to 0 or the empty string, so an instance built with the no-argument
     * constructor writes every tag.
     */
    public int code = 0;
    public int finish = 0;
    public int receive_size = 0;
    public String upload_path = "";
    public String upload_detail = "";
    public String thumb_upload_path = "";

    public UploadimgBlockAdd() {
    }

    /**
     * No validation; a null String argument is stored as is and makes writeTo skip that tag.
     */
    public UploadimgBlockAdd(int code, int finish, int receive_size, String upload_path, String upload_detail, String thumb_upload_path) {
        this.code = code;
        this.finish = finish;
        this.receive_size = receive_size;
        this.upload_path = upload_path;
        this.upload_detail = upload_detail;
        this.thumb_upload_path = thumb_upload_path;
    }

    public String className() {
        return "jce.UploadimgBlockAdd";
    }

    /**
     * Shallow copy via Object.clone; because Cloneable is implemented, the catch is not expected
     * to run.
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
        _ds.display(this.code, "code");
        _ds.display(this.finish, "finish");
        _ds.display(this.receive_size, "receive_size");
        _ds.display(this.upload_path, "upload_path");
        _ds.display(this.upload_detail, "upload_detail");
        _ds.display(this.thumb_upload_path, "thumb_upload_path");
    }

    /**
     * Prints values only; thumb_upload_path passes false so that no separator follows the last
     * value.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.code, true);
        _ds.displaySimple(this.finish, true);
        _ds.displaySimple(this.receive_size, true);
        _ds.displaySimple(this.upload_path, true);
        _ds.displaySimple(this.upload_detail, true);
        _ds.displaySimple(this.thumb_upload_path, false);
    }

    /**
     * True only when all six fields match through JceUtil.equals; a null argument gives false.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        UploadimgBlockAdd t = (UploadimgBlockAdd) o;
        return JceUtil.equals(this.code, t.code) && JceUtil.equals(this.finish, t.finish) && JceUtil.equals(this.receive_size, t.receive_size) && JceUtil.equals(this.upload_path, t.upload_path) && JceUtil.equals(this.upload_detail, t.upload_detail) && JceUtil.equals(this.thumb_upload_path, t.thumb_upload_path);
    }

    public String fullClassName() {
        return "jce.UploadimgBlockAdd";
    }

    public int getCode() {
        return this.code;
    }

    public int getFinish() {
        return this.finish;
    }

    public int getReceive_size() {
        return this.receive_size;
    }

    public String getThumb_upload_path() {
        return this.thumb_upload_path;
    }

    public String getUpload_detail() {
        return this.upload_detail;
    }

    public String getUpload_path() {
        return this.upload_path;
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
     * The three int reads fall back to the current field value when a tag is missing, and no read
     * is marked required. The three string reads pass no fallback, so a missing string tag does
     * not keep the previous value.
     */
    public void readFrom(JceInputStream _is) {
        this.code = _is.read(this.code, 0, false);
        this.finish = _is.read(this.finish, 1, false);
        this.receive_size = _is.read(this.receive_size, 2, false);
        this.upload_path = _is.readString(3, false);
        this.upload_detail = _is.readString(4, false);
        this.thumb_upload_path = _is.readString(5, false);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setReceive_size(int receive_size) {
        this.receive_size = receive_size;
    }

    public void setThumb_upload_path(String thumb_upload_path) {
        this.thumb_upload_path = thumb_upload_path;
    }

    public void setUpload_detail(String upload_detail) {
        this.upload_detail = upload_detail;
    }

    public void setUpload_path(String upload_path) {
        this.upload_path = upload_path;
    }
    /**
     * The ints are written unconditionally, zero included; each String is written only when
     * non-null. Example: an instance with upload_detail null emits tags 0, 1, 2, 3 and 5.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.code, 0);
        _os.write(this.finish, 1);
        _os.write(this.receive_size, 2);
        if (null != this.upload_path) {
            _os.write(this.upload_path, 3);
        }
        if (null != this.upload_detail) {
            _os.write(this.upload_detail, 4);
        }
        if (null != this.thumb_upload_path) {
            _os.write(this.thumb_upload_path, 5);
        }
    }
}
