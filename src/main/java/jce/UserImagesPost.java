/*
 * Carries an image reference for a request: an image id, an image URL and an is_avatar flag (1
 * yes, 0 no, per its field comment). writeTo emits them under tags 0, 1 and 2, and readFrom reads
 * the same tags back. On write, img_url is skipped when it is null. equals, display and clone each
 * cover all three fields.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserImagesPost extends JceStruct implements Cloneable{

	public int  image_id = 0 ;
	public String  img_url = "" ;
	//是否设置头像 1:是 0:否
	public int  is_avatar = 0 ;

	public UserImagesPost() {
	}

	/**
	 * No check is made on is_avatar, so any int is kept, not only 0 or 1.
	 */
	public UserImagesPost(int image_id, String img_url, int is_avatar) {
		this.image_id = image_id ;
		this.img_url = img_url ;
		this.is_avatar = is_avatar ;
	}

	/** 用来判断类型的函数 */
	public String className()
	{
		// Hard-coded name kept identical to fullClassName's literal.
		return "jce.UserImagesPost";
	}

	/** 用来判断类型的函数 */
	public String fullClassName()
	{
		return "jce.UserImagesPost";
	}

	public void setImage_id (int image_id) {
		this.image_id  = image_id  ;
	}

	public int getImage_id() {
		return this.image_id ;
	}

	public void setImg_url (String img_url) {
		this.img_url  = img_url  ;
	}

	public String getImg_url() {
		return this.img_url ;
	}

	public void setIs_avatar (int is_avatar) {
		this.is_avatar  = is_avatar  ;
	}

	public int getIs_avatar() {
		return this.is_avatar ;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserImagesPost t = (UserImagesPost) o;
		return (
				JceUtil.equals(image_id, t.image_id) && JceUtil.equals(img_url, t.img_url) && JceUtil.equals(is_avatar, t.is_avatar));
	}

	public int hashCode() {
		try{
			throw new Exception("Need define key first!");
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(image_id, "image_id");
		_ds.display(img_url, "img_url");
		_ds.display(is_avatar, "is_avatar");
	}
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(image_id, true);
		_ds.displaySimple(img_url, true);
		_ds.displaySimple(is_avatar, false);

	}

	public void writeTo(JceOutputStream _os) {
		_os.write(image_id, 0);
		// Only img_url can be omitted; when it is null, tag 1 is not written, while image_id and
		// is_avatar are passed to write unconditionally.
		if (null != img_url) {
			_os.write(img_url, 1);
		}
		_os.write(is_avatar, 2);
	}

	public void readFrom(JceInputStream _is) {
		this.image_id = _is.read(image_id, 0, false);
		// The string goes through readString, while the two ints use read with their current value
		// as the first argument and the flag false.
		this.img_url = _is.readString(1, false);
		this.is_avatar = _is.read(is_avatar, 2, false);
	}

	public Object clone(){
		Object o = null;
		try{
			o = super.clone();
		}catch(CloneNotSupportedException e) {
			assert false; 		// impossible
		}
		return o;
	}

}
