// Stand-in for the maker's unpublished base library (com.develop.baselibrary): a row of page dots,
// the selected one highlighted. Drawn in code.
package com.develop.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingIndicator extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#FF8C00");
    private static final int NORMAL_COLOR = Color.parseColor("#CCCCCC");

    public SlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setBackground(makeDot(NORMAL_COLOR));
            addView(dot, params);
        }
    }

    public void onItemSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setBackground(makeDot(i == position ? SELECTED_COLOR : NORMAL_COLOR));
        }
    }

    private GradientDrawable makeDot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        return dot;
    }
}
