/*
 * Final wizard step. It shows a summary of the loan chosen on the first step and lets the user
 * pick a first repayment date and a monthly repayment day in date dialogs. Amount and term arrive
 * only through a CoverOneEvent, so the fragment must be registered on EventBus before fragment one
 * posts it. Registration happens in onCreateView and ends in onDestroyView. Next shows a loading
 * dialog. Two seconds later it updates the user's cover state and posts NextEvent(3), which closes
 * the wizard activity.
 */
package com.mg.pandaloan.cover.loan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.event.CoverOneEvent;
import com.mg.pandaloan.event.NextEvent;
import com.mg.pandaloan.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverLoanDetailThreeFragment extends BaseFragment implements View.OnClickListener {
    DecimalFormat decimalFormat;
    private View view,rootView;
    private TextView tvLoanAmount,tvLoanTerm,tvAmountEachPeriod,tvEachDay,tvServiceharges,tvDownPayment,tvDownPaymentQuota;
    private Button btNext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused, so summary texts set by earlier events survive when the view
        // is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_three, null);
            initView(rootView, savedInstanceState);
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Paired with the unregister in onDestroyView; registering twice without it makes EventBus
        // throw an exception.
        EventBus.getDefault().register(this);
        return rootView;
    }

    protected void initView(View view, Bundle savedInstanceState) {
        rootView = view;
        tvLoanAmount = rootView.findViewById(R.id.tvLoanAmount);
        tvLoanTerm = rootView.findViewById(R.id.tvLoanTerm);
        tvAmountEachPeriod = rootView.findViewById(R.id.tvAmountEachPeriod);
        tvEachDay = rootView.findViewById(R.id.tvEachDay);
        tvServiceharges = rootView.findViewById(R.id.tvServiceharges);
        tvDownPayment = rootView.findViewById(R.id.tvDownPayment);
        tvDownPaymentQuota = rootView.findViewById(R.id.tvDownPaymentQuota);
        btNext = rootView.findViewById(R.id.btNext);
        btNext.setOnClickListener(this);
        tvDownPayment.setOnClickListener(this);
        tvEachDay.setOnClickListener(this);
        decimalFormat = new DecimalFormat("0.00");

    }

    protected void initData() {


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
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void showDayPopupWindow() {
        final DatePickDialog dialog = new DatePickDialog(getContext());
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择首期还款日");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The label shows the date with slashes, while the dialog's own message uses
                // dashes.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                String dateString = formatter.format(date);
                tvDownPayment.setText(dateString);
            }
        });
        dialog.show();
    }

    private void showDayPopupWindowTow() {
        final DatePickDialog dialog = new DatePickDialog(getContext());
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择每期还款日");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("dd日");
        //设置选择回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Only the day of the month is kept; "日" is appended after formatting.
                SimpleDateFormat formatter = new SimpleDateFormat("dd");
                String dateString = formatter.format(date);
                tvEachDay.setText(dateString+"日");
            }
        });
        dialog.show();
    }

    /**
     * Example: amount 3000 with 6 terms gives 60 + 500 = 560.00. That value fills both the
     * per-period and first-payment labels, and the service charge is 60 * 6 = 360.00. The term
     * comes from fragment one's tag selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoverOneEvent(CoverOneEvent event) {
        //刷新当前页面
        tvLoanAmount.setText("￥"+String.valueOf(event.getTotalAmout()));
        tvLoanTerm.setText(String.valueOf(event.getTerm())+"期");
        double showValue = (event.getTotalAmout() * 0.02) + ((double)event.getTotalAmout() / (double)event.getTerm());
        tvAmountEachPeriod.setText("￥"+decimalFormat.format(showValue));
        tvDownPaymentQuota.setText("￥"+decimalFormat.format(showValue));
        tvServiceharges.setText("￥"+decimalFormat.format((event.getTotalAmout() * 0.02)*event.getTerm()));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                showLoadingDialog();
                // A Handler created on the main thread posts to the main looper, so the runnable
                // can touch views and dialogs.
                Handler handler=new Handler();
                Runnable runnable=new Runnable(){
                    public void run() {
                        ToastUtil.showToast("提交成功，等待审核!");
                        UserManager.ins().updateCoverState();
                        // Runs after updateCoverState, so the state is already updated when the
                        // activity finishes on this event.
                        EventBus.getDefault().post(new NextEvent(3));
                        hideLoadingDialog();
                    }
                };
                handler.postDelayed(runnable, 2000);
                break;
            case R.id.tvDownPayment:
                showDayPopupWindow();
                break;
            case R.id.tvEachDay:
                showDayPopupWindowTow();
                break;
        }
    }
}
