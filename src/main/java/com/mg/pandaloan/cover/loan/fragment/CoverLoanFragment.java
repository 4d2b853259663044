/*
 * Builds the loan home screen: a vertical list of two product cards, with a header that rolls
 * short banner lines and a fixed footer. onCreateView inflates the layout once and reuses it;
 * initView wires the list, header, footer and adapter, and initData then fills the banner and the
 * shared data list. The first card's new flag starts from UserManager's cover state and is cleared
 * when a NextEvent with index 3 arrives over EventBus. Item clicks read that flag to open
 * CoverLoanActivity or to show a pending-approval toast. The header's scrolling text starts and
 * stops with the fragment's onResume and onPause.
 */
package com.mg.pandaloan.cover.loan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.develop.baselibrary.widget.recycle.BaseRecyclerAdapter;
import com.develop.baselibrary.widget.recycle.WrapRecyclerView;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.cover.loan.activity.CoverLoanActivity;
import com.mg.pandaloan.cover.loan.bean.CoverBean;
import com.mg.pandaloan.cover.loan.view.CoverLoanHeadView;
import com.mg.pandaloan.event.NextEvent;
import com.mg.pandaloan.ui.adapter.CoverListAdapter;
import com.mg.pandaloan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverLoanFragment extends BaseFragment implements View.OnClickListener ,BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Kept across view re-creation so the layout, header and list are built only once per fragment
     * instance.
     */
    private View rootView;
    private WrapRecyclerView wrvRecommandProdcuts;
    private CoverListAdapter adapter;
    /**
     * Backs the adapter; initData appends to this same instance, and the event and click handlers
     * index into it, with index 0 being the card-repayment product.
     */
    private List<CoverBean> dataList;

    private ImageButton ivNotice;

    private CoverLoanHeadView headView;

    /**
     * 创建Fragment的布局，已创建时复用
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and fills the view; later calls return the cached root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_layout, null);
            initView(rootView, container, savedInstanceState);
            initData();
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before the framework adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // 注册
        EventBus.getDefault().register(this);
        return rootView;
    }

    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        ivNotice = view.findViewById(R.id.ivNotice);
        ivNotice.setOnClickListener(this);
        wrvRecommandProdcuts = view.findViewById(R.id.wrvRecommandProdcuts);
        wrvRecommandProdcuts.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wrvRecommandProdcuts.setLayoutManager(layoutManager);
        // The list must exist before the adapter is built because the adapter receives this
        // instance; initData later adds items to it and calls notifyDataSetChanged.
        dataList = new ArrayList<>();
        adapter = new CoverListAdapter(getActivity(), dataList);
        adapter.setOnItemClickListener(this);

        // Inflated with the container only for layout parameters and not attached; the cast
        // requires the layout's root to be a CoverLoanHeadView.
        headView = (CoverLoanHeadView) LayoutInflater.from(getActivity()).inflate(R.layout.cover_loan_head_view, container, false);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.cover_loan_footer_view, container, false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        // Header and footer are added before setAdapter.
        wrvRecommandProdcuts.addHeaderView(headView);
        wrvRecommandProdcuts.addFootView(footerView);
        wrvRecommandProdcuts.setAdapter(adapter);
    }

    protected void initData() {
        List<String> datas = new ArrayList<>();
        datas.add("西安的王女士刚刚借到3000元");
        datas.add("上海的李先生刚刚借到7000元");
        datas.add("厦门的张先生刚刚借到8000元");
        datas.add("长春的刘女士刚刚借到2000元");
        datas.add("北京的赵先生刚刚借到1000元");
        // initView has already created headView, so the banner can start here.
        headView.showLoanBanner(datas);

        CoverBean firstBean = new CoverBean();
        firstBean.setTitle("信用卡代还");
        firstBean.setDescription("3-24个月,按月还款");
        firstBean.setSecondTag("￥1,000-5,000");
        firstBean.setTag("利率低");
        // While this flag is true, a tap opens the application screen; once it is false, a tap
        // shows the approval-pending toast.
        firstBean.setNew(UserManager.ins().getCoverState());
        firstBean.setOpen(true);
        dataList.add(firstBean);

        CoverBean secondBean = new CoverBean();
        secondBean.setTitle("精英贷");
        secondBean.setDescription("3-24个月,按月还款");
        secondBean.setSecondTag("￥1,00-10,000");
        secondBean.setTag("额度高");
        // A closed product ignores clicks entirely, because onItemClick checks isOpen first.
        secondBean.setOpen(false);
        dataList.add(secondBean);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextEvent(NextEvent event) {
        // Only index 3 clears the first product's new flag; the list is then redrawn so the card
        // reflects the change.
        if (event.getIndex() == 3) {
            dataList.get(0).setNew(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 当Activity中的onCreate方法执行完后调用
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 销毁Fragment中的布局
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // headView exists only after onCreateView has run initView.
        headView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        headView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNotice:
                ToastUtil.showToast("你还没有未读消息哦！");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // The click position is used directly as an index into dataList.
        CoverBean coverBean = dataList.get(position);
        // Null or closed items do nothing; for open items, the new flag selects between launching
        // the activity and showing the toast.
        if (coverBean != null && coverBean.isOpen()) {
            if (coverBean.isNew()) {
                Intent intent = new Intent(getActivity(), CoverLoanActivity.class);
                startActivity(intent);
            }else{
                ToastUtil.showToast("你有一笔借款申请正在审批中！");
            }
        }
    }
}
