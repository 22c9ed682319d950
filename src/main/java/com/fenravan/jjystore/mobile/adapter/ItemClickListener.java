package com.fenravan.jjystore.mobile.adapter;

import android.view.View;

/**
 * A tapped row of a list: the row's view and its position.
 */
public interface ItemClickListener {
    /**
     * position indexes the rows the adapter shows.
     */
    void onItemClick(View view, int position);
}
