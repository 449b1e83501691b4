// Part of the server stand-in (see TpaiServer): what users did, kept in memory.
package com.qq.tpai.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import jce.BusinessUsers;
import jce.ComplaintsPost;

public class Store {

	/** A user: the account (uin), the login code that drives onboarding, and the profile. */
	public static class User {
		public long uin;
		public int code;
		public final BusinessUsers data = new BusinessUsers();
	}

	final TpaiServer server;
	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final List<ComplaintsPost> complaints = new ArrayList<ComplaintsPost>();
	private int nextUserId = 10001;

	Store(TpaiServer server) {
		this.server = server;
	}

	User userByUin(long uin) {
		for (User user : users.values()) {
			if (user.uin == uin) {
				return user;
			}
		}
		return null;
	}

	/** A new user starts at code 302: the profile is still to be completed. */
	User addUser(long uin, String nickname) {
		User user = new User();
		user.uin = uin;
		user.code = 302;
		user.data.id = nextUserId++;
		user.data.nickname = nickname;
		user.data.created_at = now();
		users.put(user.data.id, user);
		return user;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
