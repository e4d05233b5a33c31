/*
 * Draws grid lines for a RecyclerView: getItemOffsets reserves a strip to the right of and below
 * each item, and onDraw paints the theme's list divider into those strips.
 */
package com.nornetia.elohas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分割线：每项右边和下边各一条系统 listDivider
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        // The theme may supply no divider; then nothing is drawn and getItemOffsets reserves no
        // space.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Thickness is the drawable's intrinsic height but at least 1 pixel, since a drawable
        // without a natural size reports -1.
        int size = Math.max(1, divider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom line is widened by the thickness so it also fills the corner where it
            // meets the right line.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            divider.draw(c);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // Columns are found by counting positions, so this matches only when each item takes one
        // span; with 3 spans, positions 2, 5 and 8 get no right offset, and a non-grid manager
        // gives spanCount 1, so no item gets one.
        int position = parent.getChildAdapterPosition(view);
        // The last column gets no right line.
        outRect.set(0, 0, (position + 1) % spanCount == 0 ? 0 : size, size);
    }
}
