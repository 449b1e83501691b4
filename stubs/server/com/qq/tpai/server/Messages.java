// Part of the server stand-in (see TpaiServer): private messages, message permission and the message host's push channel.
package com.qq.tpai.server;

class Messages {

	static void register(TpaiServer server) {
	}
}
