/*
 * Holds one article record, with its counters and nested account and user data, as a JCE struct,
 * and converts it to and from the tagged JCE binary form. writeTo and readFrom walk the twenty-two
 * fields in the same order, using tags 0 to 21, so any change to the layout must be made in both.
 * The nested account struct and the list of users are decoded through two static prototypes that
 * readFrom creates on first use and that every instance shares. The remaining methods provide
 * debug text, field-by-field equality and plain accessors that add no checks.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * All fields are public, so the setters are not the only way to change what writeTo emits.
 */
public final class BusinessSubscribeArticles extends JceStruct implements Cloneable {

	/**
	 * The eleven int fields default to 0 and the nine string fields to the empty string, so a
	 * fresh instance emits every int and string tag.
	 */
	public int id = 0;
	public int account_id = 0;
	public int article_id = 0;
	public int group_id = 0;
	public String title = "";
	public String url = "";
	public String cover = "";
	public String source_url = "";
	public String source_cover = "";
	public String content = "";
	public String publish_at = "";
	public int comment_count = 0;
	public int visit_count = 0;
	public int praise_count = 0;
	public String created_at = "";
	public int created_by = 0;
	public String modified_at = "";
	public int modified_by = 0;
	/**
	 * This struct and the praised_users list are the only fields that start as null, and writeTo
	 * omits their tags while they stay null.
	 */
	public WeixinSpiderAccounts weixin_spider_account = null;
	public int praised = 0;
	public ArrayList<BusinessUsers> praised_users = null;
	public int status = 0;

	public BusinessSubscribeArticles() {
	}

	/**
	 * Copies each argument into its field without checks; praised_users is kept as the caller's
	 * list reference, so later changes the caller makes to that list show through this object.
	 */
	public BusinessSubscribeArticles(int id, int account_id, int article_id, int group_id, String title, String url, String cover, String source_url, String source_cover, String content, String publish_at, int comment_count, int visit_count, int praise_count, String created_at, int created_by, String modified_at, int modified_by, WeixinSpiderAccounts weixin_spider_account, int praised, ArrayList<BusinessUsers> praised_users, int status) {
		this.id = id;
		this.account_id = account_id;
		this.article_id = article_id;
		this.group_id = group_id;
		this.title = title;
		this.url = url;
		this.cover = cover;
		this.source_url = source_url;
		this.source_cover = source_cover;
		this.content = content;
		this.publish_at = publish_at;
		this.comment_count = comment_count;
		this.visit_count = visit_count;
		this.praise_count = praise_count;
		this.created_at = created_at;
		this.created_by = created_by;
		this.modified_at = modified_at;
		this.modified_by = modified_by;
		this.weixin_spider_account = weixin_spider_account;
		this.praised = praised;
		this.praised_users = praised_users;
		this.status = status;
	}

	/**
	 * Returns the same name as fullClassName.
	 */
	public String className() {
		return "jce.BusinessSubscribeArticles";
	}

