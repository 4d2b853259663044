/*
 * First wizard step. The user picks a loan amount on a seek bar and one of three terms in a
 * single-choice tag row. The label shows the monthly repayment: a flat 2% of the amount plus the
 * amount divided by the term. The seek bar and tag callbacks both recompute this from selectAmount
 * and the current tag selection. Next posts a CoverOneEvent with the amount and term, which moves
 * the activity on and fills the summary page.
 */
package com.mg.pandaloan.cover.loan.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.develop.baselibrary.widget.flowlayout.FlowLayout;
import com.develop.baselibrary.widget.flowlayout.TagAdapter;
import com.develop.baselibrary.widget.flowlayout.TagFlowLayout;
import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.event.CoverOneEvent;
import com.warkiz.widget.IndicatorSeekBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CoverLoanDetailOneFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cached root view. It is inflated and initialized only on the first onCreateView, so
     * selections survive when the view is recreated.
     */
    private View rootView;

    TextView tvEveryTermAmount;
    Button btNext;
    IndicatorSeekBar isbAmount;
    TagFlowLayout tagFlow;
    List<String> list = new ArrayList<>();
    /**
     * Stays 1000 until the seek bar reports a section; onSectionChanged is the only place that
     * changes it.
     */
    int selectAmount = 1000;
    /**
     * Index of the last selected tag, used to restore the selection when a tap empties it.
     */
    int selectTermIndex = 0;
    DecimalFormat decimalFormat;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_one, null);
            initView(rootView, savedInstanceState);
            initData();
        }
        // Detach the cached view from any earlier parent, since a view that still has a parent
        // cannot be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Maps the selected tag label to a term count. One term is always selected, so it is never 0.
     */
    private int getSelectTerm() {
        int term = 0;
        // The term comes from the tag's label text, not its position, so it stays correct if the
        // order of list changes.
        Iterator<Integer> it = tagFlow.getSelectedList().iterator();
        while (it.hasNext()) {
            int selectIndex = it.next();
            if (list.get(selectIndex).equals("3期"))
                term = 3;
            else if (list.get(selectIndex).equals("6期"))
                term = 6;
            else if (list.get(selectIndex).equals("9期"))
                term = 9;
        }
        return term;
    }

    protected void initView(View view, Bundle savedInstanceState) {
        rootView = view;
        tvEveryTermAmount = rootView.findViewById(R.id.tvEveryTermAmount);
        btNext = rootView.findViewById(R.id.btNext);
        btNext.setOnClickListener(this);
        isbAmount = rootView.findViewById(R.id.isbAmount);
        tagFlow = rootView.findViewById(R.id.tagFlow);
        // Limits the row to one selected tag, which getSelectTerm and the select listener rely on.
        tagFlow.setMaxSelectCount(1);
        list.add("3期");
        list.add("6期");
        list.add("9期");
        tagFlow.setAdapter(new TagAdapter<String>(list) {

            @Override
            public View getView(FlowLayout parent, int position, String data) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cell_tag, tagFlow, false);
                tv.setText(data);
                return tv;
            }
        });
        tagFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
               // A tap on the selected term keeps it selected.
               if (selectPosSet.isEmpty()) {
                   tagFlow.getAdapter().setSelectedList(selectTermIndex);
               } else {
                   selectTermIndex = selectPosSet.iterator().next();
               }
               // Example: amount 1000 with "6期" selected gives 1000 * 0.02 = 20 plus 1000 / 6 =
               // 166.67, shown as 186.67.
               double showValue = (selectAmount * 0.02) + ((double)selectAmount / (double)getSelectTerm());
               tvEveryTermAmount.setText(Html.fromHtml(getShowText(decimalFormat.format(showValue))));
            }
        });

        // Preselects "3期", so getSelectTerm returns 3 when initData first computes the label.
        tagFlow.getAdapter().setSelectedList(0);

        isbAmount.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
               // The tick text is parsed as the new amount, so the seek bar's tick labels must be
               // plain integers or Integer.valueOf throws NumberFormatException.
               selectAmount = Integer.valueOf(textBelowTick);
                double showValue = (selectAmount * 0.02) + ((double)selectAmount / (double)getSelectTerm());
                tvEveryTermAmount.setText(Html.fromHtml(getShowText(decimalFormat.format(showValue))));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        // Must exist before initData formats the first value. "0.00" keeps two decimals, so
        // 353.333… shows as 353.33.
        decimalFormat = new DecimalFormat("0.00");

    }

    protected void initData() {
        // With the defaults, 1000 over 3 terms gives 20 + 333.33 = 353.33.
        double showValue = (selectAmount * 0.02) + ((double)selectAmount / (double)getSelectTerm());
        tvEveryTermAmount.setText(Html.fromHtml(getShowText(decimalFormat.format(showValue))));
    }

    private String getShowText(String value){
       // The result goes through Html.fromHtml, so only the amount is drawn in red.
       return "每月还款<font color=\"#EB1212\">"+value+"</font>(元)";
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                // The term is read from the tags at click time. The amount is whichever section
                // the seek bar reported last, or 1000.
                EventBus.getDefault().post(new CoverOneEvent(selectAmount,getSelectTerm()));
                break;
        }
    }
}
