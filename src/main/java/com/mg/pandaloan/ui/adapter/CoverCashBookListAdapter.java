/*
 * Binds cash-book repayment records into RecyclerView rows. Each row shows the creditor, the
 * per-period amount, the reminder text and the due date, plus a date-group label and colour taken
 * from the record's date tag. A row shows the group header only when its tag differs from the
 * previous row's tag, so records with equal tags must sit next to each other in the list. Tapping
 * the state badge of an unpaid record marks it repaid, saves it through the record's own update
 * call and redraws the whole list.
 */
package com.mg.pandaloan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.develop.baselibrary.util.TimeUtil;
import com.develop.baselibrary.widget.recycle.BaseRecyclerAdapter;
import com.mg.pandaloan.R;
import com.mg.pandaloan.cover.cashbook.model.CashBookRecord;

import java.util.List;

public class CoverCashBookListAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, CashBookRecord> {
    /**
     * Kept for resolving colours and drawables while binding.
     */
    private Context context;

    public CoverCashBookListAdapter(Context context, List<CashBookRecord> mDataList) {
        super(mDataList);
        this.context = context;
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The inflater argument is not used; the row is inflated from the parent's context with
        // attachToRoot false, so the RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover_cash_book, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position, final CashBookRecord data) {
        // A null record returns before touching any view, so the row keeps whatever its previous
        // binding set.
        if (data == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // Each text field is cleared when its value is empty, so a recycled holder does not show
        // the previous record's text.
        if (!TextUtils.isEmpty(data.getCreditSide())) {
            viewHolder.tvCreditSide.setText(data.getCreditSide());
        } else {
            viewHolder.tvCreditSide.setText("");
        }

        if (!TextUtils.isEmpty(data.getAmountOfRepaymentForEachPeriod())) {
            viewHolder.tvShouldBeReturnVale.setText(data.getAmountOfRepaymentForEachPeriod());
        } else {
            viewHolder.tvShouldBeReturnVale.setText("");
        }

        if (!TextUtils.isEmpty(data.getEarlyRemindDay())) {
            // The literal 提醒我 is removed from the stored reminder string, and only the rest of the
            // string is shown.
            viewHolder.tvRemindingDay.setText(data.getEarlyRemindDay().replace("提醒我", ""));
        } else {
            viewHolder.tvRemindingDay.setText("");
        }
        if (data.getEachPeriodOfRepayment() != null) {
            // Only month and day are shown; for example, a due date on March 5 becomes 03月05日.
            viewHolder.tvDate.setText(TimeUtil.toStrDateFromUtilDateByFormat(data.getEachPeriodOfRepayment(), "MM月dd日"));

        } else {
            viewHolder.tvDate.setText("");
        }

        // The three tags from the current week onward share one background colour. A tag matching
        // none of the five constants leaves the text and colour from the previous binding.
        if (data.getDateTag() == CashBookRecord.TAG_HISTORY) {
            viewHolder.tvDateTag.setText("历史");
            viewHolder.tvDateTag.setBackgroundColor(context.getResources().getColor(R.color.yesterdayColor));
        } else if (data.getDateTag() == CashBookRecord.TAG_TODAY) {
            viewHolder.tvDateTag.setText("今天");
            viewHolder.tvDateTag.setBackgroundColor(context.getResources().getColor(R.color.todayColor));
        } else if (data.getDateTag() == CashBookRecord.TAG_SENVER_DAYS) {
            viewHolder.tvDateTag.setText("本周内");
            viewHolder.tvDateTag.setBackgroundColor(context.getResources().getColor(R.color.sevenDaysLaterColor));
        } else if (data.getDateTag() == CashBookRecord.TAG_THIRY_DAYS) {
            viewHolder.tvDateTag.setText("本月内");
            viewHolder.tvDateTag.setBackgroundColor(context.getResources().getColor(R.color.sevenDaysLaterColor));
        } else if (data.getDateTag() == CashBookRecord.TAG_OTHER) {
            viewHolder.tvDateTag.setText("30天以后");
            viewHolder.tvDateTag.setBackgroundColor(context.getResources().getColor(R.color.sevenDaysLaterColor));
        }

        // Only the first item of each date group shows the date header
        if (position > 0) {
            // Example: tags TODAY, TODAY, HISTORY at positions 0, 1 and 2 give a visible, hidden
            // and visible header.
            if (data.getDateTag() == getDataList().get(position - 1).getDateTag()) {
                viewHolder.rlDate.setVisibility(View.GONE);
            } else {
                viewHolder.rlDate.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.rlDate.setVisibility(View.VISIBLE);
        }
        // Repaid is checked first, so a record flagged both repaid and overdue shows the repaid
        // badge.
        if (data.isRepayment()) {
            viewHolder.tvState.setText(R.string.stateAlreadyRepaid);
            viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.backdropColor));
            viewHolder.tvState.setBackground(context.getResources().getDrawable(R.drawable.bg_shape_state_already_repaid));
        } else {
            if (data.isOverdue()) {
                viewHolder.tvState.setText(R.string.stateOverdue);
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.backdropColor));
                viewHolder.tvState.setBackground(context.getResources().getDrawable(R.drawable.bg_shape_state_overdue));

            } else {
                viewHolder.tvState.setText(R.string.stateUnRepaid);
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tvState.setBackground(context.getResources().getDrawable(R.drawable.bg_shape_state_un_repaid));

            }
        }
        // A new listener replaces the old one on every bind; data is final, so the click acts on
        // this row's record.
        viewHolder.tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an already repaid badge does nothing. notifyDataSetChanged rebinds every
                // row, which runs the badge choice above again.
                if (!data.isRepayment()) {
                    data.setRepayment(true);
                    data.update(data.getId());
                    notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Finds each child view once per holder, so binding does not repeat the lookups.
     */
    public class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        RelativeLayout rlDate;
        TextView tvDate;
        TextView tvDateTag;
        TextView tvShouldBeReturnVale;
        TextView tvCreditSide;
        TextView tvRemindingDay;
        TextView tvState;

        public ViewHolder(View itemView) {
            super(itemView);
            rlDate = itemView.findViewById(R.id.rlDate);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDateTag = itemView.findViewById(R.id.tvDateTag);
            tvShouldBeReturnVale = itemView.findViewById(R.id.tvShouldBeReturnVale);
            tvCreditSide = itemView.findViewById(R.id.tvCreditSide);
            tvRemindingDay = itemView.findViewById(R.id.tvRemindingDay);
            tvState = itemView.findViewById(R.id.tvState);

        }
    }

}
