/*
 * Gson type token for a List of BusinessGroups, used by GroupAllUpdateRunnable to parse cached
 * groups; the task reference is only stored.
 */
package com.qq.tpai.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import jce.BusinessGroups;

/**
 * groups list types
 * 
 * @see BusinessGroups
 */
 class GroupsListType extends TypeToken<List<BusinessGroups>> {
	
    final GroupAllUpdateRunnable task;
    
    GroupsListType(GroupAllUpdateRunnable task) {
        this.task = task;
    }
}
