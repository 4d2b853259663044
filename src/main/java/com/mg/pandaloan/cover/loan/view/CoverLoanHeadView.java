/*
 * Header for the loan list, holding an image and a vertically scrolling text line. onFinishInflate
 * looks up both children, so the other methods need the view to have been inflated from XML.
 * showLoanBanner wraps the given strings in an adapter that returns each string unchanged and
 * starts playback. onPause and onResume stop and restart the scrolling so that it follows the host
 * screen.
 */
package com.mg.pandaloan.cover.loan.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.develop.baselibrary.widget.scrolltext.DataSetAdapter;
import com.develop.baselibrary.widget.scrolltext.VerticalScrollTextView;
import com.mg.pandaloan.R;

import java.util.List;

public class CoverLoanHeadView extends LinearLayout implements View.OnClickListener {

    ImageView ivHeader;
    VerticalScrollTextView verticalRollingView;

    public CoverLoanHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivHeader = findViewById(R.id.ivHeader);
        verticalRollingView = findViewById(R.id.verticalRollingView);
        ivHeader.setOnClickListener(this);
    }

    public void showLoanBanner(List<String> datas) {
        // Each list entry is shown as-is; the adapter only maps a value to its display text.
        verticalRollingView.setDataSetAdapter(new DataSetAdapter<String>(datas) {
            @Override
            protected String text(String value) {
                return value;
            }
        });
        verticalRollingView.startPlay();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    public void onPause() {
        verticalRollingView.stopPlay();
    }

    /**
     * Restarts playback after onPause; called from the host fragment's onResume.
     */
    public void onResume() {
        verticalRollingView.startPlay();
    }
}
