/*
 * Supplies a row of category tabs, each a centered label whose width comes from the display width
 * and the number of categories. setCategories copies the given list into the adapter's own list
 * and refreshes it. getView inflates a row once, keeps its label in a CategoryViewHolder tag, and
 * on every bind highlights the tab whose category id equals selectedId. setSelectedId does not
 * refresh the view, so the caller must trigger a redraw for the highlight to move.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;

import java.util.ArrayList;
import java.util.List;

import jce.Categories;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Categories> categories;
    private int selectedId = 0;
    /**
     * Up to this many tabs share the screen width evenly, and beyond it each tab is sized so that
     * 5.5 tabs span the screen.
     */
    private final int maxVisibleTabs = 5;

    public CategoryAdapter(Context context) {
        this.context = context;
        this.categories = new ArrayList<Categories>();
    }

    /**
     * For a display width of 720, three tabs get 720 / 3 = 240 each, while eight tabs get
     * (int)(720 / 5.5) = 130. It is called only from getView, where the count is at least one.
     */
    private int computeTabWidth() {
        if (getCount() <= maxVisibleTabs) {
            return TpaiApplication.getDisplayWidth() / getCount();
        } else {
            return (int) (TpaiApplication.getDisplayWidth() / (maxVisibleTabs + 0.5));
        }
    }

    public int getSelectedId() {
        return this.selectedId;
    }
    
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setCategories(List<Categories> categoryList) {
        this.categories.clear();
        this.categories.addAll(categoryList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
        	holder = new CategoryViewHolder(this);
        	convertView = LayoutInflater.from(context).inflate(R.layout.group_category_listview_item,null);
        	holder.label = (TextView) convertView.findViewById(R.id.group_category_textview);
        	holder.label.setGravity(Gravity.CENTER);
        	// The width is set only when a row is first inflated, so a reused row keeps the width
        	// computed at that time.
        	holder.label.setWidth(computeTabWidth());
        	convertView.setTag(holder);
        } else {
        	holder = (CategoryViewHolder) convertView.getTag();
        }
        
        // Selection is matched by category id, not by position, and selectedId starts at 0.
        if (selectedId == categories.get(position).getId()) {
        	holder.label.setBackgroundResource(R.drawable.bg_top_tab_selected);
        	holder.label.setTextColor(context.getResources().getColor(R.color.green));
        } else {
        	// Resetting both background and color is needed because a reused row may have been the
        	// highlighted one.
        	holder.label.setBackgroundDrawable(null);
        	holder.label.setTextColor(context.getResources().getColor(R.color.grey));
        }
        holder.label.setText(categories.get(position).getName());

        return convertView;
    }

}
