/*
 * Carries a single banner_id int as a JCE struct at tag 0. writeTo and readFrom use that same tag,
 * and equals, display and displaySimple all work on that one field. The struct has no nested types
 * and no static prototypes.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class IndexBannersPost extends JceStruct implements Cloneable {

	/** Banner ID **/
	public int banner_id;

	public IndexBannersPost() {
		this.banner_id = 0;

	}

	/**
	 * Any int is accepted; the code applies no range or sign check.
	 */
	public IndexBannersPost(int banner_id) {
		this.banner_id = banner_id;

	}

	public String className() {
		return "jce.IndexBannersPost";
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * No key fields are defined, so this logs a stack trace and returns 0.
	 * */
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer cd = new JceDisplayer(sb, level);
		cd.display(banner_id, "banner_id");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer cd = new JceDisplayer(sb, level);
		// With only one field, the false flag means no separator follows the value.
		cd.displaySimple(banner_id, false);
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (null == o) {
			return ret;
		}
		IndexBannersPost t = (IndexBannersPost) o;
		ret = (JceUtil.equals(banner_id, t.banner_id));
		return ret;
	}

	public String fullClassName() {
		return "jce.IndexBannersPost";
	}

	/** Banner ID **/
	public int getBanner_id() {
		return banner_id;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The current value is the fallback and required is false, so a stream without tag 0
		// leaves a freshly built object at 0.
		this.banner_id = _is.read(banner_id, 0, false);

	}

	/** Banner ID **/
	public void setBanner_id(int banner_id) {
		this.banner_id = banner_id;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Written unconditionally, including when it is zero.
		_os.write(banner_id, 0);

	}

}
