// Stand-in for the codbking date picker (not served by any registry): a dialog with Android's
// DatePicker limited to some years either side of today, the picked date shown in the message
// format, and a confirm button that hands the date on.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends Dialog {

    private int yearLimit = 10;
    private String title = "";
    private DateType type = DateType.TYPE_YMD;
    private String messageFormat = "yyyy-MM-dd";
    private OnSureLisener onSureLisener;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The type is kept but never read, so this stub always shows a year-month-day picker, unlike
     * the codbking library, where the type chooses which fields, such as hours and minutes, the
     * dialog lets the user pick.
     */
    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        final TextView message = new TextView(getContext());
        final DatePicker picker = new DatePicker(getContext());
        Calendar today = Calendar.getInstance();
        Calendar limit = (Calendar) today.clone();
        limit.add(Calendar.YEAR, -yearLimit);
        picker.setMinDate(limit.getTimeInMillis());
        limit.add(Calendar.YEAR, 2 * yearLimit);
        picker.setMaxDate(limit.getTimeInMillis());
        Button sure = new Button(getContext());
        sure.setText("确定");
        root.addView(titleView);
        root.addView(message);
        root.addView(picker);
        root.addView(sure);
        setContentView(root);

        final SimpleDateFormat format = new SimpleDateFormat(messageFormat);
        picker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        message.setText(format.format(picked(picker)));
                    }
                });
        message.setText(format.format(picked(picker)));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSureLisener != null) {
                    onSureLisener.onSure(picked(picker));
                }
                dismiss();
            }
        });
    }

    private static Date picked(DatePicker picker) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return date.getTime();
    }
}
