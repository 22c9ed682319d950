/*
 * Backs a grid where cell i shows titles[i] beside the drawable resource icons[i], inflated from
 * grid_item. The cell count comes from titles alone, so icons must hold at least as many entries
 * as titles, or binding a cell past its end throws ArrayIndexOutOfBoundsException.
 */
package com.fenravan.jjystore.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.R;

/**
 * The "more" menu grid: one cell per title, with the icon at the same index.
 */
public class ImageTextAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] titles;
    private int[] icons;

    public ImageTextAdapter(Context context, String[] titles, int[] icons) {
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids stay tied to a title only while the arrays keep
        // their order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; both the icon and the title are set again below, so
        // nothing from its earlier position is left showing.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.grid_item_imagview)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.grid_item_textview)).setText(titles[position]);
        return convertView;
    }
}
