// Stand-in for the qqtheme WheelPicker library (not served by any registry): one wheel of numbers
// from start to end by step, each shown with the label, in a bottom dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;

public class NumberPicker extends WheelPicker {

    private int start, step = 1;
    private int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int selectedItem;
    private String label = "";
    private String[] items = new String[0];
    private android.widget.NumberPicker wheel;

    public NumberPicker(Activity activity) {
        super(activity);
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setRange(int start, int end, int step) {
        this.start = start;
        this.step = step;
        items = new String[(end - start) / step + 1];
    }

    public void setSelectedItem(int item) {
        selectedItem = item;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    android.widget.NumberPicker[] makeWheels() {
        for (int i = 0; i < items.length; i++) {
            items[i] = (start + i * step) + label;
        }
        wheel = wheel(0, items.length - 1, Math.max(0, (selectedItem - start) / step));
        wheel.setDisplayedValues(items);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new android.widget.NumberPicker[]{wheel};
    }

    /**
     * The chosen number; before the wheel is shown, the preset one.
     */
    public Number getSelectedItem() {
        return wheel == null ? selectedItem : start + wheel.getValue() * step;
    }
}
