// Part of the server stand-in (see TpaiServer): the REST resources the app calls, by area.
package com.qq.tpai.server;

import jce.ComplaintsPost;
import jce.ResponseCode;

class Resources {

	static void register(TpaiServer server) {
		final Store store = server.store;
		Accounts.register(server);
		Groups.register(server);
		Topics.register(server);
		People.register(server);
		Messages.register(server);
		Discover.register(server);
		Site.register(server);

		server.on("POST", "complaints", call -> {
			ComplaintsPost complaint = (ComplaintsPost) call.body;
			store.complaints.add(complaint);
			return new ResponseCode(0, "举报已提交（第" + store.complaints.size() + "条），我们会尽快处理");
		});
	}
}
