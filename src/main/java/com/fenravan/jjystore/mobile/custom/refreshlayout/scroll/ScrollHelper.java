/*
 * Static checks that report whether a scrolling view (RecyclerView, AbsListView, WebView,
 * ScrollView or plain View) sits at its top or bottom edge, plus helpers that scroll such a view
 * to its end. The RecyclerView and AbsListView bottom checks first look for the nearest enclosing
 * BGAStickyNavLayout. When one exists, the last item only counts as at the bottom once its
 * on-screen bottom lies within that layout's on-screen bottom. No state is kept, and every check
 * reads the view's current layout, so results only mean something after layout has run.
 */
package com.fenravan.jjystore.mobile.custom.refreshlayout.scroll;

import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenravan.jjystore.mobile.custom.refreshlayout.BGAStickyNavLayout;

import java.lang.reflect.Field;

public class ScrollHelper {
    /**
     * Walks up the parent chain from the direct parent and returns the nearest BGAStickyNavLayout
     * ancestor, or null once the root is passed without finding one.
     */
    public static BGAStickyNavLayout findStickyNavLayout(View rawView) {
        for (ViewParent view = rawView.getParent(); view != null; view = view.getParent()) {
            if (view instanceof BGAStickyNavLayout) {
                return (BGAStickyNavLayout) view;
            }
        }
        return null;
    }

    /**
     * True only when the layout itself has no vertical scroll offset and it also reports its
     * content view at the top.
     */
    public static boolean isStickyNavLayoutAtTop(@Nullable BGAStickyNavLayout stickyNavLayout) {
        return isViewAtTop(stickyNavLayout) && stickyNavLayout.isContentViewAtTop();
    }

    public static boolean isRecyclerViewAtTop(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With no layout manager or no items there is nothing to scroll, so the view is treated as
        // at the top; the bottom check answers false for the same cases.
        if (layoutManager == null) {
            return true;
        }

        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return true;
        }

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Positions 0 and -1 both pass: -1 is what the layout manager returns when no item is
            // completely visible, which leaves the offset test below to decide.
            boolean firstItemCompleteVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition() < 1;

