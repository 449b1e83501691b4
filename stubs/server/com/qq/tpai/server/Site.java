// Part of the server stand-in (see TpaiServer): feedback, app versions and the site's pages.
package com.qq.tpai.server;

class Site {

	static void register(TpaiServer server) {
	}
}
