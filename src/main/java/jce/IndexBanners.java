/*
 * Models a banner record of five ints and seven strings, mapped to JCE tags 0 through 11 in the
 * order the fields are declared. writeTo and readFrom walk the fields in that same tag order. Ints
 * are always written, while a null string is skipped, so these rules decide which fields survive a
 * round trip. The no-arg constructor sets every string to empty and every int to zero, so a fresh
 * object writes all twelve tags. equals checks all twelve fields, and the display methods print
 * them in tag order.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class IndexBanners extends JceStruct implements Cloneable {

	/** id **/
	public int id;

	/** 标题 **/
	public String title;

	/** 标签 **/
	public String label;

	/**
	 * Sent as tag 3; no range is checked on it anywhere in this class.
	 */
	public int type;

	/** 图片连接 **/
	public String image;

	/** 链接 **/
	public String link;

	public int status;

	/** 排序等级 **/
	public int order;

	/** 作者 ID **/
	public int created_by;

	/**
	 * Kept as a plain string, like start_at and end_at; no date format is parsed or checked here.
	 */
	public String created_at;

	/** 发布时间 **/
	public String start_at;

	/** 结束时间 **/
	public String end_at;

	/**
	 * Strings start as empty rather than null, so writeTo emits every string tag for a
	 * default-built banner.
	 */
	public IndexBanners() {
		this.id = 0;

		this.title = "";

		this.label = "";

		this.type = 0;

		this.image = "";

		this.link = "";

		this.status = 0;

		this.order = 0;

		this.created_by = 0;

		this.created_at = "";

		this.start_at = "";

		this.end_at = "";

	}

	/**
	 * Arguments are stored as given, including null strings, which writeTo then leaves out of the
	 * output.
	 */
	public IndexBanners(int id, String title, String label, int type, String image, String link, int status,
			int order, int created_by, String created_at, String start_at, String end_at) {
		this.id = id;

		this.title = title;

		this.label = label;

		this.type = type;

		this.image = image;

		this.link = link;

		this.status = status;

		this.order = order;

		this.created_by = created_by;

		this.created_at = created_at;

		this.start_at = start_at;

		this.end_at = end_at;

	}

	public String className() {
		return "jce.IndexBanners";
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
		cd.display(id, "id");
		cd.display(title, "title");
		cd.display(label, "label");
		cd.display(type, "type");
		cd.display(image, "image");
		cd.display(link, "link");
		cd.display(status, "status");
		cd.display(order, "order");
		cd.display(created_by, "created_by");
		cd.display(created_at, "created_at");
		cd.display(start_at, "start_at");
		cd.display(end_at, "end_at");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer cd = new JceDisplayer(sb, level);
		// The true flag after each of the first eleven values asks for a separator; end_at at the
		// end passes false.
		cd.displaySimple(id, true);
		cd.displaySimple(title, true);
		cd.displaySimple(label, true);
		cd.displaySimple(type, true);
		cd.displaySimple(image, true);
		cd.displaySimple(link, true);
		cd.displaySimple(status, true);
		cd.displaySimple(order, true);
		cd.displaySimple(created_by, true);
		cd.displaySimple(created_at, true);
		cd.displaySimple(start_at, true);
		cd.displaySimple(end_at, false);
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (null == o) {
			return ret;
		}
		IndexBanners t = (IndexBanners) o;
		// Fields are compared in tag order, and the && chain stops at the first one that differs.
		ret = (JceUtil.equals(id, t.id)) && (JceUtil.equals(title, t.title)) && (JceUtil.equals(label, t.label))
				&& (JceUtil.equals(type, t.type)) && (JceUtil.equals(image, t.image)) && (JceUtil.equals(link, t.link))
				&& (JceUtil.equals(status, t.status)) && (JceUtil.equals(order, t.order))
				&& (JceUtil.equals(created_by, t.created_by)) && (JceUtil.equals(created_at, t.created_at))
				&& (JceUtil.equals(start_at, t.start_at)) && (JceUtil.equals(end_at, t.end_at));
		return ret;
	}

	public String fullClassName() {
		return "jce.IndexBanners";
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getCreated_by() {
		return created_by;
	}

	/** 结束时间 **/
	public String getEnd_at() {
		return end_at;
	}

	/** id **/
	public int getId() {
		return id;
	}

	/** 图片连接 **/
	public String getImage() {
		return image;
	}

	/** 标签 **/
	public String getLabel() {
		return label;
	}

	/** 链接 **/
	public String getLink() {
		return link;
	}

	/** 排序等级 **/
	public int getOrder() {
		return order;
	}

	/** 发布时间 **/
	public String getStart_at() {
		return start_at;
	}

	public int getStatus() {
		return status;
	}

	/** 标题 **/
	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Int reads pass the field's current value as the fallback. The readString calls get no
		// current value, so an absent string tag does not fall back to this object's existing
		// string the way the int reads do.
		this.id = _is.read(id, 0, false);

		this.title = _is.readString(1, false);

		this.label = _is.readString(2, false);

		this.type = _is.read(type, 3, false);

		this.image = _is.readString(4, false);

		this.link = _is.readString(5, false);

		this.status = _is.read(status, 6, false);

		this.order = _is.read(order, 7, false);

		this.created_by = _is.read(created_by, 8, false);

		this.created_at = _is.readString(9, false);

		this.start_at = _is.readString(10, false);

		this.end_at = _is.readString(11, false);

	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setCreated_by(int created_by) {
		this.created_by = created_by;
	}

	/** 结束时间 **/
	public void setEnd_at(String end_at) {
		this.end_at = end_at;
	}

	/** id **/
	public void setId(int id) {
		this.id = id;
	}

	/** 图片连接 **/
	public void setImage(String image) {
		this.image = image;
	}

	/** 标签 **/
	public void setLabel(String label) {
		this.label = label;
	}

	/** 链接 **/
	public void setLink(String link) {
		this.link = link;
	}

	/** 排序等级 **/
	public void setOrder(int order) {
		this.order = order;
	}

	/** 发布时间 **/
	public void setStart_at(String start_at) {
		this.start_at = start_at;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** 标题 **/
	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(id, 0);

		// Example: a banner built with a null title writes tag 0 and then jumps to tag 2, so a
		// reader finds no tag 1 for title.
		if (null != title) {
			_os.write(title, 1);
		}

		if (null != label) {
			_os.write(label, 2);
		}

		_os.write(type, 3);

		if (null != image) {
			_os.write(image, 4);
		}

		if (null != link) {
			_os.write(link, 5);
		}

		_os.write(status, 6);

		_os.write(order, 7);

		_os.write(created_by, 8);

		// The three time strings occupy the last tags, 9 to 11, and each is skipped independently
		// when null.
		if (null != created_at) {
			_os.write(created_at, 9);
		}

		if (null != start_at) {
			_os.write(start_at, 10);
		}

		if (null != end_at) {
			_os.write(end_at, 11);
		}

	}

}
