/*
 * Feeds one page of the emoticon grid. Each item is a map whose "gridview_emoticon_item_icon" key
 * holds an Integer drawable id and whose "gridview_emoticon_item_name" key holds a String. getView
 * binds these to the ViewHolder kept in each cell's tag. EmoticonPanel builds the maps and reads
 * them back through getItemAtPosition.
 */
package com.qq.tpai.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.tpai.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EmoticonGridAdapter extends BaseAdapter {

    final EmoticonPanel panel;

    Context context;
    ArrayList<HashMap<String, Object>> items;
    /**
     * A scratch reference, reassigned on every getView call; it holds no state between calls.
     */
    ViewHolder holder;

    public EmoticonGridAdapter(EmoticonPanel panel, Context context, ArrayList<HashMap<String, Object>> items) {
        this.panel = panel;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every item reports id 0; the panel's click handler identifies cells by position, not id.
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // A new cell is inflated, and its holder created, only when the grid has no recycled view
        // to offer.
        if (arg1 == null) {
            arg1 = LayoutInflater.from(context).inflate(
                    R.layout.gridview_emoticon_item, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) arg1
                    .findViewById(R.id.gridview_emoticon_item_icon);
            holder.name = (TextView) arg1
                    .findViewById(R.id.gridview_emoticon_item_name);
            arg1.setTag(holder);
        }
        // Recycled and new cells both go through the tag, so the holder always matches arg1.
        holder = (ViewHolder) arg1.getTag();
        String name = (String) items.get(arg0).get(
                "gridview_emoticon_item_name");
        // The icon value is unboxed from Integer, so an entry without the icon key would throw
        // NullPointerException.
        holder.icon.setImageResource((Integer) items.get(arg0).get("gridview_emoticon_item_icon"));
        holder.name.setText(name);
        // Padding cells carry an empty name; clearing the background resource leaves them visually
        // empty.
        if (name.equals("")) {
            holder.icon.setBackgroundResource(0);
        }

        return arg1;
    }
}
