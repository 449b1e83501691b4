/*
 * Holds a proxy's host and port, readable within this package.
 */
package com.qq.tpai.util;

/**
 * 代理地址，host 加端口
 */
public class ProxyEndpoint {
	final String host;
	final int port;

	public ProxyEndpoint(String host, int port) {
		this.host = host;
		this.port = port;
	}
}
