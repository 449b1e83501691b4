/*
 * Supplies year strings, newest first, with a blank entry at index 0 that is drawn at zero height.
 * The constructor calls loadYears, which builds the array from the current year, or 2014 if that
 * is later, down to 1984. getView reuses the inflated row and sets the text view's height by
 * position.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qq.tpai.R;

import java.util.Calendar;

public class YearListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] years;
    private int itemHeight;
    private Resources resources;
    private int layoutRes;
    
    public YearListAdapter(Context context, int layoutRes) {
        super();
        this.context = context;
        this.resources = this.context.getResources();
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemHeight = this.resources
                .getDimensionPixelSize(R.dimen.common_item_height);
        this.layoutRes = layoutRes;
        loadYears();
    }

    /**
     * Index 0 returns the blank entry.
     */
    public String getYear(int position) {
        return years[position];
    }

    /**
     * Calling it again rebuilds the array from the current year; the adapter is not notified of
     * the change.
     */
    public void loadYears() {
        int fbEstablishedYear = 1983;
        int minEstablishedYear = 2014;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // The current year is raised to at least 2014.
        if (currentYear < minEstablishedYear) {
            currentYear = minEstablishedYear;
        }

        // For example, a current year of 2014 gives length 32: years[1] is "2014", and i up to 30
        // gives years[31] = "1984"; 1983 itself is never listed.
        this.years = new String[currentYear - fbEstablishedYear + 1];
        this.years[0] = "";
        for (int i = 0; i < currentYear - fbEstablishedYear; i++) {
            Integer year = new Integer(currentYear - i);
            this.years[i + 1] = year.toString();
        }
    }

    @Override
    public int getCount() {
        return years.length;
    }

    @Override
    public Object getItem(int position) {
        return getYear(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.year_list_textview);

        textView.setText(years[position]);

        // Zero height hides the blank entry while it still occupies position 0.
        if (position == 0) {
            textView.setHeight(0);
        } else {
            textView.setHeight(itemHeight);
        }

        return convertView;
    }
}