            int firstVisibleItemTop = 0;
            if (recyclerView.getChildCount() > 0) {
                View firstVisibleItem = recyclerView.getChildAt(0);
                if (firstVisibleItem != null) {
                    // A first child at least as tall as the list can never be completely visible,
                    // so the position test cannot work and the answer comes from whether the view
                    // can still scroll upward.
                    if (firstVisibleItem.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
                        if (Build.VERSION.SDK_INT >= 14) {
                            return !ViewCompat.canScrollVertically(recyclerView, -1);
                        }
                        // Below API 14 the scroll offset must also be zero or negative.
                        return !ViewCompat.canScrollVertically(recyclerView, -1) && recyclerView.getScrollY() <= 0;
                    }
                }
                // 通过 layoutParams 扣除 margin top、decor top 和 padding top, 得到第一个 item 距顶部的距离
                View child = recyclerView.getChildAt(0);
                RecyclerView.LayoutParams childLp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Example: padding top 16, top margin 8 and decoration inset 4 with the child at
                // top 28 gives 28 - 8 - 4 - 16 = 0, so the first item sits flush and the list
                // counts as at the top; a positive result means it is pushed down.
                firstVisibleItemTop = child.getTop() - childLp.topMargin - getDecorInsetsTop(childLp) - recyclerView.getPaddingTop();
            }
            return firstItemCompleteVisible && (firstVisibleItemTop == 0);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstItemPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            // Only the first span's entry is checked.
            return firstItemPositions[0] < 1;
        }
        return false;
    }

    public static boolean isRecyclerViewAtBottom(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return false;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Last laid-out child; null when the view has no children, which sends control to the
            // position test.
            View lastItem = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            if (lastItem != null && lastItem.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
                if (Build.VERSION.SDK_INT >= 14) {
                    return !ViewCompat.canScrollVertically(recyclerView, 1);
                }

                return (!ViewCompat.canScrollVertically(recyclerView, 1) && recyclerView.getScrollY() >= 0);
            } else {
                // The last item must be completely visible before any sticky-layout check runs.
                boolean lastItemComplete = (linearLayoutManager.findLastCompletelyVisibleItemPosition() == itemCount - 1);
                if (lastItemComplete) {
                    LinearLayout topView = findStickyNavLayout(recyclerView);
                    if (topView != null) {
                        // Inside a sticky nav layout the list may reach past the layout's visible
                        // area, so the item's on-screen bottom is compared with the layout's
                        // on-screen bottom; if the item view cannot be found the list is taken as
                        // at the bottom.
                        View lastItemView = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastCompletelyVisibleItemPosition());
                        if (lastItemView == null) {
                            return true;
                        }
                        int[] location = new int[2];
                        lastItemView.getLocationOnScreen(location);
                        int lastItemBottom = (location[1] + lastItemView.getMeasuredHeight());
                        topView.getLocationOnScreen(location);
                        int targetY = location[1] + topView.getMeasuredHeight();
                        // Example: layout at screen y 100 with height 800 gives target 900; an
                        // item at y 850 with height 40 ends at 890, which is within 900, so the
                        // result is true.
                        return lastItemBottom <= targetY;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastItemPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
            // Any span whose last completely visible position is the final adapter index is
            // enough.
            for (int position : lastItemPositions) {
                if (position == layoutManager.getItemCount() - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAbsListViewAtTop(@Nullable AbsListView absListView) {
        if (absListView == null) {
            return false;
        }
        int firstVisibleItemTop = 0;
        if (absListView.getChildCount() > 0) {
            // Offset of the first child below the top padding; it must be exactly 0, together with
            // first visible position 0, for the list to count as at the top.
            firstVisibleItemTop = absListView.getChildAt(0).getTop() - absListView.getPaddingTop();
        }
        boolean firstItemAtTop = (absListView.getFirstVisiblePosition() == 0);

        return firstItemAtTop && (firstVisibleItemTop == 0);
    }

    public static boolean isAbsListViewAtBottom(@Nullable AbsListView absListView) {
        if (absListView == null) {
            return false;
        }
        Adapter adapter = absListView.getAdapter();
        if (adapter != null) {
            // Needs laid-out children and the final adapter index among the visible rows; a null
            // adapter or an empty layout gives false.
            if (absListView.getChildCount() > 0
                    && absListView.getLastVisiblePosition() == adapter.getCount() - 1) {
                View child = absListView.getChildAt(absListView.getChildCount() - 1);
                LinearLayout topView = findStickyNavLayout(absListView);
                if(topView!=null){
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    int  lastItemBottom = location[1] + child.getMeasuredHeight();

                    topView.getLocationOnScreen(location);
                    int targetY = (location[1] + topView.getMeasuredHeight()) ;
                    // In a sticky layout the last row's screen bottom plus the list's bottom
                    // padding must not pass the layout's screen bottom; without one, the row's
                    // bottom is compared with the list's own height in list coordinates.
                    return (lastItemBottom+absListView.getPaddingBottom()) <=targetY ;
                }else{
                    return child.getBottom() <= absListView.getMeasuredHeight();
                }

            }
        }
        return false;
    }

    public static boolean isWebViewAtBottom(@Nullable WebView webView) {
        if (webView == null) {
            return false;
        }
        // Content height is scaled by the zoom factor before comparing: content 1000 at scale 2
        // gives 2000, matched by scrollY 1200 with a visible height of 800. The float comparison
        // is exact.
        return webView.getContentHeight() * webView.getScale() == webView.getScrollY() + webView.getMeasuredHeight();
    }

    public static boolean isViewAtTop(@Nullable View view) {
        return view != null && view.getScrollY() == 0;
    }

    /**
     * 判断 ScrollView 是否已滚动到底部
     */
    public static boolean isScrollViewAtBottom(@Nullable ScrollView scrollView) {
        // Compares the scrolled visible span, minus both paddings, with the height of the first
        // child: a child of 2000, view height 820 and paddings 10 and 10 reach the bottom at
        // scrollY 1200.
        return scrollView != null && (scrollView.getScrollY() + scrollView.getMeasuredHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom() == scrollView.getChildAt(0).getMeasuredHeight());
    }

    public static void scrollRecyclerToBottom(@Nullable final RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            // Posting defers the scroll until pending layout has run; the item count is read again
            // when the runnable runs.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
            });
        }
    }

    public static void scrollScrollViewToBottom(@Nullable final ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted for the same reason, so the scroll uses the child's size after
                    // layout.
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    public static void scrollAbsListToBottom(@Nullable final AbsListView absListView) {
        if (absListView != null && absListView.getAdapter() != null && absListView.getAdapter().getCount() > 0) {
            absListView.post(new Runnable() {
                @Override
                public void run() {
                    // Jumps to the last row without animation, unlike the smooth scroll used for
                    // RecyclerView.
                    absListView.setSelection(absListView.getAdapter().getCount() - 1);
                }
            });
        }
    }

    private static int getDecorInsetsTop(RecyclerView.LayoutParams layoutParams) {
        try {
            // Reads RecyclerView's private decoration insets by reflection; any exception is
            // printed and 0 is returned, so the top offset then ignores decoration insets.
            Field field = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            field.setAccessible(true);
            Rect rect = (Rect) field.get(layoutParams);
            return rect.top;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
