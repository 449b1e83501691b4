/*
 * Two sort directions; getName returns text equal to each constant's name.
 */
package com.qq.tpai.model;

/**
 * 评论排序，getName 的值作为 order 参数发送
 */
public enum Order {
	ASC("ASC"), DESC("DESC");
	private String name;

	Order(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
