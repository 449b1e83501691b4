// Part of the server stand-in (see TpaiServer): topics, comments and replies, praise and favourites.
package com.qq.tpai.server;

class Topics {

	static void register(TpaiServer server) {
	}
}
