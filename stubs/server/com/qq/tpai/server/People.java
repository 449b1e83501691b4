// Part of the server stand-in (see TpaiServer): user pages, follows, albums and contacts.
package com.qq.tpai.server;

class People {

	static void register(TpaiServer server) {
	}
}