	/**
	 * Delegates to super.clone(); if that throws CloneNotSupportedException, the assert fails only
	 * when assertions are enabled, and otherwise the method returns null.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // impossible
		}
		return o;
	}

	/**
	 * Appends each field to sb with its name as a label, in tag order and at the given indent
	 * level; the nested account and the user list are passed to the displayer as whole values.
	 */
	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(id, "id");
		_ds.display(account_id, "account_id");
		_ds.display(article_id, "article_id");
		_ds.display(group_id, "group_id");
		_ds.display(title, "title");
		_ds.display(url, "url");
		_ds.display(cover, "cover");
		_ds.display(source_url, "source_url");
		_ds.display(source_cover, "source_cover");
		_ds.display(content, "content");
		_ds.display(publish_at, "publish_at");
		_ds.display(comment_count, "comment_count");
		_ds.display(visit_count, "visit_count");
		_ds.display(praise_count, "praise_count");
		_ds.display(created_at, "created_at");
		_ds.display(created_by, "created_by");
		_ds.display(modified_at, "modified_at");
		_ds.display(modified_by, "modified_by");
		_ds.display(weixin_spider_account, "weixin_spider_account");
		_ds.display(praised, "praised");
		_ds.display(praised_users, "praised_users");
		_ds.display(status, "status");
	}

	/**
	 * Writes the values without labels; every call but the last passes true to ask for a
	 * separator, so none follows status.
	 */
	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.displaySimple(id, true);
		_ds.displaySimple(account_id, true);
		_ds.displaySimple(article_id, true);
		_ds.displaySimple(group_id, true);
		_ds.displaySimple(title, true);
		_ds.displaySimple(url, true);
		_ds.displaySimple(cover, true);
		_ds.displaySimple(source_url, true);
		_ds.displaySimple(source_cover, true);
		_ds.displaySimple(content, true);
		_ds.displaySimple(publish_at, true);
		_ds.displaySimple(comment_count, true);
		_ds.displaySimple(visit_count, true);
		_ds.displaySimple(praise_count, true);
		_ds.displaySimple(created_at, true);
		_ds.displaySimple(created_by, true);
		_ds.displaySimple(modified_at, true);
		_ds.displaySimple(modified_by, true);
		_ds.displaySimple(weixin_spider_account, true);
		_ds.displaySimple(praised, true);
		_ds.displaySimple(praised_users, true);
		_ds.displaySimple(status, false);
	}

	/**
	 * Returns false for null and otherwise casts o to this type, then compares all twenty-two
	 * fields through JceUtil.equals, including the nested account and the list.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		BusinessSubscribeArticles t = (BusinessSubscribeArticles) o;
		return (JceUtil.equals(id, t.id)
		&& JceUtil.equals(account_id, t.account_id)
		&& JceUtil.equals(article_id, t.article_id)
		&& JceUtil.equals(group_id, t.group_id)
		&& JceUtil.equals(title, t.title)
		&& JceUtil.equals(url, t.url)
		&& JceUtil.equals(cover, t.cover)
		&& JceUtil.equals(source_url, t.source_url)
		&& JceUtil.equals(source_cover, t.source_cover)
		&& JceUtil.equals(content, t.content)
		&& JceUtil.equals(publish_at, t.publish_at)
		&& JceUtil.equals(comment_count, t.comment_count)
		&& JceUtil.equals(visit_count, t.visit_count)
		&& JceUtil.equals(praise_count, t.praise_count)
		&& JceUtil.equals(created_at, t.created_at)
		&& JceUtil.equals(created_by, t.created_by)
		&& JceUtil.equals(modified_at, t.modified_at)
		&& JceUtil.equals(modified_by, t.modified_by)
		&& JceUtil.equals(weixin_spider_account, t.weixin_spider_account)
		&& JceUtil.equals(praised, t.praised)
		&& JceUtil.equals(praised_users, t.praised_users)
		&& JceUtil.equals(status, t.status));
	}

	/**
	 * Prints the stack trace of a newly created exception on each call and returns 0, so every
	 * instance has the same hash; equal objects therefore always get equal hashes.
	 */
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public String fullClassName() {
		return "jce.BusinessSubscribeArticles";
	}

	/**
	 * Each accessor below returns the field as stored; getPraised_users returns the list reference
	 * itself.
	 */
	public int getAccount_id() {
		return account_id;
	}

	public int getArticle_id() {
		return article_id;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getContent() {
		return content;
	}

	public String getCover() {
		return cover;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getCreated_by() {
		return created_by;
	}

	public int getGroup_id() {
		return group_id;
	}

	public int getId() {
		return id;
	}

	public String getModified_at() {
		return modified_at;
	}

	public int getModified_by() {
		return modified_by;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public int getPraised() {
		return praised;
	}

	public ArrayList<BusinessUsers> getPraised_users() {
		return praised_users;
	}

	public String getPublish_at() {
		return publish_at;
	}

	public String getSource_cover() {
		return source_cover;
	}

	public String getSource_url() {
		return source_url;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getVisit_count() {
		return visit_count;
	}

	public WeixinSpiderAccounts getWeixin_spider_account() {
		return weixin_spider_account;
	}

	/**
	 * Reads each field by its tag; every read passes false, so no tag is required. The int reads
	 * pass the current value as the fallback, so a missing int tag leaves that field unchanged.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		this.id = _is.read(this.id, 0, false);
		this.account_id = _is.read(this.account_id, 1, false);
		this.article_id = _is.read(this.article_id, 2, false);
		this.group_id = _is.read(this.group_id, 3, false);
		this.title = _is.readString(4, false);
		this.url = _is.readString(5, false);
		this.cover = _is.readString(6, false);
		this.source_url = _is.readString(7, false);
		this.source_cover = _is.readString(8, false);
		this.content = _is.readString(9, false);
		this.publish_at = _is.readString(10, false);
		this.comment_count = _is.read(this.comment_count, 11, false);
		this.visit_count = _is.read(this.visit_count, 12, false);
		this.praise_count = _is.read(this.praise_count, 13, false);
		this.created_at = _is.readString(14, false);
		this.created_by = _is.read(this.created_by, 15, false);
		this.modified_at = _is.readString(16, false);
		this.modified_by = _is.read(this.modified_by, 17, false);
		// The account prototype is created once, on the first read by any instance, and tells the
		// stream which struct type to decode for tag 18.
		if (cache_weixin_spider_account == null) {
			cache_weixin_spider_account = new WeixinSpiderAccounts();
		}
		this.weixin_spider_account = (WeixinSpiderAccounts) _is.read(cache_weixin_spider_account, 18, false);
		this.praised = _is.read(this.praised, 19, false);
		// The list prototype carries one sample element so the reader can learn the element type
		// for tag 20; it is built only while the static field is null.
		if (cache_praised_users == null) {
			cache_praised_users = new ArrayList<BusinessUsers>();
			BusinessUsers users = new BusinessUsers();
			cache_praised_users.add(users);
		}
		this.praised_users = (ArrayList<BusinessUsers>) _is.read(cache_praised_users, 20, false);
		// status is read last, matching its place as the final tag that writeTo emits.
		this.status = _is.read(this.status, 21, false);
	}

	/**
	 * Static prototypes are used only by readFrom; all instances share them, and they never reach
	 * the stream.
	 */
	static WeixinSpiderAccounts cache_weixin_spider_account;

	static ArrayList<BusinessUsers> cache_praised_users;

	/**
	 * Setters assign without checks; setting weixin_spider_account or praised_users to null drops
	 * that tag from the next writeTo.
	 */
	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setCreated_by(int created_by) {
		this.created_by = created_by;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setModified_at(String modified_at) {
		this.modified_at = modified_at;
	}

	public void setModified_by(int modified_by) {
		this.modified_by = modified_by;
	}

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	public void setPraised(int praised) {
		this.praised = praised;
	}

	public void setPraised_users(ArrayList<BusinessUsers> praised_users) {
		this.praised_users = praised_users;
	}

	public void setPublish_at(String publish_at) {
		this.publish_at = publish_at;
	}

	public void setSource_cover(String source_cover) {
		this.source_cover = source_cover;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVisit_count(int visit_count) {
		this.visit_count = visit_count;
	}

	public void setWeixin_spider_account(WeixinSpiderAccounts weixin_spider_account) {
		this.weixin_spider_account = weixin_spider_account;
	}

	/**
	 * Writes the int fields unconditionally and skips any null string, struct or list. For
	 * example, an object whose account and user list are both null but whose strings are set emits
	 * tags 0 to 17, 19 and 21. Tag numbers and order must stay in step with readFrom.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.id, 0);
		_os.write(this.account_id, 1);
		_os.write(this.article_id, 2);
		_os.write(this.group_id, 3);
		if (this.title != null) {
			_os.write(this.title, 4);
		}
		if (this.url != null) {
			_os.write(this.url, 5);
		}
		if (this.cover != null) {
			_os.write(this.cover, 6);
		}
		if (this.source_url != null) {
			_os.write(this.source_url, 7);
		}
		if (this.source_cover != null) {
			_os.write(this.source_cover, 8);
		}
		if (this.content != null) {
			_os.write(this.content, 9);
		}
		if (this.publish_at != null) {
			_os.write(this.publish_at, 10);
		}
		_os.write(this.comment_count, 11);
		_os.write(this.visit_count, 12);
		_os.write(this.praise_count, 13);
		if (this.created_at != null) {
			_os.write(this.created_at, 14);
		}
		_os.write(this.created_by, 15);
		if (this.modified_at != null) {
			_os.write(this.modified_at, 16);
		}
		_os.write(this.modified_by, 17);
		if (this.weixin_spider_account != null) {
			_os.write(this.weixin_spider_account, 18);
		}
		// praised is an int, so it is always written, between the two optional tags 18 and 20.
		_os.write(this.praised, 19);
		if (this.praised_users != null) {
			_os.write(this.praised_users, 20);
		}
		// status is written last and unconditionally, so tag 21 is present even when the list
		// before it is absent.
		_os.write(this.status, 21);
	}
}
