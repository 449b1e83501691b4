/*
 * Gson type token for a List of Categories, used by GroupAllUpdateRunnable to parse cached
 * categories; the task reference is only stored.
 */
package com.qq.tpai.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import jce.Categories;

/**
 * categories types
 * 
 * @see Categories
 */
class CategoriesListType extends TypeToken<List<Categories>> {
	
    final GroupAllUpdateRunnable task;
    
    CategoriesListType(GroupAllUpdateRunnable task) {
        this.task = task;
    }
    
}
