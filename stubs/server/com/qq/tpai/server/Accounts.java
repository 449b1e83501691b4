// Part of the server stand-in (see TpaiServer): sign-in, profiles, albums and uploads.
package com.qq.tpai.server;

import java.security.MessageDigest;
import java.util.Arrays;

import jce.LoginIndex;
import jce.ResponseCode;
import jce.UploadimgBlockAdd;
import jce.UploadimgBlockPost;
import jce.UploadimgBlockView;
import jce.UserImages;
import jce.UserImagesPost;
import jce.UserProfiles;
import jce.UserimagesAdd;
import jce.UsersIndex;
import jce.UsersPost;
import jce.UsersView;

class Accounts {

	static void register(TpaiServer server) {
		final Store store = server.store;

		// Maps the caller's account to a user, creating one on its first login. The code tells
		// the app what is left to do: 302 the profile, 303 the avatar, 0 nothing.
		server.on("GET", "login", call -> {
			Store.User user = call.user != null ? call.user
					: store.addUser(call.uin, call.param("nickname", String.valueOf(call.uin)));
			user.data.last_login_at = Store.now();
			return new LoginIndex(user.code, user.data.id);
		});

		server.on("GET", "users", call -> {
			if (call.id == null) {
				// the caller's own profile, with the daren titles
				jce.BusinessUsers me = store.businessUser(call.user.data.id, call.user);
				UserProfiles profile = Store.fill(Json.GSON.fromJson(Json.GSON.toJson(me), UserProfiles.class));
				profile.user_id = me.id;
				return new UsersIndex("0", profile, me.daren_infos);
			}
			Store.User user = store.users.get(call.id.intValue());
			return user == null ? new UsersView(404, "用户不存在", Store.fill(new jce.BusinessUsers()))
					: new UsersView(0, "", store.businessUser(user.data.id, call.user));
		});

		// Changes only what the post carries: -1 (sex, avatar skip), 0 (grade, school) and ""
		// leave a field as it is.
		server.on("POST", "users", call -> {
			UsersPost post = (UsersPost) call.body;
			Store.User user = call.user;
			if (post.realname.length() > 0 && !post.realname.matches("[\\u4e00-\\u9fa5]{2,8}")) {
				return new ResponseCode(505, "真实姓名须为2到8个汉字");
			}
			if (post.realname.length() > 0) {
				user.data.realname = post.realname;
			}
			if (post.sex != -1) {
				user.data.sex = post.sex;
			}
			if (post.grade != 0) {
				user.data.grade = String.valueOf(post.grade);
			}
			if (post.school_id == -1) {
				user.data.school_id = 0;
				user.data.school_name = post.school_input.length() > 0 ? post.school_input : post.school_name;
			} else if (post.school_id != 0) {
				user.data.school_id = post.school_id;
				user.data.school_name = post.school_name;
			}
			if (post.major.length() > 0) {
				user.data.major = post.major;
			}
			if (post.sign.equals("TPAI_NULL_SIGN")) {
				user.data.sign = "";
			} else if (post.sign.length() > 0) {
				user.data.sign = post.sign;
			}
			if (post.is_skip_avatar == 1) {
				user.data.is_skip_avatar = 1;
				user.code = 0;
			} else if (user.code == 302 && user.data.realname.length() > 0) {
				user.code = 303;
			}
			return new ResponseCode(0, "");
		});

		// Adds a picture to the caller's album. The avatar (or the first picture) goes first and
		// ends the sign-up's avatar step.
		server.on("POST", "userimages", call -> {
			UserImagesPost post = (UserImagesPost) call.body;
			Store.User user = call.user;
			if (!store.files.containsKey(path(server, post.img_url))) {
				return new UserimagesAdd(404, "图片不存在", Store.fill(new UserImages()));
			}
			UserImages image = new UserImages();
			image.id = store.nextId();
			image.user_id = user.data.id;
			image.url = post.img_url;
			image.thumb_url = post.img_url;
			image.created_at = Store.now();
			image.order_index = 2;
			if (post.is_avatar == 1 || user.images.isEmpty()) {
				for (UserImages other : user.images) {
					other.order_index = 2;
				}
				image.order_index = 1;
				user.images.add(0, image);
				user.data.avatar_image = image.url;
				if (user.code == 303) {
					user.code = 0;
				}
			} else {
				user.images.add(image);
			}
			return new UserimagesAdd(0, "上传成功", image);
		});

		// One block of a picture, at the offset the app has reached.
		server.on("POST", "uploadimg-block", call -> {
			UploadimgBlockPost post = (UploadimgBlockPost) call.body;
			byte[] block = call.files.get("upload_file_src");
			Store.Upload upload = store.uploads.get(post.hash_code);
			if (upload == null || upload.finished && post.offset == 0) {
				upload = new Store.Upload();
				upload.hash = post.hash_code;
				upload.folder = post.folder_path.length() > 0 ? post.folder_path : "images";
				upload.total = post.total_size;
				store.uploads.put(upload.hash, upload);
			}
			if (block == null || !md5(block).equalsIgnoreCase(post.blockMd5)) {
				return new UploadimgBlockAdd(1, 0, upload.data.size(), "", "", "");
			}
			if (post.offset == upload.data.size()) {
				upload.data.write(block);
			}
			if (upload.data.size() >= upload.total && !upload.finished) {
				byte[] bytes = upload.data.toByteArray();
				if (!isImage(bytes)) {
					store.uploads.remove(upload.hash);
					return new UploadimgBlockAdd(5, 0, 0, "", "", "");
				}
				upload.finished = true;
				upload.path = "/uploads/" + upload.folder + "/" + upload.hash + ".jpg";
				store.files.put(upload.path, bytes);
			}
			String url = upload.finished ? server.url() + upload.path : "";
			return new UploadimgBlockAdd(0, upload.finished ? 1 : 0, upload.data.size(), url, "", url);
		});

		// How much of a picture the server holds, for an upload that goes on after a break.
		server.on("GET", "uploadimg-block", call -> {
			Store.Upload upload = store.uploads.get(call.param("hash_code", ""));
			if (upload == null) {
				return new UploadimgBlockView(0, 0, 0, 0, "");
			}
			return new UploadimgBlockView(0, upload.data.size(), 0, upload.finished ? 1 : 0,
					upload.finished ? server.url() + upload.path : "");
		});
	}

	/** The path of a url under the server, or the url itself. */
	static String path(TpaiServer server, String url) {
		return url.startsWith(server.url()) ? url.substring(server.url().length()) : url;
	}

	private static boolean isImage(byte[] bytes) {
		return bytes.length > 3 && (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8
				|| Arrays.equals(Arrays.copyOf(bytes, 4), new byte[] { (byte) 0x89, 'P', 'N', 'G' })
				|| bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F');
	}

	static String md5(byte[] bytes) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
