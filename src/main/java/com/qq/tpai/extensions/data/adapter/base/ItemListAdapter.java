/*
 * Base list adapter that holds a list of JCE records and answers count and position lookups from
 * it, leaving row views and ids to subclasses. The list is kept by reference and also exposed as a
 * public field, so after replacing or changing it the caller must call notifyDataSetChanged().
 */
package com.qq.tpai.extensions.data.adapter.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.qq.taf.jce.JceStruct;

import java.util.List;

public abstract class ItemListAdapter<T extends JceStruct> extends BaseAdapter {
	
	private Context context;
	
	protected int layoutResId;
	
	public List<T> items;
	
	protected LayoutInflater inflater;
	
	protected Resources resources;
	
	/**
	 * 构造函数
	 * @param context			上下文
	 * @param layoutResId		布局文件的ID
	 * @param items				数据列表
	 */
	public ItemListAdapter(Context context, int layoutResId, List<T> items) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		resources = context.getResources();
	}
	
	/** ================== Getters And Setters ================== */
	
	/**
	 * @return 	上下文
	 */
	public Context getContext() {
		return this.context;
	}
	
	/**
	 * @return 获取当前适配器的数据集
	 */
	public List<T> getItems() {
		return this.items;
	}
	
	/**
	 * 获取指定索引的数据对象
	 * @param position	 索引
	 * @return			获取的数据对象，索引越界时返回null
	 */
	public T getItemAt(int position) {
		// Out-of-range positions, including negative ones, return null instead of throwing.
		if(position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}
	
	/**
	 * 设置当前适配器的数据集，如果数据集大小被改动需要使用notifyDataSetChanged()来通知
	 * @param items		数据集
	 */
	public void setItems(List<T> items) {
		this.items = items;
	}
	
	/** ================== Implementation of BaseAdapter ================== */
	
	@Override
	public int getCount() {
		// Assumes items is non-null; a null list makes this throw.
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
}
