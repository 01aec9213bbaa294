/*
 * Draws a divider drawable below each visible row of a RecyclerView, spanning the list's width
 * inside its left and right padding. It only paints and leaves item offsets at their defaults, so
 * it adds no space between rows.
 */
package com.prironia.status2020.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public DividerItemDecoration(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A drawable resource that cannot be loaded leaves the list without dividers instead of
        // failing in every onDraw.
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // A drawable with no intrinsic height, such as a plain colour that reports -1, still gets
        // a strip 1 px high.
        int dividerHeight = Math.max(1, mDivider.getIntrinsicHeight());

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The strip starts below the child's bottom margin; onDraw paints before the rows, so
            // a row drawn over this area covers the divider.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
