/*
 * Draws a light grey divider, at least one pixel and about one dp thick, across the padded width
 * at the bottom of each visible child.
 */
package com.norralix.cemefi2017.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line under each row of a RecyclerView.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int height;

    public SimpleDividerItemDecoration(Context context) {
        paint = new Paint();
        paint.setColor(0xFFE0E0E0);
        // A density of 2.0 gives 2 px; 0.75 would truncate to 0, so 1 is the floor.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn over the content from each child's bottom with no space reserved, so the line
            // overlaps whatever lies just below.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
