/*
 * Shows the cash book as a scrolling list with a summary header and a footer, and fills it from
 * stored repayment records. On first creation it builds the views, creates the presenter and asks
 * it to load. The presenter answers through showRecordInfo, which refills the shared dataList, the
 * adapter and the header's seven-day summary. A RefreshEvent on EventBus triggers another load.
 * The inflated root view is kept when the fragment's view is recreated, so setup runs once and
 * later calls only reattach it.
 */
package com.mg.pandaloan.cover.cashbook.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.develop.baselibrary.widget.recycle.BaseRecyclerAdapter;
import com.develop.baselibrary.widget.recycle.WrapRecyclerView;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.cover.cashbook.model.CashBookRecord;
import com.mg.pandaloan.cover.cashbook.view.CoverCashBookHeadView;
import com.mg.pandaloan.event.RefreshEvent;
import com.mg.pandaloan.ui.adapter.CoverCashBookListAdapter;
import com.mg.pandaloan.util.ToastUtil;
import com.mg.pandaloan.util.ViewGT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverCashBookFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener,
        CoverCashBookContract.View, View.OnClickListener {

    CoverCashBookContract.Presenter mPresenter;
    private View rootView;

    private RelativeLayout title_bar;
    private TextView tvTitle;
    private ImageButton ibNotice;

    /**
     * Total vertical scroll of the list in pixels, summed from each onScrolled dy; it drives the
     * title's fade-in.
     */
    int mDistance = 0;
    /**
     * Scroll distance at which the title reaches full opacity.
     */
    int maxDistance = 255;
    int alpha = 0;
    private WrapRecyclerView wrvCashRecord;
    private CoverCashBookHeadView headView;
    private CoverCashBookListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<CashBookRecord> dataList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused when the fragment's view is recreated, so layout, presenter
        // creation and the first load happen only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_cash_book_layout, null);
            initView(rootView, container, savedInstanceState);
            initData();
        }
        // A view can have only one parent, so the cached root is detached from any earlier
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Registered on every onCreateView and unregistered in onDestroyView; greenrobot EventBus
        // throws if the same subscriber registers twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        return rootView;
    }

    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {

        title_bar = view.findViewById(R.id.title_bar);
        tvTitle = view.findViewById(R.id.tvTitle);
        ibNotice = view.findViewById(R.id.ibNotice);
        wrvCashRecord = view.findViewById(R.id.wrvCashRecord);

        wrvCashRecord.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wrvCashRecord.setLayoutManager(layoutManager);
        dataList = new ArrayList<>();
        adapter = new CoverCashBookListAdapter(getActivity(), dataList);
        adapter.setOnItemClickListener(this);

        // The header carries the seven-day summary and the sample view that showRecordInfo
        // updates; the footer is given layout params that stretch it to full width.
        headView = (CoverCashBookHeadView) LayoutInflater.from(getActivity()).inflate(R.layout.cover_cash_book_head_view, container, false);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.cover_cash_book_footer_view, container, false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        wrvCashRecord.addHeaderView(headView);
        wrvCashRecord.addFootView(footerView);
        wrvCashRecord.setAdapter(adapter);

        ibNotice.setOnClickListener(this);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen with no record, unlike onItemClick, which passes the
                // tapped one.
                ViewGT.gotoCashBookDetailActivity(getContext(), null);
            }
        });

        wrvCashRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates each delta instead of reading an absolute offset, so the value
                // depends on every dy since setup. With maxDistance 255, alpha roughly equals the
                // distance: after 51 px, percent is 0.2, alpha is 51 and the title opacity is
                // about 0.2.
                mDistance += dy;
                float percent = mDistance * 1.0f / maxDistance;
                alpha = (int) (255 * percent);
                tvTitle.setAlpha(alpha / 255f);
            }
        });

    }

    protected void initData() {
        // The presenter's constructor calls setPresenter, which does nothing here, so this
        // assignment is what keeps the reference.
        mPresenter = new CoverCashBookPresenter(this);
        mPresenter.loadRecord();

        tvTitle.setText(UserManager.ins().getCashBookName());
    }

    @Override
    public void setPresenter(CoverCashBookContract.Presenter presenter) {
    }

    @Override
    public void showRecordInfo(final List<CashBookRecord> datas) {
        // Runs on the UI thread because loadRecord delivers its results from a background thread.
        // Posted to the cached view, so a result that arrives while the fragment is detached
        // waits for the view to be attached again.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // A null list leaves the previous rows in place and only shows the sample view; an
                // empty list clears the rows and also shows it.
                if (datas != null) {
                    dataList.clear();
                    dataList.addAll(datas);
                    adapter.notifyDataSetChanged();
                    // Runs after dataList is refilled because the summary reads the new contents.
                    showLastServenDaysInfo();
                    if (dataList.size() == 0) {
                        headView.showOrHideSampleView(true);
                    } else {
                        headView.showOrHideSampleView(false);
                    }
                } else {
                    headView.showOrHideSampleView(true);
                }
            }
        });
    }

    /**
     * 最近七天
     */
    public void showLastServenDaysInfo() {
        // Relies on dataList being sorted by repayment date ascending, as loadRecord requests, so
        // the first non-history record gives the nearest upcoming due date. Only the first
        // record's date is checked for null before the loop.
        if (dataList.size() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");

            if (dataList.get(0).getEachPeriodOfRepayment() != null) {
                String lastDay = "";
                double totalAmout = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getDateTag() != CashBookRecord.TAG_HISTORY) {
                        // Keeps only the first match, so later records don't overwrite lastDay.
                        if (TextUtils.isEmpty(lastDay)) {
                            lastDay = format.format(dataList.get(i).getEachPeriodOfRepayment());
                        }
                    }
                    // Sums the amounts due today or within seven days. For example, 100 due today
                    // and 50.5 due in three days give 150.5, passed as the string "150.5". The
                    // amount is stored as text, so it must parse as a number.
                    if (dataList.get(i).getDateTag() == CashBookRecord.TAG_TODAY ||
                            dataList.get(i).getDateTag() == CashBookRecord.TAG_SENVER_DAYS) {
                        totalAmout += Double.valueOf(dataList.get(i).getAmountOfRepaymentForEachPeriod());
                    }
                }
                headView.updateLastSenvenDaysData(String.valueOf(totalAmout), lastDay);
            } else {
                // Empty strings clear the header summary when the first record has no date, and
                // the next branch does the same when the list is empty.
                headView.updateLastSenvenDaysData("", "");
            }
        } else {
            headView.updateLastSenvenDaysData("", "");
        }
    }

    /**
     * This is delivered off the main thread. loadRecord starts its own thread anyway, and the
     * result reaches the views through rootView.post.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRefreshEvent(RefreshEvent event) {
        // Reloads from the database on each event.
        mPresenter.loadRecord();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showErrorView(int errCode, String errorMessage) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibNotice:
                // Shows a fixed message on every tap.
                ToastUtil.showToast("你还没有未读消息");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Detaches the cached root so the next onCreateView can attach it to a new container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // The position is used directly as an index into dataList.
        ViewGT.gotoCashBookDetailActivity(getContext(), dataList.get(position));
    }

}
