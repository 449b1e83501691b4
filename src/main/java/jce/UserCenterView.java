/*
 * Pairs a list of BusinessTopics (tag 0) with a list of BusinessUserComments (tag 1) in a JCE
 * struct. readFrom gives JceInputStream a static sample list holding one default element for each
 * field, which tells the stream what element type to build. writeTo writes each list only when it
 * is non-null, so a null list is simply absent from the encoded bytes.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserCenterView extends JceStruct implements Cloneable {
	/**
	 * Sample list used only as a type template for decoding; it is static, so all instances share
	 * it, and it is created on the first readFrom.
	 */
	static ArrayList<BusinessTopics> cache_topics;
	public ArrayList<BusinessTopics> topics = null;
	static ArrayList<BusinessUserComments> cache_comments;
	public ArrayList<BusinessUserComments> comments = null;

	public UserCenterView() {
	}
	
	public UserCenterView(ArrayList<BusinessTopics> topics,
			ArrayList<BusinessUserComments> comments) {
		this.topics = topics;
		this.comments = comments;
	}

	public String className() {
		return "jce.UserCenterView";
	}

	/**
	 * The clone is shallow: it refers to the same ArrayList objects, so adding to topics through
	 * one instance is seen through the other.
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
		_ds.display(this.topics, "topics");
		_ds.display(this.comments, "comments");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.topics, true);
		_ds.displaySimple(this.comments, false);
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserCenterView t = (UserCenterView) o;
		return (JceUtil.equals(this.topics, t.topics) && JceUtil.equals(
				this.comments, t.comments));
	}

	public String fullClassName() {
		return "jce.UserCenterView";
	}

	public ArrayList<BusinessUserComments> getComments() {
		return comments;
	}

	public ArrayList<BusinessTopics> getTopics() {
		return topics;
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public void readFrom(JceInputStream _is) {
		// The template is built lazily with a single default BusinessTopics, so the stream knows
		// the element type of the list under tag 0.
		if (cache_topics == null) {
			cache_topics = new ArrayList<BusinessTopics>();
			BusinessTopics tmp_topics = new BusinessTopics();
			cache_topics.add(tmp_topics);
		}
		topics = (ArrayList<BusinessTopics>) _is
				.read(cache_topics, 0, false);

		// The same lazy template step for the comments list under tag 1.
		if (cache_comments == null) {
			cache_comments = new ArrayList<BusinessUserComments>();
			BusinessUserComments tmp_comments = new BusinessUserComments();
			cache_comments.add(tmp_comments);
		}
		comments = (ArrayList<BusinessUserComments>) _is.read(
				cache_comments, 1, false);
	}

	public void setComments(ArrayList<BusinessUserComments> comments) {
		this.comments = comments;
	}

	public void setTopics(ArrayList<BusinessTopics> topics) {
		this.topics = topics;
	}

	/**
	 * With both lists null, nothing is written and the struct encodes as empty.
	 */
	public void writeTo(JceOutputStream _os) {
		if (topics != null) {
			_os.write(topics, 0);
		}
		if (comments != null) {
			_os.write(comments, 1);
		}
	}

}
