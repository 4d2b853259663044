/*
 * Builds the bottom tab bar from navigation entries held by UserManager and hosts one fragment per
 * tab. Each entry id from 1 to 5 maps to one fragment class, an icon and a title. A missing name
 * falls back to a string resource, and for ids 1, 2 and 4 the chosen name is also stored back in
 * UserManager. The three parallel lists share one index, which is also each tab's tag, so the
 * tab-change listener can turn a tag back into a title for analytics. A GoOptionalEvent posted
 * through EventBus switches to the id-2 tab, and pressing back twice within two seconds exits the
 * whole app.
 */
package com.mg.pandaloan.ui.activity;

import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.develop.baselibrary.runtime.ActivityManager;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.cover.cashbook.fragment.CoverCashBookFragment;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanFragment;
import com.mg.pandaloan.event.GoOptionalEvent;
import com.mg.pandaloan.modular.optional.OptionalFragment;
import com.mg.pandaloan.modular.person_center.PersonCenterFragment;
import com.mg.pandaloan.modular.recommand.RecommandFragment;
import com.mg.pandaloan.server.bean.NavigationBean;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private FragmentTabHost tabHost;
    private List<String> tabTitles;
    private List<Integer> tabIcons;
    private List<Class> mFragmentArray;
    /**
     * Index of the id-2 tab, or of the last one if several share that id. It stays 0 when there is
     * none, so the event then selects the first tab.
     */
    private int more_product_index;
    /**
     * Starting at 0 makes the first back press always show the toast, since the current time is
     * far more than 2000 ms past it.
     */
    private long last_back_time = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab. R.id.flContent is the container that receives the
        // fragments.
        tabHost.setup(this, getSupportFragmentManager(), R.id.flContent);
    }

    @Override
    public void initData() {
        // TalkingData is initialized only when the stored switch is on.
        if (UserManager.ins().getTdSwtichState()) {
            TCAgent.init(this);
        }

        initNavigationTabs();

        // Registered only after the tabs exist, so onGoOptionalEvent always has a tab to switch
        // to. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }

    private void initNavigationTabs() {
        tabTitles = new ArrayList<>();
        tabIcons = new ArrayList<>();
        mFragmentArray = new ArrayList<>();

        // Ids outside 1 to 5 are skipped, and every matched branch adds to all three lists, so
        // they stay the same length. For example, ids [3, 2, 9, 1] give Person at 0, Optional at 1
        // and Recommand at 2, with more_product_index set to 1.
        List<NavigationBean> navigationBeanList = UserManager.ins().getNavigationTabs();
        for (int i = 0; i < navigationBeanList.size(); i++) {
            NavigationBean tabBean = navigationBeanList.get(i);
            if (tabBean.getId() == 1) {
                if (!TextUtils.isEmpty(tabBean.getName())) {
                    tabTitles.add(tabBean.getName());
                    UserManager.ins().setRecommandName(tabBean.getName());
                } else {
                    tabTitles.add(getString(R.string.tab_recommand_title));
                    UserManager.ins().setRecommandName(getString(R.string.tab_recommand_title));
                }
                tabIcons.add(R.drawable.tab_recommand_selector);
                mFragmentArray.add(RecommandFragment.class);
            } else if (tabBean.getId() == 2) {
                if (!TextUtils.isEmpty(tabBean.getName())) {
                    tabTitles.add(tabBean.getName());
                    UserManager.ins().setOptioncalName(tabBean.getName());
                } else {
                    UserManager.ins().setOptioncalName(getString(R.string.tab_optional_title));
                    tabTitles.add(getString(R.string.tab_optional_title));
                }

                tabIcons.add(R.drawable.tab_optional_selector);
                mFragmentArray.add(OptionalFragment.class);
                // Read right after the add, size - 1 is this tab's own index.
                more_product_index = mFragmentArray.size() - 1;
            } else if (tabBean.getId() == 3) {
                if (!TextUtils.isEmpty(tabBean.getName())) {
                    tabTitles.add(tabBean.getName());
                } else {
                    tabTitles.add(getString(R.string.tab_person_title));
                }
                tabIcons.add(R.drawable.tab_me_selector);
                mFragmentArray.add(PersonCenterFragment.class);

            } else if (tabBean.getId() == 4) {

                if (!TextUtils.isEmpty(tabBean.getName())) {
                    tabTitles.add(tabBean.getName());
                    UserManager.ins().setCashBookName(tabBean.getName());
                } else {
                    UserManager.ins().setCashBookName(getString(R.string.tab_cover_cash_book_title));
                    tabTitles.add(getString(R.string.tab_cover_cash_book_title));
                }

                tabIcons.add(R.drawable.tab_cover_cash_book_selector);
                mFragmentArray.add(CoverCashBookFragment.class);
            } else if (tabBean.getId() == 5) {
                if (!TextUtils.isEmpty(tabBean.getName())) {
                    tabTitles.add(tabBean.getName());
                } else {
                    tabTitles.add(getString(R.string.tab_cover_loan_title));
                }
                tabIcons.add(R.drawable.tab_cover_loan_selector);
                mFragmentArray.add(CoverLoanFragment.class);
            }

        }

        int size = mFragmentArray.size();
        for (int i = 0; i < size; i++) {
            // The tag is the list index as text, which onTabChanged parses back with
            // Integer.valueOf.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i)).setIndicator(getTabView(i));
            tabHost.addTab(tabSpec, mFragmentArray.get(i), null);
        }
        tabHost.getTabWidget().setDividerDrawable(R.color.transparent);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // A tag that does not parse, or an index outside tabTitles, is caught here, so a
                // failed analytics call never blocks a tab switch.
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("_nav_name", tabTitles.get(Integer.valueOf(tabId)));
                    StatisticsUtil.addEventWithParam("navigation", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads tabTitles and tabIcons by position, so it must only be called after initNavigationTabs
     * has filled both lists.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        ImageView iv_tab_icon = view.findViewById(R.id.iv_tab_icon);
        tv_title.setText(tabTitles.get(position));
        iv_tab_icon.setImageResource(tabIcons.get(position));
        return view;
    }

    /**
     * MAIN delivery keeps setCurrentTab on the UI thread whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoOptionalEvent(GoOptionalEvent event) {
        tabHost.setCurrentTab(more_product_index);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // A gap of more than 2000 ms shows the toast and restarts the window, and 2000 ms or less
        // exits. For example, presses at 10000, 11500 and 14000 give toast, exit; a press at 14000
        // after 10000 alone gives toast again.
        long current_time = System.currentTimeMillis();
        if ((current_time - last_back_time) > 2000) {
            ToastUtil.showToast(getString(R.string.app_exit));
            last_back_time = current_time;
        } else {
            // The session end is reported to Umeng before the app-wide exit.
            MobclickAgent.onKillProcess(this);
            ActivityManager.ins().AppExit(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
