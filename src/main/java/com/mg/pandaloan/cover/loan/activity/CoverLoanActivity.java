/*
 * Hosts a three-step wizard in a pager that cannot be swiped, so only code changes the page. Each
 * page change updates the title and the progress lines and records the step in currentIndex. A
 * CoverOneEvent moves to the second step. A NextEvent jumps to its index, or closes the screen at
 * index 3. Back steps one page back before leaving. The activity stays registered on the default
 * EventBus from initData until onDestroy.
 */
package com.mg.pandaloan.cover.loan.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.develop.baselibrary.widget.CustomViewPager;
import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.cover.loan.adapter.TabAdapter;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanDetailOneFragment;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanDetailThreeFragment;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanDetailTwoFragment;
import com.mg.pandaloan.event.CoverOneEvent;
import com.mg.pandaloan.event.NextEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverLoanActivity extends BaseActivity{

    CustomViewPager vpContent;
    TabAdapter pagerAdapter;
    TextView tvTitle;
    ImageButton ib_back;
    View vLine1,vLine2,vLine3;
    /**
     * Mirrors the selected page. Only onPageSelected writes it, and onBackPressed reads it.
     */
    int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cover_loan;
    }

    @Override
    public void initView() {
        vpContent = findViewById(R.id.vpContent);
        tvTitle = findViewById(R.id.tvTitle);
        vLine1 = findViewById(R.id.vLine1);
        vLine2 = findViewById(R.id.vLine2);
        vLine3 = findViewById(R.id.vLine3);
        // With swiping off, users move between steps only through posted events or the back key.
        vpContent.setPagingEnabled(false);
        ib_back  = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        pagerAdapter = new TabAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new CoverLoanDetailOneFragment(), "");
        pagerAdapter.addFragment(new CoverLoanDetailTwoFragment(), "");
        pagerAdapter.addFragment(new CoverLoanDetailThreeFragment(), "");

        // A limit of 3 covers all three pages, so every fragment stays created and keeps its event
        // subscriptions while another step is shown.
        vpContent.setOffscreenPageLimit(3);
        // set adapter on pageview
        vpContent.setAdapter(pagerAdapter);
        vpContent.setCurrentItem(0);
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                  // vLine1 is never changed here, so it stays as laid out. vLine2 and vLine3 mark
                  // progress for steps two and three.
                  if (position==0){
                      vLine2.setVisibility(View.INVISIBLE);
                      vLine3.setVisibility(View.INVISIBLE);
                      tvTitle.setText("信用卡代还1/3");
                      currentIndex = 0;
                  }else if (position==1){
                      vLine2.setVisibility(View.VISIBLE);
                      vLine3.setVisibility(View.INVISIBLE);
                      tvTitle.setText("身份认证2/3");
                      currentIndex = 1;
                  }else if (position==2){
                      vLine2.setVisibility(View.VISIBLE);
                      vLine3.setVisibility(View.VISIBLE);
                      tvTitle.setText("确认账单3/3");
                      currentIndex = 2;
                  }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back://返回
                onBackPressed();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextEvent(NextEvent event){
        // Index 3 is one past the last page and means the flow is done; the third page posts
        // NextEvent(3) after its delayed submit.
        if (event.getIndex()==3){
            finish();
        }else {
            vpContent.setCurrentItem(event.getIndex());
        }
    }

    /**
     * Fragment one posts this from its Next button. The same event also fills the third page's
     * summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoverOneEvent(CoverOneEvent event){
       vpContent.setCurrentItem(1);
    }


    @Override
    public void onBackPressed() {
        // Step three goes back to two, two goes back to one, and only step one leaves the
        // activity.
        if (currentIndex==2){
            vpContent.setCurrentItem(1);
        }else if (currentIndex==1){
            vpContent.setCurrentItem(0);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
