// Part of the server stand-in (see TpaiServer): the REST resources the app calls.
package com.qq.tpai.server;

import jce.ComplaintsPost;
import jce.LoginIndex;
import jce.ResponseCode;

class Resources {

	static void register(TpaiServer server) {
		final Store store = server.store;

		// Maps the caller's account to a user, creating one on its first login.
		server.on("GET", "login", call -> {
			Store.User user = call.user != null ? call.user
					: store.addUser(call.uin, call.param("nickname", String.valueOf(call.uin)));
			user.data.last_login_at = Store.now();
			return new LoginIndex(user.code, user.data.id);
		});

		server.on("POST", "complaints", call -> {
			ComplaintsPost complaint = (ComplaintsPost) call.body;
			store.complaints.add(complaint);
			return new ResponseCode(0, "举报已提交（第" + store.complaints.size() + "条），我们会尽快处理");
		});
	}
}
