/*
 * User-list entry extending BaseModel with a follow flag and a creation time kept as text.
 */
package com.qq.tpai.model;

import com.qq.tpai.model.support.BaseModel;

/**
 * 用来表示用户列表信息,额外带有了 该user 是否已关注的字段 关注时间,等字段;
 *
 */
public class UserFollower extends BaseModel {
	private static final long serialVersionUID = 2674523012076979071L;
	/**
	 * Defaults to false, so an entry never set reads as not followed.
	 */
	private boolean isFollow = false;
	private String createdAtString;
	
	public String getCreatedAtString() {
		return createdAtString;
	}
	
	public void setCreatedAtString(String createdAtString) {
		this.createdAtString = createdAtString;
	}
	
	public boolean getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}
	

}
