/*
 * Wraps one IndexBanners under tag 0, so a whole banner nests inside this struct on the wire.
 * readFrom decodes through a static IndexBanners prototype created on first use. writeTo omits the
 * tag when banner is null. equals hands the nested banner to JceUtil for comparison.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class IndexBannersIndex extends JceStruct implements Cloneable {

	/**
	 * A type template for readFrom only, shared by every instance and never returned as data.
	 */
	static IndexBanners cache_banner;

	public IndexBanners banner;

	public IndexBannersIndex() {
		this.banner = null;

	}

	public IndexBannersIndex(IndexBanners banner) {
		this.banner = banner;

	}

	public String className() {
		return "jce.IndexBannersIndex";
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
		cd.display(banner, "banner");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer cd = new JceDisplayer(sb, level);
		cd.displaySimple(banner, false);
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (null == o) {
			return ret;
		}
		IndexBannersIndex t = (IndexBannersIndex) o;
		ret = (JceUtil.equals(banner, t.banner));
		return ret;
	}

	public String fullClassName() {
		return "jce.IndexBannersIndex";
	}

	public IndexBanners getBanner() {
		return banner;
	}

	@Override
	public void readFrom(JceInputStream _is) {

		// Lazily created on the first decode and reused afterward.
		if (null == cache_banner) {
			cache_banner = new IndexBanners();
		}
		// The banner's own twelve fields are laid out by IndexBanners' tag scheme, nested inside
		// tag 0 here; a missing tag 0 is allowed because required is false.
		this.banner = (IndexBanners) _is.read(cache_banner, 0, false);

	}

	public void setBanner(IndexBanners banner) {
		this.banner = banner;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null banner produces no tag 0 at all, so the reader treats it as absent.
		if (null != banner) {
			_os.write(banner, 0);
		}

	}

}
