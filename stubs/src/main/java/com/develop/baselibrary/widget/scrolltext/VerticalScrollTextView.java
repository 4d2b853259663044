// Stand-in for the maker's unpublished base library (com.develop.baselibrary): shows one text at a
// time and, while playing, rolls up to the next every few seconds.
package com.develop.baselibrary.widget.scrolltext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class VerticalScrollTextView extends TextView {

    private static final long INTERVAL = 3000;

    private DataSetAdapter mAdapter;
    private int mIndex;
    private boolean mPlaying;

    private final Runnable mRoll = new Runnable() {
        @Override
        public void run() {
            mIndex = (mIndex + 1) % mAdapter.getCount();
            showCurrent();
            TranslateAnimation up = new TranslateAnimation(0, 0, getHeight(), 0);
            up.setDuration(300);
            startAnimation(up);
            postDelayed(this, INTERVAL);
        }
    };

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSetAdapter(DataSetAdapter adapter) {
        mAdapter = adapter;
        mIndex = 0;
        showCurrent();
    }

    public void startPlay() {
        if (!mPlaying && mAdapter != null && mAdapter.getCount() > 1) {
            mPlaying = true;
            postDelayed(mRoll, INTERVAL);
        }
    }

    public void stopPlay() {
        mPlaying = false;
        removeCallbacks(mRoll);
    }

    private void showCurrent() {
        setText(mAdapter.getCount() > 0 ? mAdapter.getText(mIndex) : "");
    }
}
