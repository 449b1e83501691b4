// Part of the server stand-in (see TpaiServer): the discover tab's content: banners, discover entries, hot and today's topics, events, darens, articles, follow feeds and search.
package com.qq.tpai.server;

class Discover {

	static void register(TpaiServer server) {
	}
}
