// Stand-in for NiceSpinner (not served by any registry): a TextView that shows the selected entry
// of its list (index 0 at first); a tap opens the list to pick another.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private List<String> entries = new ArrayList<>();
    private int selectedIndex;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setItems(entries.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setSelectedIndex(which);
                            }
                        })
                        .show();
            }
        });
    }

    public void attachDataSource(List<String> dataSource) {
        entries = dataSource;
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setText(entries.get(index));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
