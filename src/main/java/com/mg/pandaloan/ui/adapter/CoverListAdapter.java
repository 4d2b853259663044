/*
 * Binds loan product entries into RecyclerView rows. The entry's open flag decides the icon and
 * which of three indicator images are visible; for open entries, the new flag picks between the
 * arrow and the state image. The four text fields are then filled, and each is cleared when its
 * value is empty, so recycled rows never keep old text.
 */
package com.mg.pandaloan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.develop.baselibrary.widget.recycle.BaseRecyclerAdapter;
import com.develop.baselibrary.widget.roundimg.RoundedImageView;
import com.mg.pandaloan.R;
import com.mg.pandaloan.cover.loan.bean.CoverBean;

import java.util.List;

public class CoverListAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, CoverBean> {

    private Context context;

    public CoverListAdapter(Context context, List<CoverBean> mDataList) {
        super(mDataList);
        this.context = context;

    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The inflater argument is not used; the row is inflated from the parent's context without
        // attaching it, so the RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover_loan, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, CoverBean data) {
        // A null entry returns early and leaves the recycled row as its last binding set it.
        if (data == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every branch sets all three indicators. Open and new shows only the arrow. Open and not
        // new shows only the state image. Closed shows the coming image and the arrow.
        if (data.isOpen()) {
            viewHolder.ivComming.setVisibility(View.GONE);
            if (data.isNew()) {
                viewHolder.ivState.setVisibility(View.GONE);
                viewHolder.ivArrow.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivArrow.setVisibility(View.GONE);
                viewHolder.ivState.setVisibility(View.VISIBLE);
            }
            // The icon depends only on the open flag: one drawable for open entries and another
            // for closed ones.
            viewHolder.rivLoanIcon.setImageResource(R.drawable.iv_cover_one);
        } else {
            viewHolder.ivComming.setVisibility(View.VISIBLE);
            viewHolder.ivArrow.setVisibility(View.VISIBLE);

            viewHolder.ivState.setVisibility(View.GONE);
            viewHolder.rivLoanIcon.setImageResource(R.drawable.iv_cover_two);

        }

        if (!TextUtils.isEmpty(data.getTitle())) {
            viewHolder.tvProductName.setText(data.getTitle());
        } else {
            viewHolder.tvProductName.setText("");
        }

        if (!TextUtils.isEmpty(data.getDescription())) {
            viewHolder.tvLoanDesc.setText(data.getDescription());
        } else {
            viewHolder.tvLoanDesc.setText("");
        }
        // The tag string fills tvNewTag, and the second tag fills tvLoanMaxDesc.
        if (!TextUtils.isEmpty(data.getTag())) {
            viewHolder.tvNewTag.setText(data.getTag());
        } else {
            viewHolder.tvNewTag.setText("");
        }
        if (!TextUtils.isEmpty(data.getSecondTag())) {
            viewHolder.tvLoanMaxDesc.setText(data.getSecondTag());
        } else {
            viewHolder.tvLoanMaxDesc.setText("");
        }

    }

    /**
     * Finds each child view once per holder, so binding avoids repeated lookups.
     */
    public class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        RoundedImageView rivLoanIcon;
        TextView tvProductName;
        TextView tvNewTag;
        ImageView ivState;
        TextView tvLoanMaxDesc;
        TextView tvLoanDesc;
        ImageView ivArrow;
        ImageView ivComming;

        public ViewHolder(View itemView) {
            super(itemView);
            rivLoanIcon = itemView.findViewById(R.id.rivLoanIcon);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvNewTag = itemView.findViewById(R.id.tvNewTag);
            ivState = itemView.findViewById(R.id.ivState);
            tvLoanMaxDesc = itemView.findViewById(R.id.tvLoanMaxDesc);
            tvLoanDesc = itemView.findViewById(R.id.tvLoanDesc);
            ivArrow = itemView.findViewById(R.id.ivArrow);
            ivComming = itemView.findViewById(R.id.ivComming);


        }
    }

}
