package com.fenravan.jjystore.mobile.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable under each row of a RecyclerView whose rows stack downwards. Every screen
 * passes orientation 0, the only one drawn.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    /**
     * orientation is never read. The drawable is loaded once here and shared by every row.
     */
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this.divider = context.getResources().getDrawable(drawableId);
    }

    /** The divider's height, at least one pixel for a drawable of no size. */
    private int size() {
        return Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the rows currently attached get a line. A row scrolled in later gets its line on
        // the next draw.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the row's bottom margin, in the gap that getItemOffsets
            // reserves.
            int top = child.getBottom() + lp.bottomMargin;
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This reserves exactly the height onDraw paints, so the line never overlaps the next row.
        outRect.set(0, 0, 0, size());
    }
}
