/*
 * Shows a full-screen pager of three guide images with a page indicator, then leaves for the login
 * screen. Page count, indicator count and the last-page index all come from the images array. A
 * single runnable on one handler does the exit: it records the first-run state, opens login and
 * finishes. initData schedules that exit 3000 ms ahead. Scrolling moves it back on the last page
 * and cancels it on earlier pages. Reflection fetches the ViewPager's private right edge effect,
 * and any failure there leaves the field null.
 */
package com.mg.pandaloan.ui.activity;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.develop.baselibrary.widget.SlidingIndicator;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.util.ViewGT;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private List<View> views;
    private ViewPager vp_guide;
    private SlidingIndicator circle_pageindicator;
    private GuidePagerAdapter mPagerAdapter;
    private EdgeEffectCompat mRightEdge;
    private static final String TAG = "GuideActivity";

    /**
     * The length, 3, sets the number of pages and the indicator count. Index 2 is treated as the
     * last page.
     */
    private int[] images = new int[] { R.drawable.ic_guide_one, R.drawable.ic_guide_two, R.drawable.ic_guide_three };

    @Override protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        // Android requires window features to be requested before content is added, so these calls
        // must stay ahead of layout inflation.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_guide;
    }
    @Override public void initView() {
        vp_guide = findViewById(R.id.vp_guide);
        circle_pageindicator = findViewById(R.id.circle_pageindicator);
        vp_guide.addOnPageChangeListener(this);
        initViewPager();
    }
    private void initViewPager() {
        try {
            // getDeclaredField looks only in the exact runtime class. A missing field throws, is
            // caught, and leaves mRightEdge null, which onPageScrollStateChanged checks.
            Field field = vp_guide.getClass().getDeclaredField("mRightEdge");
            if (field != null) {
                field.setAccessible(true);
                mRightEdge = (EdgeEffectCompat) field.get(vp_guide);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override public void initData() {
        if (views == null) {
            views = new ArrayList<View>();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // With three images, i=0 and i=1 remove the exit and i=2 posts it. The loop therefore
        // leaves one exit scheduled 3000 ms after the pages are built.
        for (int i = 0; i < images.length; i++) {
            View view = inflater.inflate(R.layout.cell_guide, null);
            ImageView iv_guide = view.findViewById(R.id.iv_guide);

            final Button button = view.findViewById(R.id.btImmediateExperience);

            iv_guide.setImageResource(images[i]);
            views.add(view);

            if(i == images.length-1){
                handler.postDelayed(runnable, 3000);
            }else{
                handler.removeCallbacks(runnable);
            }
        }
        mPagerAdapter = new GuidePagerAdapter();
        vp_guide.setAdapter(mPagerAdapter);
        circle_pageindicator.setCount(images.length);
        circle_pageindicator.onItemSelect(0);
    }

    /**
     * Created while the activity is constructed, so the exit runs on the main thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UserManager.ins().updateFirstState();
            ViewGT.gotoLoginActivity(GuideActivity.this);
            // Finishing keeps back from returning to the guide.
            GuideActivity.this.finish();
        }
    };

    /**
     * This fires many times during a scroll. On the last page each call restarts the one delayed
     * exit. A scroll at any earlier position removes it, so leaving the last page cancels the exit.
     */
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (position == images.length-1) {   //再往右滑动
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 3000);
        }else{
            handler.removeCallbacks(runnable);
        }
    }

    @Override public void onPageSelected(int position) {
        circle_pageindicator.onItemSelect(position);
    }

    @Override public void onPageScrollStateChanged(int state) {
        if (mRightEdge != null && (!mRightEdge.isFinished())) {
        }
    }

    @Override public void onClick(View v) {

    }

    /**
     * Drops a pending exit, so a guide closed by back does not open login afterwards.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    /**
     * Pages come from the views list by position. getCount returns 0 until initData has filled it.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key, which isViewFromObject matches by
            // identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
