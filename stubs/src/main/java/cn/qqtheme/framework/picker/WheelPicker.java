// Stand-in for the qqtheme WheelPicker library (not served by any registry): the bottom dialog
// that its pickers share, a header view over a row of Android's own NumberPicker wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class WheelPicker {

    private final Activity activity;
    private final Dialog dialog;
    private View headerView;
    private boolean cycleDisable;
    private int offset = 3;
    private boolean built;

    WheelPicker(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
    }

    public void setHeaderView(View view) {
        headerView = view;
    }

    public void setCycleDisable(boolean disable) {
        cycleDisable = disable;
    }

    /**
     * How many items a wheel shows on either side of the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The wheels, made when the picker is first shown.
     */
    abstract NumberPicker[] makeWheels();

    NumberPicker wheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        return wheel;
    }

    public void show() {
        if (!built) {
            built = true;
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFFFFFFFF);
            if (headerView != null) {
                root.addView(headerView);
            }
            LinearLayout wheels = new LinearLayout(activity);
            wheels.setGravity(Gravity.CENTER);
            float density = activity.getResources().getDisplayMetrics().density;
            for (NumberPicker wheel : makeWheels()) {
                wheel.setWrapSelectorWheel(!cycleDisable);
                wheel.setMinimumHeight((int) ((2 * offset + 1) * 36 * density));
                wheels.addView(wheel);
            }
            root.addView(wheels);
            dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
