/*
 * Tallies one streaming pull: bytes read, zero-byte heartbeats, messages handled, and whether the
 * request threw; every counter starts at zero.
 */
package com.qq.tpai.async;

class PullResult {
	final PushMessageHelper owner;
	// 读取的字节数
	public long bytesRead;
	// 收到的心跳包数
	public long zeroCount;
	// 成功处理的消息数
	public int messageCount;
	// 请求是否出错
	public boolean failed;

	PullResult(final PushMessageHelper owner) {
		this.owner = owner;
		this.bytesRead = 0;
		this.zeroCount = 0;
		this.messageCount = 0;
		this.failed = false;
	}
}
