// Part of the server stand-in (see TpaiServer): groups, their members, topics lists and tags.
package com.qq.tpai.server;

class Groups {

	static void register(TpaiServer server) {
	}
}
