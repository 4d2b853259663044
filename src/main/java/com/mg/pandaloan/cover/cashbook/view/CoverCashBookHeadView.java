/*
 * Header for a cash book screen. Once its children are inflated, it binds them and writes today's
 * month and day into the date label. Callers then fill the seven-day amount and the repayment-day
 * label, and show or hide the sample panel.
 */
package com.mg.pandaloan.cover.cashbook.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.develop.baselibrary.util.TimeUtil;
import com.mg.pandaloan.R;

import java.util.Date;

public class CoverCashBookHeadView extends LinearLayout {
    TextView tvAmountForLastServenDays;
    TextView tvLastRecentRepaymentDay;
    TextView tvDate;
    View rlSampleView;

    public CoverCashBookHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvAmountForLastServenDays = findViewById(R.id.tvAmountForLastServenDays);
        tvLastRecentRepaymentDay = findViewById(R.id.tvLastRecentRepaymentDay);
        tvDate = findViewById(R.id.tvDate);
        rlSampleView = findViewById(R.id.rlSampleView);
        tvDate.setText(TimeUtil.toStrDateFromUtilDateByFormat(new Date(), "MM月dd日"));
    }

    /**
     * An empty or null amount switches both labels to placeholders. The text size is set in both
     * branches, so a later call with real data goes back to 14sp after the 18sp placeholder.
     */
    public void updateLastSenvenDaysData(String amount, String lastDay) {
        if (!TextUtils.isEmpty(amount)) {
            tvAmountForLastServenDays.setText(amount);
            tvLastRecentRepaymentDay.setText(lastDay);
            tvLastRecentRepaymentDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            tvAmountForLastServenDays.setText("00.00");
            tvLastRecentRepaymentDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvLastRecentRepaymentDay.setText("+∞");
        }
    }


    /**
     * GONE, not INVISIBLE, so the hidden panel also gives up its space in the layout.
     */
    public void showOrHideSampleView(boolean isShow) {
        if (isShow)
            rlSampleView.setVisibility(VISIBLE);
        else
            rlSampleView.setVisibility(GONE);
    }
}
