/*
 * Lays its children out vertically and reports whether the last child, taken as the scrolling
 * content, is showing its first line. It picks the top test that fits the content's type,
 * RecyclerView first and then AbsListView, and for any other view uses ScrollHelper's general
 * check.
 */
package com.fenravan.jjystore.mobile.custom.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.fenravan.jjystore.mobile.custom.refreshlayout.scroll.ScrollHelper;

/**
 * A vertical layout whose last child is the scrolling content under a sticky navigation bar;
 * ScrollHelper asks it whether that content is at its top.
 */
public class BGAStickyNavLayout extends LinearLayout {

    public BGAStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Whether the content (the last child) is scrolled to its top. */
    public boolean isContentViewAtTop() {
        // With no children the index is -1, for which getChildAt returns null, and the method then
        // reports true.
        View content = getChildAt(getChildCount() - 1);
        if (content instanceof RecyclerView) {
            return ScrollHelper.isRecyclerViewAtTop((RecyclerView) content);
        }
        if (content instanceof AbsListView) {
            return ScrollHelper.isAbsListViewAtTop((AbsListView) content);
        }
        return content == null || ScrollHelper.isViewAtTop(content);
    }
}
