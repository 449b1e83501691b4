/*
 * Wraps a single list of BusinessTopics under tag 0 of a JCE struct. readFrom hands JceInputStream
 * a static sample list with one default element so it knows the element type, and writeTo emits
 * the list only when it is non-null.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserFavoritesIndex extends JceStruct implements Cloneable {
	/**
	 * A shared decoding template, built on the first readFrom and reused by all instances
	 * afterwards.
	 */
	static ArrayList<BusinessTopics> cache_topics;
	public ArrayList<BusinessTopics> topics = null;

	public UserFavoritesIndex() {
	}

	public UserFavoritesIndex(ArrayList<BusinessTopics> topics) {
		this.topics = topics;
	}

	public String className() {
		return "jce.UserFavoritesIndex";
	}

	/**
	 * The copy is shallow, so both objects point at the same topics list.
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
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.topics, false);
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserFavoritesIndex t = (UserFavoritesIndex) o;
		return (JceUtil.equals(this.topics, t.topics));
	}

	public String fullClassName() {
		return "jce.UserFavoritesIndex";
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

	/**
	 * The single default BusinessTopics in the template defines the element type read from tag 0.
	 */
	public void readFrom(JceInputStream _is) {
		if (cache_topics == null) {
			cache_topics = new ArrayList<BusinessTopics>();
			BusinessTopics tmp_topics = new BusinessTopics();
			cache_topics.add(tmp_topics);
		}
		topics = (ArrayList<BusinessTopics>) _is
				.read(cache_topics, 0, false);
	}

	public void setTopics(ArrayList<BusinessTopics> topics) {
		this.topics = topics;
	}

	/**
	 * When topics is null, no tag is written and the encoded struct is empty.
	 */
	public void writeTo(JceOutputStream _os) {
		if (topics != null) {
			_os.write(topics, 0);
		}
	}

}
