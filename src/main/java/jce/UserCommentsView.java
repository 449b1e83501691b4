/*
 * Wraps a single list of BusinessUserComments under tag 0 of a JCE struct. readFrom decodes the
 * list through a shared one-element sample list that fixes its element type, and writeTo writes
 * the list only when it is non-null.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserCommentsView extends JceStruct implements Cloneable {
	/**
	 * A static decoding template shared by every instance and filled with one default element on
	 * the first readFrom; no instance's comments field is set to it in this class.
	 */
	static ArrayList<BusinessUserComments> cache_comments;
	public ArrayList<BusinessUserComments> comments = null;

	public UserCommentsView() {
	}

	public UserCommentsView(ArrayList<BusinessUserComments> comments) {
		this.comments = comments;
	}

	public String className() {
		return "jce.UserCommentsView";
	}

	/**
	 * The clone shares the same comments list object as the original.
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
		_ds.display(this.comments, "comments");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.comments, false);
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserCommentsView t = (UserCommentsView) o;
		return (JceUtil.equals(this.comments, t.comments));
	}

	public String fullClassName() {
		return "jce.UserCommentsView";
	}

	public ArrayList<BusinessUserComments> getComments() {
		return comments;
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * The template is created only once; later decodes reuse it.
	 */
	public void readFrom(JceInputStream _is) {
		if (cache_comments == null) {
			cache_comments = new ArrayList<BusinessUserComments>();
			BusinessUserComments tmp_comments = new BusinessUserComments();
			cache_comments.add(tmp_comments);
		}
		comments = (ArrayList<BusinessUserComments>) _is.read(cache_comments,
				0, false);
	}

	public void setComments(ArrayList<BusinessUserComments> comments) {
		this.comments = comments;
	}

	/**
	 * A null list writes nothing, so the struct encodes with no fields.
	 */
	public void writeTo(JceOutputStream _os) {
		if (comments != null) {
			_os.write(comments, 0);
		}
	}

}
